/*
 * Builds a two-level tree of recruit positions from the response and shows it in the "treeview"
 * list. Each top-level item and each of its child details becomes a PositionElement. elementsData
 * holds every node, and elements holds only the rows currently shown. Both lists go to
 * PositionTreeViewAdapter, and the item-click listener gets the adapter and the callback. When the
 * response list is null, only a toast is shown and no adapter is attached.
 */
package com.zenroro.xiaomei.requirement;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenroro.xiaomei.R;
import com.zenroro.xiaomei.adapter.PositionTreeViewAdapter;
import com.zenroro.xiaomei.adapter.PositionTreeViewItemClickListener;
import dy.bean.RecruitPositionDetail;
import dy.bean.RecruitPositionItem;
import dy.bean.RecruitPositionResp;
import dy.util.MentionUtil;
import com.zenroro.xiaomei.util.PositionElement;

import java.util.ArrayList;
import java.util.List;

public class ViewPositionSelection {
	public View view;
	public Context context;
	/**
	 * Visible rows in display order; it grows as nodes are expanded.
	 */
	private ArrayList<PositionElement> elements;
	/**
	 * Every node at both levels, searched by parent id to find children.
	 */
	private ArrayList<PositionElement> elementsData;

	private List<String> topElements = new ArrayList<String>();
	private List<RecruitPositionItem> merchantBranchItems = new ArrayList<RecruitPositionItem>();
	private List<RecruitPositionDetail> cityListThrees = new ArrayList<RecruitPositionDetail>();
	private PositionSelectionClickEvent positionSelectionClickEvent;
	public interface PositionSelectionClickEvent {
		public void eventType(String position_id, String title);
	}
	
	public ViewPositionSelection(Context context, View view, RecruitPositionResp getPositionResp, PositionSelectionClickEvent positionSelectionClickEvent) {
		this.context = context;
		this.view = view;
		this.positionSelectionClickEvent = positionSelectionClickEvent;
		if (getPositionResp.list != null) {
			init(getPositionResp);
			initData();
		} else {
			MentionUtil.showToast(context, "岗位列表为空");
		}
	}
	
	/**
	 * Does nothing; all setup happens in the constructor.
	 */
	public void createView() {
		
	}
	
	private void init(RecruitPositionResp cardTypeResp) {
		elements = new ArrayList<PositionElement>();
		elementsData = new ArrayList<PositionElement>();
		int threeId = 0;
		for (int i = 0; i < cardTypeResp.list.size(); i++) {
			merchantBranchItems.add(cardTypeResp.list.get(i));
			topElements.add(cardTypeResp.list.get(i).title);
		}
		// Second-level ids start after the top-level ids.
		threeId = merchantBranchItems.size();
		for (int i = 0; i < merchantBranchItems.size(); i++) {
			PositionElement topElement = new PositionElement(topElements.get(i), 0, i, -1, true, true, true);
			elements.add(topElement);
			elementsData.add(topElement);
			for (int j = 0; j < merchantBranchItems.get(i).list.size(); j++) {
				// Level-1 child of topElement. Example with two top items: threeId starts at 2;
				// children of item 0 get ids 2 and 3; children of item 1 get 1+4=5 and 1+5=6.
				// These ids never collide with top ids 0..N-1.
				PositionElement secondElement = new PositionElement(merchantBranchItems.get(i).list.get(j), 1, i + (threeId++), topElement.getId(), false, false, false);
				elementsData.add(secondElement);
				cityListThrees.add(merchantBranchItems.get(i).list.get(j));
			}
		}
	}

	private void initData() {
		ListView treeview = (ListView) view.findViewById(R.id.treeview);
		final PositionTreeViewAdapter treeViewAdapter = new PositionTreeViewAdapter((Activity) context, elements, elementsData, ((Activity) context).getLayoutInflater());
		final PositionTreeViewItemClickListener treeViewItemClickListener = new PositionTreeViewItemClickListener(treeViewAdapter, (Activity) context, positionSelectionClickEvent);
		treeview.setAdapter(treeViewAdapter);
		// Expand every expanded node by inserting its children right after it.
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).isExpanded()) {
				elements.get(i).setExpanded(true);
				int j = 1;
				// Children are inserted right after their parent at i+1, i+2 and so on, and the
				// outer loop's size check then reaches them. Marking them not expanded keeps those
				// later passes from expanding them again.
				for (PositionElement e : elementsData) {
					if (e.getParendId() == elements.get(i).getId()) {
						e.setExpanded(false);
						elements.add(i + j, e);
						j++;
					}
				}
			}
			// Runs once per outer pass, so the adapter is refreshed after each parent's children
			// are inserted.
			treeViewAdapter.notifyDataSetChanged();
		}
		treeview.setOnItemClickListener(treeViewItemClickListener);
	}
}
