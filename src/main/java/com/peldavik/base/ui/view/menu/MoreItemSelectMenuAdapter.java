/*
 * Backs a ListView of menu sections, each a titled grid of choice cells, and records the user's
 * picks in three maps keyed by section key: one item per single-choice section, a list per
 * multiple-choice section, and a two-string {min, max} pair per range section (type 5). getView
 * inflates one of two row layouts and tags the grid with the section key. It then installs a fresh
 * nested grid adapter and a click listener; the click handlers read the key back from that tag to
 * update the maps and the grid highlight. Selections survive row recycling because every bind
 * rebuilds the grid adapter and the edit fields from the maps. The get...Result methods return
 * those same maps, and cleanSelected empties them.
 */
package com.peldavik.base.ui.view.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoreItemSelectMenuAdapter extends BaseAdapter {

    protected final Context mContext;
    private List<MenuData> menuDataList;
    /**
     * Chosen item per single-choice section key; a key with no choice is absent, though
     * setSingleSelectValue can store a null item.
     */
    private Map<String, MenuItem> singleSelected;
    /**
     * Selected items per multiple-choice section key; on bind the stored list is handed to that
     * section's MultipleGridItemAdapter, so both may hold the same list object.
     */
    private Map<String, List<MenuItem>> multipleSelected;
    /**
     * Range input per type 5 section key, a two-element array {min, max}; while one side holds
     * text, a blank other side is kept as an empty string.
     */
    private Map<String,String[]> editValues;

    public MoreItemSelectMenuAdapter(Context context, List<MenuData> menuDatas) {
        mContext = context;
        this.menuDataList = menuDatas;
        singleSelected = new HashMap<>();
        multipleSelected = new HashMap<>();
        editValues = new HashMap<>();
    }

    @Override
    public int getViewTypeCount() {
        // There are two row layouts, plain grid and grid with min/max inputs, so the ListView only
        // recycles a row into a position of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 5 sections get the edit layout (type 1) and all others the plain grid (type 0);
        // getView relies on this so a recycled type 5 row always has its edit fields.
        if (getItem(position).getType()==5) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return menuDataList.size();
    }

    @Override
    public MenuData getItem(int position) {
        return menuDataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // ViewHolder fields are looked up once per inflated row; only the edit layout fills
        // minEditText, maxEditText and labelView, so those stay null in plain rows.
        if (convertView == null) {
            if (getItemViewType(position)!=1) {
                convertView = View.inflate(mContext, getNormalGridLayoutId(), null);
                holder = new ViewHolder();
                holder.gridView = (GridView) convertView.findViewById(R.id.grid_layout);
                holder.titleView = (TextView) convertView.findViewById(R.id.menu_title);
                holder.dividerView = convertView.findViewById(R.id.divider);
            }else {
                convertView = View.inflate(mContext, getNormalGridWithEditLayoutId(), null);
                holder = new ViewHolder();
                holder.gridView = (GridView) convertView.findViewById(R.id.grid_layout);
                holder.titleView = (TextView) convertView.findViewById(R.id.menu_title);
                holder.minEditText = (EditText) convertView.findViewById(R.id.min_editText);
                holder.maxEditText = (EditText) convertView.findViewById(R.id.max_editText);
                holder.labelView = (TextView) convertView.findViewById(R.id.label);
                holder.dividerView = convertView.findViewById(R.id.divider);
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuData menuData = getItem(position);

        // The section key on the grid lets the click handlers, and
        // MoreItemSelectMenuView.initValue via findViewWithTag, tell which section a grid belongs
        // to.
        holder.gridView.setTag(menuData.getKey());
        // A new grid adapter is built on every bind from the stored selection, so the highlight
        // follows the maps rather than whatever the recycled view last showed.
        if (menuData.isMultipleSelect()) {
            MultipleGridItemAdapter adapter = new MultipleGridItemAdapter(mContext, menuData.getItems(),
                    multipleSelected.get(menuData.getKey()), getMenuItemBg(), getMenuTextColor());
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener((gridParent, view, itemPosition, id) ->
                    handleItemClick(menuData, gridParent, view, itemPosition, id));
        } else {
            GridItemAdapter adapter = new GridItemAdapter(mContext, menuData.getItems(),
                    singleSelected.get(menuData.getKey()), getMenuItemBg(), getMenuTextColor());
            holder.gridView.setAdapter(adapter);
            // Single-choice clicks go through handleEditItemClick, which also clears the range
            // fields when the section is type 5.
            holder.gridView.setOnItemClickListener((gridParent, view, itemPosition, id) ->
                    handleEditItemClick(menuData, holder, gridParent, view, itemPosition, id));
        }

        if (menuData.getType() == 5) {
            holder.labelView.setText(menuData.getLabel());
            // Old watchers must come off before setText; otherwise filling the fields for this
            // section would fire the watchers of the section the row showed before and write into
            // that key's editValues.
            if (holder.minWatcher != null) {
                holder.minEditText.removeTextChangedListener(holder.minWatcher);
            }
            if (holder.maxWatcher != null) {
                holder.maxEditText.removeTextChangedListener(holder.maxWatcher);
            }
            String[] editValue = editValues.get(menuData.getKey());
            // Arrays not of length two show as empty fields; {"10", ""} shows 10 in min and an
            // empty max.
            if (editValue != null && editValue.length == 2) {
                if (StringUtil.isNotBlank(editValue[0])) {
                    holder.minEditText.setText(editValue[0]);
                }else {
                    holder.minEditText.setText("");
                }
                if (StringUtil.isNotBlank(editValue[1])) {
                    holder.maxEditText.setText(editValue[1]);
                }else {
                    holder.maxEditText.setText("");
                }
            }else {
                holder.minEditText.setText("");
                holder.maxEditText.setText("");
            }

            // Watchers are replaced on every bind; each one writes to the key of the menuData it
            // captured.
            holder.minWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    String minEdit = s.toString();
                    String key = menuData.getKey();
                    String[] editValue = editValues.get(key);
                    // A missing entry starts as a fresh pair; it is only put into the map when one
                    // of its sides is non-blank.
                    if (editValue == null || editValue.length != 2) {
                        editValue = new String[2];
                    }
                    if (StringUtil.isNotBlank(minEdit)) {
                        editValue[0] = minEdit;
                        if (editValue[1] == null) {
                            editValue[1] = "";
                        }
                        editValues.put(key,editValue);
                        // In single-choice range sections, typing a value drops any picked cell,
                        // so the section holds either a cell or a typed range, not both.
                        if (!menuData.isMultipleSelect()) {
                            singleSelected.remove(key);
                            // holder is the row captured at bind; its grid adapter is a
                            // GridItemAdapter because this branch runs only for single-choice
                            // sections.
                            GridItemAdapter adapterx = (GridItemAdapter) holder.gridView.getAdapter();
                            adapterx.setSelectedItem(null);
                        }

                    }else {
                        // With max blank too the entry is removed; otherwise only min is cleared.
                        if (StringUtil.isBlank(editValue[1])) {
                            editValues.remove(key);
                        }else {
                            editValue[0] = "";
                            editValues.put(key,editValue);
                        }
                    }

                }
            };
            holder.minEditText.addTextChangedListener(holder.minWatcher);
            holder.maxWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d("========", "afterTextChanged: " + s.toString());
                    String minEdit = s.toString();
                    String key = menuData.getKey();
                    String[] editValue = editValues.get(key);
                    if (editValue == null || editValue.length != 2) {
                        editValue = new String[2];
                    }
                    // Mirror of the min watcher with the indices swapped: index 1 is written and
                    // index 0 is padded to an empty string.
                    if (StringUtil.isNotBlank(minEdit)) {
                        editValue[1] = minEdit;
                        if (editValue[0] == null) {
                            editValue[0] = "";
                        }
                        editValues.put(key,editValue);
                        if (!menuData.isMultipleSelect()) {
                            singleSelected.remove(key);
                            GridItemAdapter adapterx = (GridItemAdapter) holder.gridView.getAdapter();
                            adapterx.setSelectedItem(null);
                        }
                    }else {
                        // With min blank too, the whole entry goes; {"", "7"} becomes no entry
                        // once max is erased.
                        if (StringUtil.isBlank(editValue[0])) {
                            editValues.remove(key);
                        }else {
                            editValue[1] = "";
                            editValues.put(key,editValue);
                        }
                    }

                }
            };
            holder.maxEditText.addTextChangedListener(holder.maxWatcher);

        }


        holder.titleView.setText(menuData.getName());

        // Only the last section hides its divider; the others set it visible again, since a
        // recycled row may have hidden it.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Subclass hook that runs after all standard binding, so its changes take effect last.
        setCustomSetting(holder, menuData);
        return convertView;
    }

    private void handleItemClick(MenuData menuData, AdapterView<?> parent, View view, int position, long id) {

        handleMultipleSelect(menuData, parent, position);
    }

    /**
     * Only type 5 rows carry edit fields that a cell pick must clear, so they take the edit-aware
     * path.
     */
    private void handleEditItemClick(MenuData menuData, ViewHolder holder, AdapterView<?> parent, View view, int position, long id) {
        if (menuData.getType() == 5) {
            handleSingleSelectWithEdit(parent, position, holder);
        } else {
            handleSingleSelect(parent, position);
        }
    }

    protected void setCustomSetting(ViewHolder holder, MenuData menuData) {

    }

    protected int getMenuItemBg() {
        return R.drawable.menu_item_bg;
    }

    protected ColorStateList getMenuTextColor() {
        return mContext.getResources().getColorStateList(R.color.menu_text_color);
    }

    /**
     * Overriding layouts must still contain grid_layout, menu_title and divider, and the edit
     * layout also min_editText, max_editText and label, since getView looks them up by those ids.
     */
    protected int getNormalGridLayoutId() {
        return R.layout.item_list_menu_grid;
    }

    protected int getNormalGridWithEditLayoutId() {
        return R.layout.item_list_menu_grid_with_edit;
    }

    /**
     * Per-row views plus the two watchers currently attached, kept so the next bind can detach
     * them.
     */
    public class ViewHolder {
        public GridView gridView;
        TextView titleView;
        View dividerView;
        EditText minEditText;
        EditText maxEditText;
        TextView labelView;
        TextWatcher minWatcher;
        TextWatcher maxWatcher;

        protected ViewHolder() {
        }
    }

    /**
     * Single-choice grid cells: at most one item is highlighted, compared by reference with ==, so
     * the selected item must be the same instance held in items.
     */
    public static class GridItemAdapter extends BaseAdapter {

        private final List<MenuItem> items;
        private final Context context;
        private MenuItem selectedItem;
        @DrawableRes
        private final int backgroundRes;
        private final ColorStateList textColor;
        private final int itemHeight;

        public GridItemAdapter(Context context, List<MenuItem> items, MenuItem selectedItem,
                               @DrawableRes int backgroundRes,
                               ColorStateList textColor) {
            this.items = items;
            this.context = context;
            this.selectedItem = selectedItem;
            this.backgroundRes = backgroundRes;
            this.textColor = textColor;

            // Cell height is fixed at 34dp, converted to pixels once per adapter.
            itemHeight = MobileUtil.dpToPx(context, 34);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MenuItem menuItem = items.get(position);


            // A new cell is built on each call, so no view state carries over between positions.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            TextView center = new FontTextView(context);
            center.setTextSize(12);
            center.setTextColor(textColor);
            center.setBackgroundResource(backgroundRes);
            center.setGravity(Gravity.CENTER);
            center.setText(menuItem.getName());
            center.setSingleLine();
            // The cell's tag holds the item's value.
            center.setTag(menuItem.getValue());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            center.setLayoutParams(layoutParams);
            frameLayout.addView(center);

            // Selection shows through the selected state of the background drawable and the text
            // color list passed in.
            if (menuItem == selectedItem) {
                center.setSelected(true);
            } else {
                center.setSelected(false);
            }


            return frameLayout;
        }

        /**
         * Null clears the highlight; notifyDataSetChanged redraws the grid.
         */
        public void setSelectedItem(MenuItem menuItem) {
            selectedItem = menuItem;
            notifyDataSetChanged();
        }
    }

    /**
     * Multiple-choice grid cells: an item is highlighted when selectedItems contains it by equals;
     * selectedItems may be null until the first add or remove.
     */
    public static class MultipleGridItemAdapter extends BaseAdapter {

        private final List<MenuItem> items;
        private final Context context;
        @DrawableRes
        private final int backgroundRes;
        private List<MenuItem> selectedItems;
        private final ColorStateList textColor;
        private final int itemHeight;

        public MultipleGridItemAdapter(Context context, List<MenuItem> items, List<MenuItem> selectedItems,
                                       @DrawableRes int backgroundRes,
                                       ColorStateList textColor) {
            this.items = items;
            this.context = context;
            this.selectedItems = selectedItems;
            this.textColor = textColor;
            this.backgroundRes = backgroundRes;
            itemHeight = MobileUtil.dpToPx(context, 34);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MenuItem menuItem = items.get(position);


            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            TextView center = new FontTextView(context);
            center.setBackgroundResource(backgroundRes);
            center.setTextColor(textColor);
            center.setTextSize(12);
            center.setGravity(Gravity.CENTER);
            center.setText(menuItem.getName());
            center.setSingleLine();
            center.setTag(menuItem.getValue());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            center.setLayoutParams(layoutParams);
            frameLayout.addView(center);
            if (selectedItems!=null && selectedItems.contains(menuItem)) {
                center.setSelected(true);
            } else {
                center.setSelected(false);
            }

            return frameLayout;
        }


        public void addSelectItem(MenuItem menuItem) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            // The list may be the one held in multipleSelected, which already has the item.
            if (!selectedItems.contains(menuItem))
            selectedItems.add(menuItem);
            notifyDataSetChanged();

        }

        /**
         * Creates an empty list when none exists, so the adapter holds a list after this call.
         */
        public void removeSelectItem(MenuItem menuItem) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            selectedItems.remove(menuItem);
            notifyDataSetChanged();
        }

        /**
         * Clears the list in place; if it is the list stored in multipleSelected, that key's
         * selection empties too.
         */
        public void cleanSelectItem(){
            if (selectedItems != null) {
                selectedItems.clear();
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Clicking the selected cell deselects it; clicking another clears both range fields and their
     * focus first. setText fires the attached watchers, which may rewrite editValues, so the key
     * is removed after them, and only then is the cell stored.
     */
    private void handleSingleSelectWithEdit(AdapterView<?> parent, final int position,ViewHolder holder) {
        hideKeyboard();
        // The tag is the section key set in getView.
        String key = (String) parent.getTag();
        final GridItemAdapter adapter = (GridItemAdapter) parent.getAdapter();
        MenuItem menuItem = adapter.getItem(position);
        // Reference comparison: a second click on the same instance deselects it.
        if (singleSelected.get(key) == menuItem) {
            singleSelected.remove(key);
            adapter.setSelectedItem(null);

        } else {
            holder.minEditText.setText("");
            holder.maxEditText.setText("");
            holder.minEditText.clearFocus();
            holder.maxEditText.clearFocus();
            editValues.remove(key);
            singleSelected.put(key, menuItem);
            adapter.setSelectedItem(menuItem);

        }
    }

    private void handleSingleSelect(AdapterView<?> parent, final int position) {
        hideKeyboard();
        String key = (String) parent.getTag();
        final GridItemAdapter adapter = (GridItemAdapter) parent.getAdapter();
        MenuItem menuItem = adapter.getItem(position);
        if (singleSelected.get(key) == menuItem) {
            singleSelected.remove(key);
            adapter.setSelectedItem(null);
        } else {
            singleSelected.put(key, menuItem);
            adapter.setSelectedItem(menuItem);
        }
    }

    private void handleMultipleSelect(MenuData menuData, AdapterView<?> parent, final int position) {
        hideKeyboard();

        String key = (String) parent.getTag();
        final MultipleGridItemAdapter adapter = (MultipleGridItemAdapter) parent.getAdapter();
        MenuItem menuItem = adapter.getItem(position);
        // On the first pick for a key the adapter's own list is null, so the new list created
        // below is not the adapter's. addSelectItem then makes a separate one, and the two become
        // the same list again on the next bind.
        List<MenuItem> selectedItems = multipleSelected.get(key);
        if (selectedItems != null && selectedItems.contains(menuItem)) {
            selectedItems.remove(menuItem);
            multipleSelected.put(menuData.getKey(), selectedItems);
            adapter.removeSelectItem(menuItem);
        } else {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();

            }
            selectedItems.add(menuItem);
            multipleSelected.put(menuData.getKey(), selectedItems);
            // When the map and the adapter share one list, the adapter does not add it again.
            adapter.addSelectItem(menuItem);
        }
    }

    /**
     * The result getters return the live maps, not copies, so cleanSelected empties the very
     * objects a caller received.
     */
    public Map<String, List<MenuItem>> getMultipleSelectedResult() {
        return multipleSelected;
    }

    public Map<String, MenuItem> getSingleSelectedResult() {
        return this.singleSelected;
    }

    /**
     * Prunes null, wrong-length and both-blank entries from the map in place before returning it;
     * {"", ""} is dropped while {"", "8"} stays.
     */
    public Map<String, String[]> getEditResult() {
        Iterator<Map.Entry<String, String[]>> iterator = editValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String[]> individualEditValuex = iterator.next();
            String[] editValuex = individualEditValuex.getValue();
            if (editValuex == null) {
                iterator.remove();
                continue;
            }
            if (editValuex.length != 2) {
                iterator.remove();
                continue;
            }
            if (StringUtil.isBlank(editValuex[0]) && StringUtil.isBlank(editValuex[1])) {
                iterator.remove();
            }

        }

        return this.editValues;
    }

    /**
     * notifyDataSetChanged rebinds visible rows, which rebuilds their grid adapters and empties
     * their edit fields from the now empty maps.
     */
    public void cleanSelected() {
        multipleSelected.clear();
        singleSelected.clear();
        editValues.clear();
        notifyDataSetChanged();
    }


    /**
     * The context must be an Activity, because the focused view comes from it; with no focused
     * view there is no window token and the method returns.
     */
    public void hideKeyboard(){
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = ((Activity)mContext).getCurrentFocus();
        if (view == null) {
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public List<MenuData> getMenuDataList() {
        return menuDataList;
    }

    /**
     * Does not refresh the list; initValue updates a visible grid adapter itself.
     */
    public void setSingleSelectValue(String key, MenuItem menuItem) {
        singleSelected.put(key,menuItem);
    }

    /**
     * The array is stored as given and shown on the next bind, which notifyDataSetChanged
     * triggers.
     */
    public void setEditItemValue(String key, String[] split) {
        editValues.put(key,split);
        notifyDataSetChanged();
    }

    /**
     * Appends even if the key's list already contains the item.
     */
    public void setMultipleSelectValue(String key, MenuItem menuItem) {
        List<MenuItem> selectedItems = multipleSelected.get(key);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();

        }
        selectedItems.add(menuItem);
        multipleSelected.put(key,selectedItems);
    }
}
