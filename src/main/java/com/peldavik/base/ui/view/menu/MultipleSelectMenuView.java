/*
 * Shows a white vertical panel with a scrollable list of menu items and a confirm button below it.
 * Tapping a row toggles that item in selectedMap, keyed by the item's value, and the adapter
 * redraws every row from that map with a selected or unselected icon. Confirm copies the map's
 * items into the shared MultipleSelectResult and hands it to the listener. initValue preselects
 * items from a joined string, and reset clears the selection. If the menu data has no items,
 * neither the list nor the button is added.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleSelectMenuView extends LinearLayout implements AdapterView.OnItemClickListener, IPopupDownMenuView {
    protected final Context mContext;
    protected final MenuData mData;
    protected final MultipleSelectListener listener;

    protected MenuItemAdapter myAdapter;
    /**
     * Current selection, keyed by item value; a row counts as selected when its value is a key
     * here. HashMap iteration order, not tap order, sets the order of the confirmed list.
     */
    protected Map<String, MenuItem> selectedMap;
    /**
     * Built once per view and reused on every confirm, with its value list replaced each time.
     */
    protected MultipleSelectResult selectResult;


    protected int itemHeight;
    protected int leftPadding;


    /**
     * The map and result are assigned before initView runs. initView is overridable, so a subclass
     * override executes inside this constructor, before the subclass's own field initializers run.
     */
    public MultipleSelectMenuView(Context context, MenuData data, MultipleSelectListener listener) {
        super(context);
        this.mContext = context;
        this.mData = data;
        this.listener = listener;
        this.selectedMap = new HashMap<>();

        selectResult = new MultipleSelectResult(
                data.getConnector(),
                data.getKey(),
                data.getName());
        initView();
    }

    protected void initView() {
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        // getView reads the row height and padding when it builds new rows, so both are converted
        // from dp here, before the list is attached.
        itemHeight = MobileUtil.dpToPx(mContext, 44);
        leftPadding = MobileUtil.dpToPx(mContext, 25);
        initListView();
    }

    private void initListView() {


        List<MenuItem> items = mData.getItems();
        // Without items the view stays empty: no list and no confirm button are added.
        if (items == null) {
            return;
        }
        ListView listView = new ListView(mContext);
        myAdapter = new MenuItemAdapter(items);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        // A transparent selector hides the press highlight, since selection is shown through text
        // color and icon instead.
        listView.setSelector(new ColorDrawable(0));
        listView.setDivider(mContext.getResources().getDrawable(R.color.divider));
        listView.setDividerHeight(1);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Wrap-content height with weight 1 lets the list take only the space left over, so a long
        // list still leaves the button on screen below it.
        layoutParams.weight = 1;
        listView.setLayoutParams(layoutParams);
        this.addView(listView);

        initButton();
    }


    private void initButton() {
        TextView confirm = new FontTextView(mContext);
        confirm.setBackgroundResource(R.drawable.important_btn);
        LinearLayout.LayoutParams buttonLayoutParams = new LayoutParams(
                MobileUtil.dpToPx(mContext, 150), MobileUtil.dpToPx(mContext, 36));
        buttonLayoutParams.topMargin = MobileUtil.dpToPx(mContext, 16);
        buttonLayoutParams.bottomMargin = MobileUtil.dpToPx(mContext, 16);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        confirm.setLayoutParams(buttonLayoutParams);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(14.0f);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText("确定");

        confirm.setOnClickListener(v -> onConfirmClick(v));

        addView(confirm);
    }


    private void onConfirmClick(View v) {
        onOkBtnClick();
    }


    /**
     * The selection is copied into a new list, so later taps do not change what the listener
     * received. Nothing happens without a listener.
     */
    protected void onOkBtnClick() {
        if (listener != null) {
            Collection<MenuItem> values = selectedMap.values();
            selectResult.setValueList(new ArrayList<>(values));
            listener.onSelected(selectResult);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItemAdapter menuItemAdapter = (MenuItemAdapter) parent.getAdapter();
        MenuItem menuItem = menuItemAdapter.getMenuItem(position);
        // Toggles by value: a tap on a selected row removes it and the next tap adds it back. Rows
        // that share a value share one map entry, so they show and change together.
        if (selectedMap.keySet().contains(menuItem.getValue())) {
            selectedMap.remove(menuItem.getValue());
        } else {
            selectedMap.put(menuItem.getValue(), menuItem);
        }
        // Redraws all rows so the tapped row picks up its new icon and color.
        menuItemAdapter.notifyDataSetChanged();

    }


    @Override
    public void reset() {
        // Clears only the selection; the result object keeps its last value list until the next
        // confirm.
        selectedMap.clear();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Preselects the items whose values appear in resultValue split by the connector, adding to
     * any selection already present. With connector "," and resultValue "a,c", the items valued a
     * and c are selected. One match returns that item's name, two or more return a fixed label,
     * and none returns null.
     */
    public String initValue(String resultValue) {
        if (mData == null) {
            return null;
        }
        String connector = mData.getConnector();

        // "|" is a regex metacharacter and must be escaped for split
        List<String> selected = Arrays.asList(resultValue.split(connector.equals("|") ? "\\|" : connector));
        for (MenuItem item : mData.getItems()) {
            if (selected.contains(item.getValue())) {
                selectedMap.put(item.getValue(), item);
            }
        }
        if (selectedMap.size() > 0) {
            myAdapter.notifyDataSetChanged();
        }


        if (selectedMap.size() == 1) {
            String key = selectedMap.keySet().iterator().next();
            return selectedMap.get(key).getName();
        } else if (selectedMap.size() > 1) {
            return "多选";
        }
        return null;
    }


    /**
     * Adapter over the menu's item list. Rows read the outer selectedMap, so the adapter must be
     * notified after each selection change.
     */
    class MenuItemAdapter extends BaseAdapter {
        private List<MenuItem> items;


        @Override
        public Object getItem(int i) {
            return getMenuItem(i);
        }


        public MenuItemAdapter(List<MenuItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public MenuItem getMenuItem(int position) {
            return items.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are styled once here. Recycled rows arrive already styled and only get
            // their base text color reset before the selection state below is applied.
            if (convertView == null) {
                FontTextView itemView = new FontTextView(mContext);
                convertView = itemView;
                itemView.setTextSize(14.0f);
                itemView.setTextColor(mContext.getResources().getColor(R.color.main_font));
                itemView.setGravity(Gravity.CENTER_VERTICAL);

                itemView.setPadding(leftPadding, 0, leftPadding, 0);
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                itemView.setBackground(null);
            } else {
                ((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.normal_font));

            }


            final MenuItem item = getMenuItem(position);
            TextView menuItem = (TextView) convertView;
            menuItem.setText(item.getName());

            // The icon is set in both branches because a recycled view keeps the drawable of the
            // row it last showed.
            if (selectedMap.keySet().contains(item.getValue())) {
                menuItem.setTextColor(mContext.getResources().getColor(R.color.theme_green));

                Drawable rightIcon = getResources().getDrawable(R.drawable.icon_menu_selected);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its natural size first; with empty bounds the icon would not show.
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                menuItem.setCompoundDrawables(null, null, rightIcon, null);
            } else {
                Drawable rightIcon = getResources().getDrawable(R.drawable.icon_menu_unselect);
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                menuItem.setCompoundDrawables(null, null, rightIcon, null);
            }

            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }
    }
}
