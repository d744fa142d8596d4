/*
 * Shows a white vertical panel holding a list of menu items from a MenuData; tapping an item
 * highlights it and reports a SelectResult to the SingleSelectListener. The constructor runs
 * initView, which builds the ListView and the inner MenuAdapter. The current selection is held
 * only in the adapter's selectedValue, and onItemClick, reset and initValue all change it through
 * setSelectValue. initValue lets a caller restore an earlier value and get back the matching item
 * name for display.
 */
package com.peldavik.base.ui.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavik.base.R;
import com.peldavik.base.ui.view.font.FontTextView;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StringUtil;

import java.util.List;

public class SingleSelectMenuView extends LinearLayout implements AdapterView.OnItemClickListener, IPopupDownMenuView {
	protected int itemHeight;
	protected int leftPadding;
	protected final MenuData mData;
	protected MenuAdapter myAdapter;
	private ListView listView;
	protected final Context mContext;
	/**
	 * May be null; a tap then only updates the highlight.
	 */
	protected final SingleSelectListener listener;

	public SingleSelectMenuView(Context context, MenuData data, SingleSelectListener listener) {
		super(context);
		this.mContext = context;
		this.mData = data;
		this.listener = listener;
		initView();
	}

	/**
	 * Runs from the constructor, so a subclass override runs before that subclass's own
	 * constructor body. itemHeight and leftPadding must be set before the list exists, because the
	 * adapter reads them whenever it builds a row.
	 */
	protected void initView() {
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);
		this.itemHeight = MobileUtil.dpToPx(mContext, 44);
		this.leftPadding = MobileUtil.dpToPx(mContext, 14);
		setupListView();
	}

	private void setupListView() {
		List<MenuItem> itemList = mData.getItems();
		// With no item list, no ListView or adapter is made, and setSelectValue later does nothing
		// because myAdapter stays null.
		if (itemList == null) return;
		listView = new ListView(mContext);
		myAdapter = new MenuAdapter(itemList);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setVerticalScrollBarEnabled(false);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setDivider(mContext.getResources().getDrawable(R.color.divider));
		listView.setDividerHeight(1);
		// Zero height with weight 1 lets the list take whatever vertical space is left after other
		// children, such as a fixed-height row a subclass appends below it.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		listView.setLayoutParams(params);
		addView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The adapter here is always the MenuAdapter installed by setupListView, and position
		// indexes mData's item list directly.
		ListAdapter listAdapter = ((ListAdapter) adapter.getAdapter());
		MenuItem item = ((MenuAdapter) listAdapter).getItemAt(position);
		// The highlight is set before the listener runs, so the view already shows the choice when
		// the listener is called.
		setSelectValue(item.getValue());
		SelectResult result = new SelectResult.Builder2().setKey2(mData.getKey())
				.setDefaultTabName2(mData.getName())
				.setValue2(item.getValue())
				.setValueName2(item.getName()).build();
		if (listener != null) {
			listener.onSelected(result);
		}
	}

	@Override
	public void reset() {
		// Clears the highlight, since a null selectedValue matches no row in getView.
		setSelectValue(null);
	}

	/**
	 * Returns the display name of the item whose value equals value and highlights it. For a blank
	 * value or one that matches no item it returns null and leaves the highlight as is. E.g. items
	 * ("1","A"),("2","B"): initValue("2") highlights B and returns "B".
	 */
	public String initValue(String value) {
		if (StringUtil.isBlank(value)) return null;
		String nameStr = isContainerValue(value);
		if (StringUtil.isNotBlank(nameStr)) {
			setSelectValue(value);
			return nameStr;
		} else {
			return null;
		}
	}

	/**
	 * Returns the name of the first item whose value equals value, or null if none matches or
	 * there are no items. Each item's value must be non-null, since equals is called on it.
	 */
	protected String isContainerValue(String value) {
		List<MenuItem> items = mData.getItems();
		if (items == null) return null;
		String name = null;
		for (MenuItem item : items) {
			if (item.getValue().equals(value)) {
				name = item.getName();
				break;
			}
		}
		return name;
	}

	public void setSelectValue(String value) {
		if (myAdapter != null) {
			myAdapter.setSelectedValue(value);
			// notifyDataSetChanged makes the list rebuild its visible rows so the new colour
			// shows.
			myAdapter.notifyDataSetChanged();
		}
	}

	class MenuAdapter extends BaseAdapter {
		private List<MenuItem> items;
		private String selectedValue;

		public MenuAdapter(List<MenuItem> items) {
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

		@Override
		public long getItemId(int position) {
			// Every id is 0; clicks are resolved by position instead.
			return 0;
		}

		public MenuItem getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are styled once here. Recycled rows skip this and only have their colour
			// reset, because a reused view may still carry the green of a previously selected row.
			if (convertView == null) {
				FontTextView openPromptTV = new FontTextView(mContext);
				convertView = openPromptTV;
				openPromptTV.setTextSize(14);
				openPromptTV.setTextColor(mContext.getResources().getColor(R.color.main_font));
				openPromptTV.setGravity(Gravity.CENTER);
				openPromptTV.setPadding(leftPadding, 0, 0, 0);
				openPromptTV.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					openPromptTV.setBackground(null);
				} else {
					openPromptTV.setBackgroundResource(R.color.transparent);
				}
			} else {
				((TextView) convertView).setTextColor(mContext.getResources().getColor(R.color.normal_font));
			}

			MenuItem item = getItemAt(position);
			TextView openPromptTV = (TextView) convertView;
			openPromptTV.setText(item.getName());
			// Only the row whose value equals selectedValue turns green; with a null selectedValue
			// no row does.
			if (selectedValue != null && item.getValue().equals(selectedValue)) {
				openPromptTV.setTextColor(mContext.getResources().getColor(R.color.theme_green));
			}
			return convertView;
		}

		public void setSelectedValue(String value) {
			this.selectedValue = value;
		}
	}
}
