/*
 * Handles taps on the flattened branch-store list held by TreeViewForViewAdapter. A row without
 * children opens the store's detail screen with its merchant_id, using request code 20. A heading
 * toggles instead. Collapsing it removes the rows below it, stopping at the next row of its own
 * level or higher. Expanding it inserts its direct children from the full element data right after
 * it, each collapsed. The adapter's visible list is changed in place, so notifyDataSetChanged must
 * follow.
 */
package com.zenroro.xiaomei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenroro.xiaomei.MerchantSubbranchDetailActivity;
import com.zenroro.xiaomei.util.Element;

import java.util.ArrayList;

/**
 * Opens and closes the city headings of the store lists; a store row opens that store's details.
 */
public class TreeViewForItemClickListener implements AdapterView.OnItemClickListener {
	private TreeViewForViewAdapter treeViewAdapter;
	private Activity activity;

	public TreeViewForItemClickListener(TreeViewForViewAdapter treeViewAdapter, Activity activity) {
		this.treeViewAdapter = treeViewAdapter;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Element element = (Element) treeViewAdapter.getItem(position);
		ArrayList<Element> elements = treeViewAdapter.getElements();
		ArrayList<Element> elementsData = treeViewAdapter.getElementsData();

		if (!element.isHasChildren()) {
			Intent intent = new Intent(activity, MerchantSubbranchDetailActivity.class);
			intent.putExtra("merchant_id", element.getMerchantBranchDetail().merchant_id);
			activity.startActivityForResult(intent, 20);
			return;
		}
		if (element.isExpanded()) {
			element.setExpanded(false);
			ArrayList<Element> elementsToDel = new ArrayList<Element>();
			// Stops at the first row whose level is not deeper. For example, with a heading at 0,
			// two stores at 1 and the next heading at 0, only the two stores are removed.
			for (int i = position + 1; i < elements.size(); i++) {
				if (element.getLevel() >= elements.get(i).getLevel()) {
					break;
				}
				elementsToDel.add(elements.get(i));
			}
			elements.removeAll(elementsToDel);
		} else {
			element.setExpanded(true);
			int i = 1;
			for (Element e : elementsData) {
				if (e.getParendId() == element.getId()) {
					e.setExpanded(false);
					elements.add(position + (i++), e);
				}
			}
		}
		treeViewAdapter.notifyDataSetChanged();
	}
}
