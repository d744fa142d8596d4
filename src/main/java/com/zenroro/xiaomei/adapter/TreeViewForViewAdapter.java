/*
 * Renders a flat list of Element rows as a tree using the submerchant_treeview_item layout. Branch
 * rows show the cityName field of their content text, with an expanded or collapsed icon; leaf
 * rows show their merchant branch detail's title and address. getView reads only `elements`, the
 * rows now visible. `elementsData`, the full node set, is only handed out through getElementsData.
 * The arrow image iv_treeview_arrow is hidden for every row.
 */
package com.zenroro.xiaomei.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.util.Element;

import java.util.ArrayList;

public class TreeViewForViewAdapter extends BaseAdapter {
	/**
	 * Visible rows in display order; the count and positions come from this list, and the same
	 * list is returned by getElements for in-place edits.
	 */
	private ArrayList<Element> elements;
	/**
	 * Full node set, not read by this class beyond its getter.
	 */
	private ArrayList<Element> elementsData;
	private LayoutInflater inflater;
	/**
	 * Holds a row's looked-up views and lives in the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView tvChildCount, tvOut,tvTitle,tvAddress;
		RelativeLayout rlFirst, rlLast;
		ImageView  ivFirst, ivFirstSecond, ivLast,iv_treeview_arrow;

	}
	public TreeViewForViewAdapter(Activity activity, ArrayList<Element> elements,
			ArrayList<Element> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<Element> getElements() {
		return elements;
	}
	
	public ArrayList<Element> getElementsData() {
		return elementsData;
	}
	
	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index, so it is not stable across list edits.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Element element = elements.get(position);
		ViewHolder holder = null;

		// A new row is inflated without a parent and its views cached; a recycled convertView
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.submerchant_treeview_item, null);
			holder.tvChildCount = (TextView) convertView
					.findViewById(R.id.tvChildCount);
			holder.tvOut = (TextView) convertView.findViewById(R.id.tvOut);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.rlFirst = (RelativeLayout) convertView
					.findViewById(R.id.rlFirst);
			holder.rlLast = (RelativeLayout) convertView
					.findViewById(R.id.rlLast);
			holder.ivFirst = (ImageView) convertView.findViewById(R.id.ivFirst);
			holder.ivFirstSecond = (ImageView) convertView
					.findViewById(R.id.ivFirstSecond);
			holder.ivLast = (ImageView) convertView.findViewById(R.id.ivLast);
			holder.iv_treeview_arrow=(ImageView) convertView.findViewById(R.id.iv_treeview_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set every section and the arrow, because a recycled row may have shown the
		// other kind of element.
		if (element.isHasChildren()) {
			holder.rlFirst.setVisibility(View.VISIBLE);
			// The content text here is an object, and only its cityName field is shown.
			holder.tvOut.setText(element.getContentText().cityName);
			holder.rlLast.setVisibility(View.GONE);
			holder.iv_treeview_arrow.setVisibility(View.GONE);

			// Exactly one expander icon is visible: ivFirstSecond when expanded, ivFirst
			// otherwise.
			if (element.isExpanded()) {
				holder.ivFirst.setVisibility(View.GONE);
				holder.ivFirstSecond.setVisibility(View.VISIBLE);
			} else {
				holder.ivFirst.setVisibility(View.VISIBLE);
				holder.ivFirstSecond.setVisibility(View.GONE);
			}
		} else {
			holder.rlFirst.setVisibility(View.GONE);
			holder.iv_treeview_arrow.setVisibility(View.GONE);
			holder.rlLast.setVisibility(View.VISIBLE);
			holder.ivLast.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(element.getMerchantBranchDetail().title);
			holder.tvAddress.setText(element.getMerchantBranchDetail().address);
		}
		return convertView;
	}
}
