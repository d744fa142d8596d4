/*
 * Shows a help screen built from a server response of categories and their entries. The request is
 * posted in onActivityCreated, after onCreateView has run init, so lvHelp is already assigned when
 * the handler later fills and attaches the adapter. The handler flattens the response into the
 * shared helpSecondItems list. DataAdapter renders that list as category headers and expandable
 * entries, and keeps at most one entry expanded through oldPosition. An entry with a web_url gets
 * a button that opens UrlContentFragment on top of this fragment.
 */
package com.zenroro.xiaomei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.bean.HelpResp;
import dy.bean.HelpSecondItem;
import dy.controller.CommonController;
import dy.util.MentionUtil;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助
 */
public class HelpFragment extends SuperFragment {
    private TextView tvTop;
    private ImageView ivBack;
    private ListView lvHelp;
    /**
     * Flat list shared by the handler and the adapter, with headers and entries interleaved; a
     * row's adapter position is its index here, which the click listeners rely on to update
     * isShow.
     */
    private List<HelpSecondItem> helpSecondItems = new ArrayList<HelpSecondItem>();
    private DataAdapter dataAdapter;
    /**
     * Index of the last toggled row, so that tapping a different row can collapse the one expanded
     * before it.
     */
    private int oldPosition = 0;
    /**
     * Receives the HelpResp as msg.obj; success equal to 1 fills the list, any other value shows
     * result.error as a toast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            HelpResp result = (HelpResp) msg.obj;
            if (result.success == 1) {
                // Example: two categories with 3 and 2 entries give 7 list entries: header, 3
                // entries, header, 2 entries.
                for (int i = 0; i < result.list.size(); i++) {
                    // Category header entry, followed by the category's items
                    HelpSecondItem helpSecondItem = new HelpSecondItem();
                    helpSecondItem.parentId = result.list.get(i).info.category_id;
                    helpSecondItem.parentName = result.list.get(i).info.title;
                    helpSecondItems.add(helpSecondItem);

                    for (int j = 0; j < result.list.get(i).list.size(); j++) {
                        helpSecondItems.add(result.list.get(i).list.get(j));
                    }
                    // Each pass builds an adapter over the shared list and attaches it, so after
                    // the last category the ListView shows every entry.
                    dataAdapter = new DataAdapter(context, R.layout.help_fragment_list_item, helpSecondItems);
                    lvHelp.setAdapter(dataAdapter);
                }
            } else {
                MentionUtil.showToast(context, result.error);
            }
        };
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the host activity's bottomList view while this screen is created.
        activity.findViewById(R.id.bottomList).setVisibility(View.GONE);
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = "http://api.example/company/getHelpCategory";
        CommonController.getInstance().post(url, map, context, handler, HelpResp.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.help_fragment, container, false);
        // init looks views up inside the inflated view, so it must run after inflation and before
        // the view is returned.
        init();
        return view;
    }

    public void init() {
        tvTop = (TextView) view.findViewById(R.id.tvTop);

        tvTop.setText("使用帮助");
        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back leaves this screen by popping the fragment back stack.
                frgm.popBackStack();
            }
        });

        lvHelp = (ListView) view.findViewById(R.id.lvHelp);

    }

    /**
     * One row layout serves both kinds of row; getView toggles its llTitle and item sections per
     * entry.
     */
    class DataAdapter extends ArrayAdapter<HelpSecondItem> {
        int resourceId;
        LayoutInflater inflater;

        public DataAdapter(Context context, int resource, List<HelpSecondItem> objects) {
            super(context, resource, objects);
            resourceId = resource;
            inflater = activity.getLayoutInflater();
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HelpSecondItem bean = getItem(position);
            final LinearLayout llHelpItemRoot, expandable;
            final Button expandable_toggle_button;
            BootstrapButton buttonB;
            TextView tvCategory;
            TextView tvDesInfo;

            // Rows are recycled, so every branch below sets visibility and colours explicitly to
            // keep a previous row's state from showing through.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, parent, false);
            }
            expandable_toggle_button = ViewHolder.get(convertView, R.id.expandable_toggle_button);
            buttonB = ViewHolder.get(convertView, R.id.buttonB);
            tvCategory = ViewHolder.get(convertView, R.id.tvCategory);
            tvDesInfo = ViewHolder.get(convertView, R.id.tvDesInfo);
            expandable = ViewHolder.get(convertView, R.id.expandable);
            llHelpItemRoot = ViewHolder.get(convertView, R.id.llHelpItemRoot);

