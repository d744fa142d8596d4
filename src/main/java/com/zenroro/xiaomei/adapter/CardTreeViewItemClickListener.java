/*
 * Handles taps on the card tree. Tapping a branch collapses it by deleting its visible descendants
 * from the adapter's row list, or expands it by inserting its direct children from the full data,
 * then refreshes the list. Tapping a leaf opens ActivateCardActivity with the leaf's merchant
 * branch detail under the "cardtype" extra.
 */
package com.zenroro.xiaomei.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenroro.xiaomei.ActivateCardActivity;
import com.zenroro.xiaomei.util.CardElement;

import java.util.ArrayList;

public class CardTreeViewItemClickListener implements AdapterView.OnItemClickListener {
	private CardTreeViewAdapter treeViewAdapter;
	private Activity activity;
	public CardTreeViewItemClickListener(CardTreeViewAdapter treeViewAdapter, Activity activity) {
		this.treeViewAdapter = treeViewAdapter;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CardElement element = (CardElement) treeViewAdapter.getItem(position);
		ArrayList<CardElement> elements = treeViewAdapter.getElements();
		ArrayList<CardElement> elementsData = treeViewAdapter.getElementsData();

		if (element.isHasChildren()) {
			if (element.isExpanded()) {
				element.setExpanded(false);
				ArrayList<CardElement> elementsToDel = new ArrayList<CardElement>();
				// Descendants directly follow their parent at a greater level, so the scan stops
				// at the first row at the same or a shallower level; e.g. clicked row 2 at level
				// 0, rows 3 to 5 at levels 1, 2, 1 and row 6 at level 0 removes rows 3 to 5.
				for (int i = position + 1; i < elements.size(); i++) {
					if (element.getLevel() >= elements.get(i).getLevel()) {
						break;
					} else {
						elementsToDel.add(elements.get(i));
					}
				}
				elements.removeAll(elementsToDel);
				treeViewAdapter.notifyDataSetChanged();
			} else {
				element.setExpanded(true);
				int i = 1;
				// Only direct children are inserted, in elementsData order right after the parent,
				// each marked collapsed so its own children stay hidden; two children of row 4
				// land at rows 5 and 6.
				for (CardElement e : elementsData) {
					if (e.getParendId() == element.getId()) {
						e.setExpanded(false);
						elements.add(position + (i++), e);
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		} else {
			Intent intent = new Intent(activity,ActivateCardActivity.class);
			intent.putExtra("cardtype",element.getMerchantBranchDetail());
			activity.startActivity(intent);
		
		}
	}
}
