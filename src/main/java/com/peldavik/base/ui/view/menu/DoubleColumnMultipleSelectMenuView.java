/*
 * A two-column multi-select drop-down menu. The left list shows the top-level MenuData items, the
 * right list shows the children of the highlighted left item, and a confirm button below sends the
 * selection. Selection lives in two maps keyed by item value: firstListSelectMap holds parents
 * chosen whole through their blank-valued "all" child, and secondListSelectedMap holds single
 * children. A click that picks one form for the current parent clears the other form for that
 * parent, and the combined map size is capped by maxSelectCount. onItemClick routes clicks by the
 * list's tag, changes the maps and refreshes adapters whose getView colours rows from those same
 * maps. submitResult turns both maps into results for the listener, while reset, setSelectData and
 * initValue rewrite the maps from outside.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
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
import android.widget.Toast;

import com.peldavik.base.R;
import com.peldavik.base.ui.toast.ToastUtil;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleColumnMultipleSelectMenuView extends LinearLayout implements AdapterView.OnItemClickListener, IPopupDownMenuView {
	protected final Context                            mContext;
	protected final MenuData                           mData;
	protected final DoubleColumnMultipleSelectListener listener;
	/** 第二列菜单的数据结构 */
	protected HashMap<String, List<MenuItem>>          mSecondListDataMap;
	/** 第一列菜单中选中的菜单项 */
	protected MenuItem                                 firstListSelectItem;
	/** 第一列菜单中期望被选中的集合 */
	protected Map<String, MenuItem>                    firstListSelectMap;
	/** 第二列菜单的多选共用Map */
	protected Map<String, MenuItem>                    secondListSelectedMap;
	/**
	 * Pixel sizes computed in initView from 44dp and 14dp; both adapters use them for row height
	 * and text padding.
	 */
	protected int                                      itemHeight;
	protected int                                      leftPadding;
	/**
	 * Cap on firstListSelectMap.size() plus secondListSelectedMap.size(), checked only when a
	 * click adds an entry; the three-argument constructor passes Integer.MAX_VALUE, which in
	 * practice means no cap.
	 */
	private int               maxSelectCount;
	/**
	 * Created by addListView; a column whose data list is null never gets its adapter.
	 */
	private FirstColumnAdapter firstColumnAdapter;
	private SecondColumnAdapter secondColumnAdapter;

	public DoubleColumnMultipleSelectMenuView(Context context, MenuData data,
											  DoubleColumnMultipleSelectListener listener){
		this(context,data,Integer.MAX_VALUE,listener);
	}
	public DoubleColumnMultipleSelectMenuView(Context context, MenuData data,int maxSelectCount,
											  DoubleColumnMultipleSelectListener listener) {
		super(context);
		this.maxSelectCount=maxSelectCount;
		mContext = context;
		mData = data;
		this.listener = listener;
		// The maps must exist before initView, because the adapters built there read them in
		// getView.
		firstListSelectMap = new HashMap<>();
		secondListSelectedMap = new HashMap<>();
		// initData must run first, since addColumns reads mSecondListDataMap and
		// firstListSelectItem.
		initData();
		initView();
	}

	/**
	 * Maps each top-level value to its children list; a later item with the same value overwrites
	 * an earlier one.
	 */
	private void initData() {
		mSecondListDataMap = new HashMap<>();
		List<MenuItem> items = mData.getItems();

		for (MenuItem item : items) {
			String value = item.getValue();
			mSecondListDataMap.put(value, item.getChildren());
		}

		// The second top-level item starts highlighted, so the item list must hold at least two
		// entries or get throws IndexOutOfBoundsException.
		firstListSelectItem = items.get(1);
	}

	protected void initView() {
		setBackgroundColor(0xFFFFFFFF);
		setOrientation(LinearLayout.VERTICAL);

		itemHeight = MobileUtil.dpToPx(mContext, 44);
		leftPadding = MobileUtil.dpToPx(mContext, 14);

		// Columns are added before the button, so the button sits below them; weight 1 lets the
		// column row take the remaining height.
		addColumns();

		addConfirmButton();
	}

	private void addConfirmButton() {
		TextView button = new FontTextView(mContext);
		button.setBackgroundResource(R.drawable.important_btn);
		LayoutParams layoutParams = new LayoutParams(
				MobileUtil.dpToPx(mContext, 150),
				MobileUtil.dpToPx(mContext, 36));
		layoutParams.topMargin = MobileUtil.dpToPx(mContext, 16);
		layoutParams.bottomMargin = MobileUtil.dpToPx(mContext, 16);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setLayoutParams(layoutParams);
		button.setTextColor(0xFFFFFFFF);
		button.setTextSize(14);
		button.setGravity(Gravity.CENTER);
		button.setText("确定");
		button.setOnClickListener(v -> onConfirmClick(v));
		addView(button);
	}

	private void onConfirmClick(View view) {
		submitResult();
	}

	private void addColumns() {
		LinearLayout container = new LinearLayout(mContext);
		LayoutParams containerParam =
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		containerParam.weight = 1;
		container.setLayoutParams(containerParam);
		addView(container);

		addListView(container, mData.getItems(), 0);
		// The right column starts with the children of the highlighted item; a null child list
		// becomes an empty list so the right adapter is still created.
		List<MenuItem> list = mSecondListDataMap.get(firstListSelectItem.getValue());
		addListView(container, list == null ? new ArrayList<MenuItem>() : list, 1);
	}

	/**
	 * 添加列表菜单
	 *
	 * @param container
	 *     容器
	 * @param dataSource
	 *     数据
	 * @param index
	 *     从0开始的索引
	 */
	private void addListView(LinearLayout container,
							 List<MenuItem> dataSource, int index) {
		if (dataSource == null)
			return;

		ListView listView = new ListView(mContext);
		// The tag carries the column index, which onItemClick casts back to decide which column
		// was clicked.
		listView.setTag(index);
		listView.setOnItemClickListener(this);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setVerticalScrollBarEnabled(false);
		listView.setBackgroundResource(R.drawable.gray_stroke_bg);
		// A transparent selector hides the press highlight; selection is shown only by the text
		// colour and icon set in getView.
		listView.setSelector(new ColorDrawable(0));
		listView.setDivider(mContext.getResources().getDrawable(R.color.divider));
		listView.setDividerHeight(1);

		if (index == 0) {
			firstColumnAdapter = new FirstColumnAdapter(dataSource);
			listView.setAdapter(firstColumnAdapter);
			int screenWidth = MobileUtil.getScreenWidth(mContext);
			// The left column is fixed at half the screen width and the right column fills the
			// rest through MATCH_PARENT.
			listView.setLayoutParams(new LayoutParams(screenWidth / 2,
					LayoutParams.MATCH_PARENT));
			container.addView(listView);
		} else {
			secondColumnAdapter = new SecondColumnAdapter(dataSource);
			listView.setAdapter(secondColumnAdapter);
			listView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			container.addView(listView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
		int index = (int) adapterView.getTag();
		MenuItem item = (MenuItem) adapterView.getAdapter().getItem(
				position);
		if (item == null) {
			return;
		}
		if (index == 0) { // 点击了第一列
			onFirstItemSelected(item);
		} else { // 点击了第二列
			onSecondItemSelected(item);
		}
	}

	private void onFirstItemSelected(MenuItem item) {

		// Reference comparison: clicking the already highlighted parent does nothing, so the right
		// column keeps its content.
		if (firstListSelectItem == item) {
			return;
		}
		firstListSelectItem = item;
		// A blank-valued parent clears every selection of both kinds, including those under other
		// parents, and empties the right column.
		if (StringUtil.isBlank(item.getValue())) { // “选择全部”
			if (secondColumnAdapter != null) {
				secondColumnAdapter.setItems(new ArrayList<MenuItem>());
			}
			secondListSelectedMap.clear();
			firstListSelectMap.clear();
		} else { // 选择子菜单
			List<MenuItem> items = mSecondListDataMap.get(item.getValue());
			// Only this branch relies on secondColumnAdapter being non-null; setItems notifies the
			// right adapter itself.
			secondColumnAdapter.setItems(items);
		}

		firstColumnAdapter.notifyDataSetChanged();
	}

	private void onSecondItemSelected(MenuItem item) {
		String value = item.getValue();
		// 点击了“全部”
		if (StringUtil.isBlank(value)) {

			// Toggles "all" mode for the highlighted parent.
			if (firstListSelectMap.containsKey(firstListSelectItem.getValue())) {//包含则移除
				firstListSelectMap.remove(firstListSelectItem.getValue());
			} else {//不包含则添加
				int totalSelectSize = getTotalSelectSize();//获取所有已选中的个数
				List<MenuItem> secondListSelectItems = getSecondListSelectItems();
				// The cap blocks only when this parent has no selected children, because turning
				// them into one parent entry never raises the count. Example: max 3, two children
				// of A plus one other selected gives 3; clicking A's "all" removes two and adds A,
				// giving 2.
				if (totalSelectSize >= maxSelectCount && secondListSelectItems.size() == 0 ) {
					showMaxSelectToast();
					return;
				}
				for (MenuItem menuItem : secondListSelectItems) {
					secondListSelectedMap.remove(menuItem.getValue());
				}
				firstListSelectMap.put(firstListSelectItem.getValue(), firstListSelectItem);
			}
		} else {//选择非全部选项
			if (secondListSelectedMap.containsKey(value)) {//指定选项已选中则移除
				secondListSelectedMap.remove(item.getValue());
			} else {//被添加
				// At the cap, adding a child is still allowed if its parent is in "all" mode,
				// because the parent entry is removed: max 2 with A and one other selected stays
				// at 2 after picking a child of A.
				if (getTotalSelectSize() >= maxSelectCount && !firstListSelectMap.containsKey(firstListSelectItem.getValue())) {
					showMaxSelectToast();
					return;
				}

				//移除父节点选项
				firstListSelectMap.remove(firstListSelectItem.getValue());
				//加入子菜单选项
				secondListSelectedMap.put(value, item);
			}

		}
		secondColumnAdapter.notifyDataSetChanged();
	}

	//获取指定选项的父节点所有选中的菜单
	private List<MenuItem> getSecondListSelectItems() {
		List<MenuItem> list = new ArrayList<>();
		List<MenuItem> menuItems = mSecondListDataMap.get(firstListSelectItem.getValue());
		for (MenuItem menuItem : menuItems) {
			if (secondListSelectedMap.containsKey(menuItem.getValue())) {
				list.add(menuItem);
			}
		}
		return list;
	}

	//获取所有已选中的菜单个数
	private int getTotalSelectSize() {

		// Children are keyed by value alone, so children that share a value under different
		// parents count as one entry.
		return firstListSelectMap.size() + secondListSelectedMap.size();
	}

	private void showMaxSelectToast() {
		// The message embeds maxSelectCount, for example 5 for a menu created with a cap of 5.
		ToastUtil.showToast(getContext(), getContext().getString(R.string.icon_error), String.format("最多选择%d个", maxSelectCount), Toast.LENGTH_SHORT);
	}


	private void submitResult() {
		if (listener != null) {

			// Both results share the connector and name and differ only in key (getKey against
			// getSecondKey); a value list is set only when its map is non-empty, and HashMap
			// values come back in no fixed order.
			MultipleSelectResult result1 = new MultipleSelectResult(
					mData.getConnector(),
					mData.getKey(),
					mData.getName());
			if (firstListSelectMap.size() > 0) {
				Collection<MenuItem> collection = firstListSelectMap.values();
				result1.setValueList(new ArrayList<>(collection));
			}

			MultipleSelectResult result2 = new MultipleSelectResult(
					mData.getConnector(),
					mData.getSecondKey(),
					mData.getName());
			if (secondListSelectedMap.size() > 0) {
				Collection<MenuItem> collection = secondListSelectedMap.values();
				result2.setValueList(new ArrayList<>(collection));
			}
			listener.onSelect(result1, result2, mData.getName());
		}
	}

	@Override
	public void reset() {
		// Goes back to the same starting first-column item as initData, with nothing selected.
		firstListSelectMap.clear();
		secondListSelectedMap.clear();
		firstListSelectItem = mData.getItems().get(1);
		// setItems copies the children and notifies; a parent with null children leaves the right
		// column empty.
		secondColumnAdapter.setItems(mSecondListDataMap
				.get(firstListSelectItem.getValue()));
		firstColumnAdapter.notifyDataSetChanged();
		secondColumnAdapter.notifyDataSetChanged();
	}

	class FirstColumnAdapter extends BaseAdapter {

		private List<MenuItem> items = new ArrayList<>();

		public FirstColumnAdapter(List<MenuItem> items) {
			// The adapter copies the given list into its own list, so later changes to the source
			// list do not reach it.
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public MenuItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows start in main_font. Recycled rows are reset to normal_font, so a row that
			// was green before loses that colour unless the check below applies again.
			if (convertView == null) {
				FontTextView item = new FontTextView(mContext);
				convertView = item;
				item.setTextSize(14);
				item.setTextColor(mContext.getResources().getColor(
						R.color.main_font));
				item.setGravity(Gravity.CENTER_VERTICAL);
				item.setPadding(leftPadding, 0, 0, 0);
				item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
				item.setBackground(null);
			} else {
				((TextView) convertView).setTextColor(mContext.getResources()
						.getColor(R.color.normal_font));
			}

			MenuItem item = getItemAt(position);
			TextView name = (TextView) convertView;
			name.setText(item.getName());

			// A parent row is green when it is in "all" mode, is the highlighted item, or has any
			// selected child; the last test scans every child list once for each row drawn.
			if (firstListSelectMap.containsKey(item.getValue()) ||
					item.getValue().equals(firstListSelectItem.getValue()) ||
					getSecondSelectListParent().contains(item.getValue())) {
				name.setTextColor(mContext.getResources().getColor(
						R.color.theme_green));
			}

			return convertView;
		}
	}

	class SecondColumnAdapter extends BaseAdapter {

		private List<MenuItem> items = new ArrayList<>();

		public SecondColumnAdapter(List<MenuItem> items) {
			this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public MenuItem getItemAt(int position) {

			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				FontTextView item = new FontTextView(mContext);
				convertView = item;
				item.setTextSize(14);
				item.setTextColor(mContext.getResources().getColor(
						R.color.main_font));
				item.setGravity(Gravity.CENTER_VERTICAL);
				// Padding on both sides leaves space for the check icon drawn at the right end of
				// the text.
				item.setPadding(leftPadding, 0, leftPadding, 0);
				item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
				item.setBackground(null);
			} else {
				((TextView) convertView).setTextColor(mContext.getResources()
						.getColor(R.color.normal_font));
			}

			MenuItem item = getItemAt(position);
			TextView name = (TextView) convertView;
			name.setText(item.getName());

			// The blank-valued "all" row takes its checked state from the current parent's entry
			// in firstListSelectMap; other rows look up their own value in secondListSelectedMap.
			if (StringUtil.isBlank(item.getValue())) {
				if (firstListSelectMap.containsKey(firstListSelectItem.getValue())) {
					name.setTextColor(mContext.getResources().getColor(R.color.theme_green));
					Drawable img_on = getResources().getDrawable(R.drawable.icon_menu_selected);
					// setCompoundDrawables draws nothing unless bounds are set, so each icon is
					// sized to its minimum width and height.
					img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
					name.setCompoundDrawables(null, null, img_on, null);
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.icon_menu_unselect);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					name.setCompoundDrawables(null, null, drawable, null);
				}
			} else {
				if (secondListSelectedMap.keySet().contains(item.getValue())) {
					name.setTextColor(mContext.getResources().getColor(R.color.theme_green));
					Drawable img_on = getResources().getDrawable(R.drawable.icon_menu_selected);
					img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
					name.setCompoundDrawables(null, null, img_on, null);

				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.icon_menu_unselect);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					name.setCompoundDrawables(null, null, drawable, null);

				}
			}

			return convertView;
		}

		/**
		 * Replaces the contents rather than the list reference; null gives an empty column.
		 */
		public void setItems(List<MenuItem> items) {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces both maps wholesale, keyed by value, without checking maxSelectCount; both lists
	 * must be non-null and both adapters must already exist.
	 */
	public void setSelectData(List<MenuItem> selectDataFirst, List<MenuItem> selectDataSecond) {

		firstListSelectMap.clear();
		for (MenuItem menuItem : selectDataFirst) {
			firstListSelectMap.put(menuItem.getValue(), menuItem);
		}
		secondListSelectedMap.clear();
		for (MenuItem menuItem : selectDataSecond) {
			secondListSelectedMap.put(menuItem.getValue(), menuItem);
		}

		firstColumnAdapter.notifyDataSetChanged();
		secondColumnAdapter.notifyDataSetChanged();

	}

	//获取第二级目录列表中有选中的选项的父节点集合
	public List<String> getSecondSelectListParent() {
		List<String> list = new ArrayList<>();
		Set<String> keys = mSecondListDataMap.keySet();
		for (String key : keys) {
			List<MenuItem> menuItems = mSecondListDataMap.get(key);
			if (menuItems != null) {
				for (MenuItem menuItem : menuItems) {
					if (secondListSelectedMap.containsKey(menuItem.getValue())) {
						list.add(key);
						break;
					}
				}
			}
		}
		return list;
	}

	public String getSecondKey() {
		return mData.getSecondKey();
	}

	/**
	 * 根据第一列和第二列的已选值（以connector分隔）初始化选中状态
	 */
	public String initValue(String firstValues, String secondValues) {

		if (StringUtil.isBlank(firstValues) && StringUtil.isBlank(secondValues)) {
			return null;
		}

		if (mData == null) {
			return null;
		}
		String connector = mData.getConnector();
		List<String> firstSelectList = new ArrayList<>();
		if (StringUtil.isNotBlank(firstValues)) {
			// String.split treats the connector as a regular expression; with "," the input "a,b"
			// gives ["a", "b"]. The list is only read through contains.
			firstSelectList = Arrays.asList(firstValues.split(connector));
		}
		List<String> secondSelectList = new ArrayList<>();
		if (StringUtil.isNotBlank(secondValues)) {
			secondSelectList = Arrays.asList(secondValues.split(connector));
		}
		List<MenuItem> menuItems = mData.getItems();
		for (MenuItem menuItem : menuItems) {
			// A parent listed in firstValues goes into "all" mode, and its children are then
			// skipped even if they appear in secondValues.
			if (firstSelectList.contains(menuItem.getValue())) {
				firstListSelectMap.put(menuItem.getValue(), menuItem);
			} else {
				List<MenuItem> children = menuItem.getChildren();
				if (children != null) {
					for (MenuItem child : children) {
						if (secondSelectList.contains(child.getValue())) {
							secondListSelectedMap.put(child.getValue(), child);
						}
					}
				}
			}
		}

		if (getTotalSelectSize() > 0) {
			return "多选";
		}
		return null;
	}
}