            // The expanded state lives on the bean, not the view, so it survives scrolling and
            // recycling.
            if (bean.isShow) {
                expandable.setVisibility(View.VISIBLE);
                // When the expanded row is the last entry, the list selects it and, on API 14 and
                // up, also sets a fixed vertical scroll offset.
                if (position == helpSecondItems.size() - 1) {
                    lvHelp.setSelection(position);
                    if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        lvHelp.setScrollY(130);
                    }
                }
                expandable_toggle_button.setBackgroundColor(context.getResources().getColor(R.color.table_inner_border_color));
                llHelpItemRoot.setBackgroundColor(context.getResources().getColor(R.color.table_inner_border_color));
            } else {
                expandable.setVisibility(View.GONE);
                expandable_toggle_button.setBackgroundColor(context.getResources().getColor(R.color.white));
                llHelpItemRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            // A non-empty parentId marks the row as a category header, which shows only the
            // category name and gets no toggle listener.
            if (!TextUtils.isEmpty(bean.parentId)) {
                convertView.findViewById(R.id.llTitle).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item).setVisibility(View.GONE);
                tvCategory.setText(bean.parentName);
            } else {
                // The listener captures this position and bean, and a new one replaces any
                // listener left by the row's previous use.
                expandable_toggle_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (bean.isShow) {

                            helpSecondItems.get(position).isShow = false;
                            expandable.setVisibility(View.GONE);
                            llHelpItemRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
                            expandable_toggle_button.setBackgroundColor(context.getResources().getColor(R.color.white));

                        } else {
                            llHelpItemRoot.setBackgroundColor(context.getResources().getColor(R.color.table_inner_border_color));
                            expandable_toggle_button.setBackgroundColor(context.getResources().getColor(R.color.table_inner_border_color));

                            helpSecondItems.get(position).isShow = true;
                            expandable.setVisibility(View.VISIBLE);
                        }
                        // Example: with row 3 expanded, tapping row 5 sets row 5 to shown and row
                        // 3 to hidden, then refreshes so row 3 redraws collapsed. Tapping row 3
                        // again skips the refresh because its own views were already updated
                        // above.
                        if (oldPosition != position) {
                            helpSecondItems.get(oldPosition).isShow = false;
                            dataAdapter.notifyDataSetChanged();
                        }
                        oldPosition = position;
                    }
                });

                expandable_toggle_button.setText(bean.atitle);
                tvDesInfo.setText(bean.content);
                convertView.findViewById(R.id.llTitle).setVisibility(View.GONE);
                convertView.findViewById(R.id.item).setVisibility(View.VISIBLE);

                // The link button is shown only when the entry has a web_url.
                if (TextUtils.isEmpty(bean.web_url)) {
                    buttonB.setVisibility(View.GONE);
                } else {
                    buttonB.setVisibility(View.VISIBLE);
                }

                buttonB.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FragmentTransaction ft = frgm.beginTransaction();
                        // Hides this fragment by its "HelpFragment" tag instead of replacing it,
                        // so it keeps its list and expanded state underneath.
                        ft.hide(frgm.findFragmentByTag("HelpFragment"));
                        UrlContentFragment sf = new UrlContentFragment();
                        Bundle bundle = new Bundle();
                        // UrlContentFragment receives the page address under "url_string" and the
                        // screen heading under "title".
                        bundle.putString("url_string", bean.web_url);
                        bundle.putString("title", "使用帮助");
                        sf.setArguments(bundle);
                        ft.add(R.id.fragmentRoot, sf, "urlContentFragment");
                        // Putting the transaction on the back stack lets back remove the URL page
                        // and show this fragment again.
                        ft.addToBackStack("urlContentFragment");
                        ft.commit();
                    }

                });
            }

            return convertView;
        }
    }
}
