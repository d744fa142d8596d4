/*
 * Lays out a white panel with the section list filling the space above a 64dp bottom bar, which
 * holds an OK button and a clear link to its right. OK prunes and validates the adapter's range
 * inputs and, only when they pass, hands the adapter's three selection maps to the listener; clear
 * and reset empty those maps. initValue presets a selection from a key or value pair, updating the
 * adapter's maps and, when the row's grid is on screen, its grid adapter.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavik.base.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.RegexUtil;
import com.peldavik.base.util.StringUtil;

import java.util.List;
import java.util.Map;

public class MoreItemSelectMenuView extends RelativeLayout implements View.OnClickListener, IPopupDownMenuView {

    /**
     * Only its getMenuDatas list is used, as the sections of the adapter.
     */
    private final MenuData menuData;
    private final MoreItemSelectMenuListener listener;
    private final Context context;
    private MoreItemSelectMenuAdapter adapter;
    private Button okButton;
    private TextView clearButton;
    private ListView listView;

    private int bottomHeight;

    public MoreItemSelectMenuView(Context context, MenuData menuData, MoreItemSelectMenuListener listener) {
        super(context);
        this.context = context;
        this.menuData = menuData;
        this.listener = listener;
        initView();

    }

    protected void initView() {
        setBackgroundColor(Color.WHITE);
        // Must be set before createBottomLayout, which sizes the bar with it.
        bottomHeight = MobileUtil.dpToPx(context, 64);

        RelativeLayout bottomLayout = createBottomLayout();
        // Clicks on the bar itself match neither branch of onClick and do nothing.
        bottomLayout.setOnClickListener(this);
        addView(bottomLayout);
        listView = new ListView(getContext());
        listView.setDivider(null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list is placed above the bar by id, so createBottomLayout sets the bar's id before
        // it is added.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
        listView.setLayoutParams(layoutParams);
        adapter = new MoreItemSelectMenuAdapter(getContext(), menuData.getMenuDatas());
        listView.setAdapter(adapter);

        addView(listView);

    }

    private RelativeLayout createBottomLayout() {
        RelativeLayout bottomLayout = new RelativeLayout(context);
        LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight);
        bottomLp.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomLp);

        okButton = new Button(context);
        // The clear link's RIGHT_OF rule refers to this id.
        okButton.setId(R.id.ok_button);
        okButton.setBackgroundResource(R.drawable.green_corner_btn);
        okButton.setOnClickListener(this);
        int btnHeight = MobileUtil.dpToPx(context, 34);
        int btnWidth = MobileUtil.dpToPx(context, 100);
        LayoutParams layoutParams = new LayoutParams(btnWidth, btnHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        okButton.setLayoutParams(layoutParams);

        okButton.setText(R.string.ok);
        okButton.setTextSize(14);
        okButton.setPadding(0,0,0,0);
        okButton.setTextColor(Color.WHITE);
        okButton.setGravity(Gravity.CENTER);
        bottomLayout.addView(okButton);


        clearButton = new FontTextView(context);
        clearButton.setText(R.string.clear_params);
        // Padding here is in raw pixels, unlike the dp-based sizes elsewhere.
        clearButton.setPadding(8, 10, 8, 10);
        clearButton.setTextSize(12);
        clearButton.setTextColor(context.getResources().getColor(R.color.assist_font));
        LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clearParams.addRule(RelativeLayout.RIGHT_OF, R.id.ok_button);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clearParams.leftMargin = MobileUtil.dpToPx(context, 15);
        clearButton.setLayoutParams(clearParams);
        clearButton.setOnClickListener(this);
        bottomLayout.addView(clearButton);

        bottomLayout.setId(R.id.bottom_layout);
        return bottomLayout;
    }


    @Override
    public void onClick(View v) {
        if (v.equals(okButton)) {

            // getEditResult drops empty entries first, so validation only sees ranges with at
            // least one side filled.
            Map<String,String[]> editResult = adapter.getEditResult();
            // On failure the listener is not called and all selections stay as they are.
            if (!isEditResultValid(editResult)) {
                //参数异常
                ToastUtil.showToast(context,R.string.icon_error,R.string.input_error,Toast.LENGTH_SHORT);
                return ;
            }
            if (listener != null) {
                listener.onSelected(adapter.getSingleSelectedResult(), adapter.getMultipleSelectedResult(),
                        editResult);
            }
        } else if (v.equals(clearButton)) {
            adapter.cleanSelected();
        }
    }

    /*
    最小值和最大值都为空时正常，
    只有一者为空时也正常，
    最小值最大值均不为空时必须为有效数字
    最小值小于最大值。
    返回true则合法，false 等同于参数异常
     */
    private boolean isEditResultValid(Map<String, String[]> editResult) {
        // Null sides become empty strings in place, so the listener receives the normalized
        // arrays; the numeric check runs on both sides before blank sides are skipped.
        for (Map.Entry<String, String[]> individualEditValue : editResult.entrySet()) {
            String key = individualEditValue.getKey();
            String[] editValue = individualEditValue.getValue();
            if (editValue == null) {
                editResult.remove(key);
                continue;
            }
            if (editValue.length != 2) {
                editResult.remove(key);
                return false;
            }
            if (editValue[0] == null) {
                editValue[0] = "";
            }

            if (editValue[1] == null) {
                editValue[1] = "";
            }

            if (!RegexUtil.checkIsNum(editValue[0]) || !RegexUtil.checkIsNum(editValue[1])) {
                return false;
            }
            if (StringUtil.isBlank(editValue[0]) || StringUtil.isBlank(editValue[1])) {
                continue;
            }
            // every range is checked, not only the first
            if (Integer.parseInt(editValue[0]) >= Integer.parseInt(editValue[1])) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void reset() {
        adapter.cleanSelected();
    }

    /**
     * value is either a section key or, for type 6 sections, an item value; name is an item value
     * or, for type 5, a "min,max" text.
     */
    public boolean initValue(String value, String name) {
        List<MenuData> menuDataList = adapter.getMenuDataList();
        for (MenuData menuData : menuDataList) {
            if (menuData.getKey().equals(value)) {
                // Null when the row is not on screen; then only the adapter maps change, and the
                // next bind shows them.
                GridView gridView = (GridView) listView.findViewWithTag(value);
                MenuItem menuItem = findItemByValue(menuData,name);
                if (menuData.getType() == 4) {
                    if (gridView != null) {
                        ((MoreItemSelectMenuAdapter.GridItemAdapter)gridView.getAdapter()).setSelectedItem(menuItem);
                    }
                    adapter.setSingleSelectValue(value,menuItem);

                }
                else if (menuData.getType() == 5) {
                    if (menuItem == null) {
                        // "100,500" splits into two parts and becomes the range; "100," gives one
                        // part, because String.split drops trailing empty strings, so it is
                        // ignored.
                        String[] split = name.split(",");
                        if (split.length == 2) {
                            adapter.setEditItemValue(value,split);
                        }
                    } else {
                        if (gridView != null) {
                            ((MoreItemSelectMenuAdapter.GridItemAdapter)gridView.getAdapter()).setSelectedItem(menuItem);
                        }
                        adapter.setSingleSelectValue(value,menuItem);
                    }

                }
                // A key match ends the search with true even for types other than 4 and 5, which
                // change nothing.
                return true;
            }
            else {
                // For type 6, value is looked up as an item value inside this section, and the
                // first such section containing it takes the selection.
                if (menuData.getType() == 6) {
                    MenuItem menuItem = findItemByValue(menuData, value);
                    if (menuItem != null) {
                        String key = menuData.getKey();
                        GridView gridView = (GridView) findViewWithTag(key);
                        if (gridView != null) {
                            ((MoreItemSelectMenuAdapter.MultipleGridItemAdapter)gridView.getAdapter()).addSelectItem(menuItem);
                        }
                        adapter.setMultipleSelectValue(key,menuItem);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first item whose value equals the given string, or null.
     */
    private MenuItem findItemByValue(MenuData menuData, String value) {
        List<MenuItem> items = menuData.getItems();

        for (MenuItem item : items) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }

}
