/*
 * Renders a flat list of CardElement rows as a tree in a ListView. A row with children shows its
 * text and one of two expander icons, picked by its expanded flag; a leaf row shows the title,
 * money and description of its merchant branch detail. `elements` holds only the rows now visible
 * and drives the count and every position, while `elementsData` holds every node.
 * CardTreeViewItemClickListener fetches both lists through the getters, edits `elements` in place,
 * then calls notifyDataSetChanged so getView redraws.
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
import com.zenroro.xiaomei.util.CardElement;

import java.util.ArrayList;

public class CardTreeViewAdapter extends BaseAdapter {
	/**
	 * Visible rows in display order. The click listener receives this same list from getElements
	 * and inserts or removes rows in it, so index N here is row N on screen.
	 */
	private ArrayList<CardElement> elements;
	/**
	 * All nodes, shown or not; getView never reads it, it is only searched for children when a
	 * branch expands.
	 */
	private ArrayList<CardElement> elementsData;
	private LayoutInflater inflater;
	/**
	 * Holds the child views of one inflated row and is stored as that row's tag, so a recycled row
	 * skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tvOut,tvTitle,tvDes, tvMoney;
		RelativeLayout rlFirst, rlLast;
		View  ivFirst;
		ImageView  ivFirstSecond, ivLast;

	}
	public CardTreeViewAdapter(Activity activity, ArrayList<CardElement> elements,
			ArrayList<CardElement> elementsData, LayoutInflater inflater) {
		this.elements = elements;
		this.elementsData = elementsData;
		this.inflater = inflater;
	}

	public ArrayList<CardElement> getElements() {
		return elements;
	}
	
	public ArrayList<CardElement> getElementsData() {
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
		// The id is just the index, so a row's id changes whenever a branch above it expands or
		// collapses.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardElement element = elements.get(position);
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.card_treeview_item, null);
			holder.tvOut = (TextView) convertView.findViewById(R.id.tvOut);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.rlFirst = (RelativeLayout) convertView
					.findViewById(R.id.rlFirst);
			holder.rlLast = (RelativeLayout) convertView
					.findViewById(R.id.rlLast);
			holder.ivFirst = convertView.findViewById(R.id.ivFirst);
			holder.ivFirstSecond = (ImageView) convertView
					.findViewById(R.id.ivFirstSecond);
			holder.ivLast = (ImageView) convertView.findViewById(R.id.ivLast);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled and may last have shown the other kind of element, so each branch sets
		// the visibility of both sections instead of relying on the layout defaults.
		if (element.isHasChildren()) {
			holder.rlFirst.setVisibility(View.VISIBLE);
			holder.tvOut.setText(element.getContentText());
			holder.rlLast.setVisibility(View.GONE);

			// Exactly one of the two expander icons is visible: ivFirstSecond when expanded,
			// ivFirst when collapsed.
			if (element.isExpanded()) {
				holder.ivFirst.setVisibility(View.GONE);
				holder.ivFirstSecond.setVisibility(View.VISIBLE);
			} else {
				holder.ivFirst.setVisibility(View.VISIBLE);
				holder.ivFirstSecond.setVisibility(View.GONE);
			}
		} else {
			holder.rlFirst.setVisibility(View.GONE);
			holder.rlLast.setVisibility(View.VISIBLE);
			holder.ivLast.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(element.getMerchantBranchDetail().title);
			holder.tvMoney.setText(element.getMerchantBranchDetail().money);
			holder.tvDes.setText(element.getMerchantBranchDetail().description);
		}
		return convertView;
	}
}
