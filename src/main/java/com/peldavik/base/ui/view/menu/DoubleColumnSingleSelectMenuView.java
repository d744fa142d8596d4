/*
 * Shows a two-column single-choice popup menu: the left ListView lists MenuData's top-level items,
 * and the right ListView lists the children of the selected top-level item. Both lists share one
 * click handler, which tells the columns apart by the view tag (0 or 1). The constructor builds
 * the selected top-level item and the map from each top-level value to its children once, and
 * clicks, reset and initValue reuse them. Picking a child reports both key/value pairs to the
 * listener, and so does picking a top-level item whose value is blank; picking any other top-level
 * item only refills the right column.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoubleColumnSingleSelectMenuView extends LinearLayout implements IPopupDownMenuView, AdapterView.OnItemClickListener {

    protected final MenuData mData;
    protected final Context mContext;
    /**
     * Row height and text left padding in pixels, set in initView from 44 dp and 14 dp and read by
     * ColumnAdapter.getView for every row.
     */
    protected int itemHeight;
    protected int leftPadding;//left padding of list text
    /**
     * Value highlighted in the right column when it is first built; only the constructor's
     * defaultSec sets it.
     */
    private String selectedSecondValue;
    protected final DoubleColumnSingleSelectListener listener;
    /**
     * Top-level item whose children fill the right column; its value and name go into the first
     * result when a child is clicked.
     */
    private MenuItem selectedItem;
    /**
     * Maps each top-level value to its children list, which may be null; filled in initSelection,
     * where a later item with an equal value overwrites an earlier one.
     */
    private HashMap<String, List<MenuItem>> childrenMap;

    public DoubleColumnSingleSelectMenuView(Context mContext, MenuData data,
                                            DoubleColumnSingleSelectListener listener) {
        this(mContext, data, null, null, listener);
    }

    public DoubleColumnSingleSelectMenuView(Context mContext, MenuData data, String defaultPri,
                                            String defaultSec, DoubleColumnSingleSelectListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.mData = data;
        this.listener = listener;
        this.selectedSecondValue = defaultSec;
        // initSelection must run before initView, because initView reads selectedItem and
        // childrenMap to build and highlight the columns.
        initSelection(defaultPri);

        initView();
    }

    private void initSelection(String defaultPri) {
        childrenMap = new HashMap<>();
        for (MenuItem item : mData.getItems()) {
            // equals is called on each item's value, so top-level values must not be null; if
            // several items match defaultPri, the last one is kept.
            if (item.getValue().equals(defaultPri)) {
                selectedItem = item;
            }
            childrenMap.put(item.getValue(), item.getChildren());
        }
        // If defaultPri is null or matches no item, index 1 is selected.
        if (selectedItem == null) {
            // mData needs at least two top-level items, or this get throws
            // IndexOutOfBoundsException.
            selectedItem = mData.getItems().get(1);
        }
    }

    protected void initView() {

        setBackgroundColor(Color.WHITE);

        setOrientation(HORIZONTAL);
        itemHeight = MobileUtil.dpToPx(mContext, 44);
        leftPadding = MobileUtil.dpToPx(mContext, 14);
        // Column 0 is added first, so the horizontal layout puts the top-level list on the left. A
        // missing children list becomes an empty column, so a view tagged 1 is always present for
        // later lookups.
        addColumn(mData.getItems(), 0);
        List<MenuItem> list = childrenMap.get(selectedItem.getValue());
        addColumn(list == null ? new ArrayList<MenuItem>() : list, 1);
    }

    private void addColumn(List<MenuItem> items, final int column) {
        if (items == null) {
            return;
        }

        ListView listView = new ListView(mContext);
        int displayHeight = MobileUtil.getScreenHeight(mContext);
        // Both columns are half the screen height. The left one is half the screen width and the
        // right one fills the rest; on a 1080×1920 px screen, for example, the left list is
        // 540×960 px.
        final int lvHeight = displayHeight / 2;
        // onItemClick, reset and initValue use this tag to find each column with findViewWithTag
        // and to tell the two apart.
        listView.setTag(column);
        final ColumnAdapter adapter = new ColumnAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundResource(R.drawable.gray_stroke_bg);
        // A transparent selector hides the default press highlight; getView shows the selection by
        // text colour instead.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The divider is drawn from the divider colour resource at 1 px high.
        listView.setDivider(this.mContext.getResources().getDrawable(R.color.divider));
        listView.setDividerHeight(1);
        if (column == 0) {
            int width = MobileUtil.getScreenWidth(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, lvHeight);
            listView.setLayoutParams(params);
            adapter.setSelectedValue(selectedItem.getValue());
            addView(listView);
        } else {
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lvHeight);
            listView.setLayoutParams(params);
            adapter.setSelectedValue(selectedSecondValue);
            addView(listView);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int column = (int) parent.getTag();
        ColumnAdapter adapter = (ColumnAdapter) parent.getAdapter();
        MenuItem item = adapter.getItemAt(position);
        // Top-level results are reported under mData's key, and child results under its second
        // key.
        SelectResult.Builder2 resultBuilder = new SelectResult.Builder2().setKey2(mData.getKey());
        SelectResult.Builder2 secondResultBuilder = new SelectResult.Builder2().setKey2(mData.getSecondKey());
        if (item == null) {
            return;
        }

        if (column == 0) {
            // Sets every visible row back to the normal colour before the adapter refresh
            // recolours the selected row; getChildCount covers only the rows currently on screen.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ((TextView) parent.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.normal_font));
            }

            setSelectValue(adapter, item.getValue());
            selectedItem = item;
            // Looks up the right column by tag 1 so it can be refilled with the clicked item's
            // children.
            ListView secondColumn = (ListView) findViewWithTag(1);
            if (secondColumn == null) {
                return;
            }
            ColumnAdapter secondAdapter = (ColumnAdapter) secondColumn.getAdapter();

            // A blank top-level value leaves no children to choose from. It clears the right
            // column and reports empty values for both keys straight away.
            if (StringUtil.isBlank(item.getValue())) {
                secondAdapter.setItems(new ArrayList<MenuItem>());
                secondAdapter.setSelectedValue("");
                secondAdapter.notifyDataSetChanged();

                if (listener != null) listener.onSelect(resultBuilder.setValue2("").build(),
                        secondResultBuilder.setValue2("").build(), mData.getName());
                return;
            }

            // A top-level item with no children gets an empty second column.
            List<MenuItem> children = childrenMap.get(item.getValue());
            secondAdapter.setItems(children == null ? new ArrayList<MenuItem>() : children);
            // The listener is not called here; the selection is reported only once a child is
            // picked.
            secondAdapter.notifyDataSetChanged();
        } else {
            setSelectValue(adapter, item.getValue());
            // Pairs the remembered top-level item with the clicked child: a parent with value "a"
            // and a child "a1" give the results key/"a" and secondKey/"a1".
            resultBuilder.setValue2(selectedItem.getValue()).setValueName2(selectedItem.getName()).build();
            secondResultBuilder.setValue2(item.getValue()).setKey2(mData.getSecondKey()).setValueName2(item.getName()).build();
            if (listener != null) listener.onSelect(resultBuilder.build(), secondResultBuilder.build(), mData.getName());
        }
    }

    @Override
    public void reset() {
        // Restores the state initSelection falls back to: the top-level item at index 1 is
        // highlighted, and the right column holds its children with none highlighted. Both columns
        // are cast and used without null checks, so both must exist.
        ListView listView1 = (ListView) findViewWithTag(0);
        ColumnAdapter adapter1 = (ColumnAdapter) listView1.getAdapter();
        selectedItem = mData.getItems().get(1);
        setSelectValue(adapter1, mData.getItems().get(1).getValue());
        ListView listView2 = (ListView) findViewWithTag(1);
        ColumnAdapter adapter2 = (ColumnAdapter) listView2.getAdapter();
        List<MenuItem> children = childrenMap.get(selectedItem.getValue());
        adapter2.setItems(children == null ? new ArrayList<MenuItem>() : children);
        adapter2.setSelectedValue((String) null);
        adapter2.notifyDataSetChanged();
    }

    public String getSecondKey() {
        return mData.getSecondKey();
    }

    /**
     * Selects the columns to match two given values and returns the display name to show, or null.
     * With a non-blank first value, the right column is refilled with that value's children and
     * both values are highlighted. The returned name is the child's if a second value is given,
     * otherwise the top-level item's. With only a second value, the parent is found by searching
     * every children list. Returns null when both values are blank or nothing matches.
     */
    public String initValue(String defaultValue1, String defaultValue2) {
        if (StringUtil.isBlank(defaultValue1) && StringUtil.isBlank(defaultValue2)) return null;

        ListView listView1 = (ListView) findViewWithTag(0);
        ListView listView2 = (ListView) findViewWithTag(1);
        ColumnAdapter adapter1 = (ColumnAdapter) listView1.getAdapter();
        ColumnAdapter adapter2 = (ColumnAdapter) listView2.getAdapter();
        if (StringUtil.isNotBlank(defaultValue1)) {
            // When defaultValue1 has no children, under is an empty list.
            List<MenuItem> under = childrenMap.get(defaultValue1);
            if (under == null) under = new ArrayList<>();
            adapter2.setItems(under);
            adapter2.notifyDataSetChanged();
            setSelectValue(adapter1, defaultValue1);
            selectTopItem(defaultValue1);
            // The second value is passed even when blank; a null value clears the right column's
            // highlight.
            setSelectValue(adapter2, defaultValue2);
            if (StringUtil.isNotBlank(defaultValue2)) {
                for (MenuItem item : under) {
                    if (item.getValue().equals(defaultValue2)) return item.getName();
                }
            } else {
                for (MenuItem item : mData.getItems()) {
                    if (item.getValue().equals(defaultValue1)) return item.getName();
                }
            }
        } else {//default value 1 is blank, but default value 2 not blank
            String defaultKey = null;
            // Searches all children lists for the second value. break leaves only the inner loop,
            // so if the value appears under several parents, the parent visited last in HashMap
            // order is kept.
            for (String key : childrenMap.keySet()) {
                if (childrenMap.get(key) == null) continue;
                for (MenuItem item : childrenMap.get(key)) {
                    if (item.getValue().equals(defaultValue2)) {
                        defaultKey = key;
                        break;
                    }
                }
            }

            // No parent contains the second value, so neither column is changed.
            if (StringUtil.isBlank(defaultKey)) {
                return null;
            }
            adapter2.setItems(childrenMap.get(defaultKey));
            adapter2.notifyDataSetChanged();
            setSelectValue(adapter1, defaultKey);
            selectTopItem(defaultKey);
            setSelectValue(adapter2, defaultValue2);

            for (MenuItem item : childrenMap.get(defaultKey)) {
                if (item.getValue().equals(defaultValue2)) {
                    return item.getName();
                }
            }
        }
        return null;
    }

    /**
     * Points selectedItem at the top-level item with this value, so a later child click reports
     * the right parent; if no item matches, selectedItem keeps its old value.
     */
    private void selectTopItem(String value) {
        for (MenuItem item : mData.getItems()) {
            if (item.getValue().equals(value)) {
                selectedItem = item;
            }
        }
    }

    /**
     * Stores the highlighted value and redraws the list; a null adapter is ignored.
     */
    public void setSelectValue(ColumnAdapter adapter, String value) {
        if (adapter != null) {
            adapter.setSelectedValue(value);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for one column. Rows are FontTextViews showing item names, and the row whose value
     * equals selectedValue is drawn in the theme green. setItems and setSelectedValue only store
     * their argument, so callers must call notifyDataSetChanged afterwards.
     */
    class ColumnAdapter extends BaseAdapter {
        private List<MenuItem> items;
        private String selectedValue;

        public ColumnAdapter(List<MenuItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public MenuItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; the click handler works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are styled once and start in the main font colour. Recycled rows are only
            // reset to the normal font colour, since a row that was green before would otherwise
            // stay green.
            if (convertView == null) {
                FontTextView textView = new FontTextView(mContext);
                convertView = textView;
                textView.setTextSize(14);
                textView.setTextColor(mContext.getResources().getColor(R.color.main_font));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(leftPadding, 0, 0, 0);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                textView.setBackground(null);
            } else {
                TextView textView = (TextView) convertView;
                textView.setTextColor(mContext.getResources().getColor(R.color.normal_font));
            }
            MenuItem item = getItemAt(position);
            TextView convertTv = (TextView) convertView;
            convertTv.setText(item.getName());
            // A null selectedValue highlights no row.
            if (selectedValue != null && item.getValue().equals(selectedValue)) {
                convertTv.setTextColor(mContext.getResources().getColor(R.color.theme_green));
            }
            return convertView;
        }

        public void setItems(List<MenuItem> items) {
            this.items = items;
        }

        public void setSelectedValue(String value) {
            this.selectedValue = value;
        }
    }
}
