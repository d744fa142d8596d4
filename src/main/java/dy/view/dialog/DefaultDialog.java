/*
 * Shows a bottom sheet that lists string items from a Builder, highlights one chosen row and
 * reports taps to the caller. The constructors only copy the Builder's fields. The views are built
 * lazily by init, on the first show or reBuild, and that step creates navigationView and adapter.
 * An item written as "content|value" shows only its value part. A tap passes both parts to the
 * BuildListener and then closes the dialog.
 */
package dy.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.zenroro.xiaomei.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.ui.view.font.IconTextView;
import com.peldavik.base.ui.view.navigation.NavigationListener;
import com.peldavik.base.ui.view.navigation.NavigationView;
import com.peldavik.base.util.StringUtil;

import dy.adapter.BaseAdapter;
import dy.adapter.BaseHolder;

import java.util.List;

public class DefaultDialog extends DialogBottom<String> {

    private BaseAdapter<String> adapter;
    private List<String> data;
    private String title;

    protected Builder.BuildListener buildListener;
    private Builder builder;

    private NavigationView navigationView;
    /**
     * Index of the highlighted row; -1 highlights none. bindWages compares each bound position
     * against it.
     */
    private int currentSelect = -1;

    @Deprecated
    public DefaultDialog(Context context, String title, List<String> data, DialogListener<String> listener, Builder builder) {
        super(context, R.layout.dialog_wish_wages);
        this.data = data;
        this.title = title;
        this.listener = listener;
        this.builder = builder;
    }

    public DefaultDialog(Context context, Builder builder) {
        super(context, R.layout.dialog_wish_wages);
        this.builder = builder;
        data = builder.getData();
        title = builder.getTitle();
        listener = builder.getListener();
        buildListener = builder.getBuildListener();
    }

    /**
     * Reuses this dialog with a new Builder and clears the selection. A blank title, null or empty
     * data and null listeners keep the values already in use, so a partial Builder only overrides
     * what it sets.
     */
    public DefaultDialog reBuild(Builder builder) {
        currentSelect = -1;
        this.builder = builder;
        // navigationView and adapter exist only after initContent has run, so the dialog is built
        // here if it has never been shown.
        if (dialog == null) {
            init();
        }
        if (StringUtil.isNotBlank(builder.getTitle())) {
            navigationView.setTextTitle(builder.getTitle());
        }
        if (builder.getData() != null && !builder.getData().isEmpty()) {
            data = builder.getData();
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }

        if (builder.getListener() != null) {
            listener = builder.getListener();
        }

        if (builder.getBuildListener() != null) {
            buildListener = builder.getBuildListener();
        }

        // Applies the window size again, because dialogHeight now reads the new Builder's height.
        initWindow();

        return this;
    }

    @Override
    protected View initContent(int id) {
        // Called once from init through the base class, so the wiring below happens once per
        // dialog.
        View view = LayoutInflater.from(mContext).inflate(id, null, false);
        IconTextView cancle = view.findViewById(R.id.cancel);
        IconTextView confirm = view.findViewById(R.id.confirm);
        cancle.setOnClickListener(v -> onCancelClick(v));
        confirm.setOnClickListener(v -> onConfirmClick(v));
        navigationView = view.findViewById(R.id.navigation);
        navigationView.setTextTitle(title);
        navigationView.setOnNavigationListener(new NavigationListener() {
            @Override
            public void onLeftClick() {
                dismiss();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightSecondClick() {

            }
        });
        RecyclerView rl = view.findViewById(R.id.wages_list);
        rl.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseAdapter(mContext, R.layout.item_wish_wages) {
            @Override
            public void onBindData(BaseHolder holder, Object data, int position) {
                bindWages(holder, (String) data, position);
            }

            protected void bindWages(BaseHolder holder, String data, int position) {
                // Both styles are set every time because holders are recycled, and a reused row
                // must lose the highlight of its previous position.
                updateSelectStyle(currentSelect == position, holder);
                // The bar is escaped because split takes a regex. "A|7" shows "7". "A|7|9" splits
                // into three parts, so the whole text is shown. "A|" loses its empty trailing part
                // and also shows whole.
                String[] dataSplit = data.split("\\|");
                if (dataSplit.length == 2) {
                    ((FontTextView) holder.getView(R.id.wages)).setText(dataSplit[1]);
                } else {
                    ((FontTextView) holder.getView(R.id.wages)).setText(data);
                }
            }

            private void updateSelectStyle(boolean isSelect, BaseHolder holder) {
                FontTextView wagesView = holder.getView(R.id.wages);
                if (isSelect) {
                    wagesView.setTextColor(mContext.getResources().getColor(com.peldavik.base.R.color.black));
                    wagesView.setTextSize(15);
                } else {
                    wagesView.setTextColor(mContext.getResources().getColor(R.color.dialog_title));
                    wagesView.setTextSize(12);
                }
            }
        };
        adapter.setData(data);
        adapter.setItemClickListener((v, data, position) -> {
            onItemClick(v, data, position);
        });
        rl.setAdapter(adapter);
        return view;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Confirm only closes the dialog. Results are delivered from item taps, not from this button.
     */
    private void onConfirmClick(View v) {
        dismiss();
    }

    /**
     * If both listeners are set, both fire for the same tap. For "A|7" at row 2 the BuildListener
     * receives ("A", "7", 2); a plain "A" gives ("A", "A", 2).
     */
    private void onItemClick(View v, String data, int position) {
        if (listener != null) {
            listener.onCallBack(v, data);
            dismiss();
        }

        if (buildListener != null) {
            String[] dataSplit = data.split("\\|");
            if (dataSplit.length == 2) {
                buildListener.onClick(dataSplit[0], dataSplit[1], position);
            } else {
                buildListener.onClick(data, data, position);
            }
            dismiss();
        }
    }

    @Override
    protected int dialogHeight() {
        // builder is null only when the older constructor was passed null; in that case the height
        // falls back to 500 px.
        if (builder != null) {
            return builder.getHeight();
        }
        return 500;
    }

    /**
     * Uses adapter, which is created only in initContent, so call this after show or reBuild.
     */
    public DefaultDialog setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
        adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Selects the first item whose text contains keyword as a substring. With items ["B|1", "A|2"]
     * and keyword "A", row 1 is selected. A blank keyword, or one with no match, leaves the
     * selection unchanged.
     */
    public DefaultDialog setCurrentSelect(String keyword) {
        for (int i = 0; i < data.size(); i++) {
            if (StringUtil.isNotBlank(keyword)) {
                if (data.get(i).contains(keyword)) {
                    return setCurrentSelect(i);
                }
            }
        }
        return this;
    }
}
