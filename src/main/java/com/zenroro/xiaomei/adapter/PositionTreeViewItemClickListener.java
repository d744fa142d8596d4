/*
 * Handles taps in the position tree. Tapping a branch toggles it, removing its visible descendants
 * from the adapter's row list or inserting its direct children from the full data, then refreshes
 * the list. Tapping a leaf prints its position id and title to standard output and passes the same
 * two values to the PositionSelectionClickEvent given at construction.
 */
package com.zenroro.xiaomei.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zenroro.xiaomei.requirement.ViewPositionSelection;
import com.zenroro.xiaomei.util.PositionElement;

import java.util.ArrayList;

public class PositionTreeViewItemClickListener implements AdapterView.OnItemClickListener {
	private PositionTreeViewAdapter treeViewAdapter;
	private Activity activity;
	/**
	 * Called for every leaf tap with no null check, so it must be set before leaves can be
	 * clicked.
	 */
	private ViewPositionSelection.PositionSelectionClickEvent positionSelectionClickEvent;
	public PositionTreeViewItemClickListener(PositionTreeViewAdapter treeViewAdapter, Activity activity,ViewPositionSelection.PositionSelectionClickEvent positionSelectionClickEvent) {
		this.treeViewAdapter = treeViewAdapter;
		this.activity = activity;
		this.positionSelectionClickEvent=positionSelectionClickEvent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PositionElement element = (PositionElement) treeViewAdapter.getItem(position);
		ArrayList<PositionElement> elements = treeViewAdapter.getElements();
		ArrayList<PositionElement> elementsData = treeViewAdapter.getElementsData();

		if (element.isHasChildren()) {
			if (element.isExpanded()) {
				element.setExpanded(false);
				ArrayList<PositionElement> elementsToDel = new ArrayList<PositionElement>();
				// Descendants sit right after the parent at deeper levels; the loop stops at the
				// first row at the same or a shallower level. With clicked level 1 and following
				// levels 2, 3, 1, only the first two are removed.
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
				// Inserts only direct children, in elementsData order right after the parent, each
				// reset to collapsed so deeper levels stay hidden; three children of row 0 go to
				// rows 1 to 3.
				for (PositionElement e : elementsData) {
					if (e.getParendId() == element.getId()) {
						e.setExpanded(false);
						elements.add(position + (i++), e);
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		} else {
			System.out.println("element.getMerchantBranchDetail().id="+element.getMerchantBranchDetail().position_id+element.getMerchantBranchDetail().title);
			positionSelectionClickEvent.eventType(element.getMerchantBranchDetail().position_id,element.getMerchantBranchDetail().title);
		
		}
	}
}
