/*
 * Renders a flat list of PositionElement rows as a tree in a ListView. Branch rows show their text
 * and an expanded or collapsed icon; leaf rows show only their merchant branch detail's title.
 * `elements` holds just the visible rows and sets the count and positions.
 * PositionTreeViewItemClickListener fetches both lists through the getters, grows or shrinks
 * `elements` using `elementsData` as the full node set, then calls notifyDataSetChanged. The row
 * layout has three sections, and getView hides the middle one, rlSecond, for every row.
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
import com.zenroro.xiaomei.util.PositionElement;

import java.util.ArrayList;

public class PositionTreeViewAdapter extends BaseAdapter {
	/**
	 * Visible rows in display order; the click listener edits this same list through getElements,
	 * so its size is the row count.
	 */
	private ArrayList<PositionElement> elements;
	/**
	 * Every node, visible or not; only searched for a branch's children when it expands.
	 */
	private ArrayList<PositionElement> elementsData;
	private LayoutInflater inflater;
	/**
	 * Caches a row's child views and is kept as the row's tag so recycled rows need no repeat
	 * lookups.
	 */
	static class ViewHolder {
		TextView contentText, tvChildCount, tvOut,tvTitle,tvAddress;
		RelativeLayout rlFirst, rlSecond, rlLast;
		ImageView viewLineSecond;
		ImageView disclosureImg, ivFirst, ivFirstSecond, ivSecond, ivLast;

	}
	public PositionTreeViewAdapter(Activity activity, ArrayList<PositionElement> elements,
			ArrayList<PositionElement> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<PositionElement> getElements() {
		return elements;
	}
	
	public ArrayList<PositionElement> getElementsData() {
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
		// Index-based id, so it shifts whenever rows above are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PositionElement element = elements.get(position);
		ViewHolder holder = null;

		// First use of a row slot: inflate treeview_item and look its views up once; later calls
		// hand this view back as convertView and the holder comes from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.treeview_item, null);
			holder.disclosureImg = (ImageView) convertView
					.findViewById(R.id.disclosureImg);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.contentText);
			holder.tvChildCount = (TextView) convertView
					.findViewById(R.id.tvChildCount);
			holder.tvOut = (TextView) convertView.findViewById(R.id.tvOut);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.rlFirst = (RelativeLayout) convertView
					.findViewById(R.id.rlFirst);
			holder.rlSecond = (RelativeLayout) convertView
					.findViewById(R.id.rlSecond);
			holder.rlLast = (RelativeLayout) convertView
					.findViewById(R.id.rlLast);
			holder.viewLineSecond = (ImageView) convertView
					.findViewById(R.id.viewLineSecond);
			holder.ivFirst = (ImageView) convertView.findViewById(R.id.ivFirst);
			holder.ivFirstSecond = (ImageView) convertView
					.findViewById(R.id.ivFirstSecond);
			holder.ivSecond = (ImageView) convertView
					.findViewById(R.id.ivSecond);
			holder.ivLast = (ImageView) convertView.findViewById(R.id.ivLast);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may have shown the other kind of element, so both branches set all three
		// sections' visibility.
		if (element.isHasChildren()) {
			holder.rlFirst.setVisibility(View.VISIBLE);
			holder.tvOut.setText(element.getContentText());
			holder.rlSecond.setVisibility(View.GONE);
			holder.rlLast.setVisibility(View.GONE);

			// Exactly one expander icon shows: ivFirstSecond when expanded, ivFirst when
			// collapsed.
			if (element.isExpanded()) {
				holder.ivFirst.setVisibility(View.GONE);
				holder.ivFirstSecond.setVisibility(View.VISIBLE);
			} else {
				holder.ivFirst.setVisibility(View.VISIBLE);
				holder.ivFirstSecond.setVisibility(View.GONE);
			}
		} else {
			// Leaves fill only the title; other text views in rlLast keep whatever the inflated
			// layout or an earlier binding left.
			holder.rlFirst.setVisibility(View.GONE);
			holder.rlSecond.setVisibility(View.GONE);
			holder.rlLast.setVisibility(View.VISIBLE);
			holder.ivLast.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(element.getMerchantBranchDetail().title);
		}
		return convertView;
	}
}
