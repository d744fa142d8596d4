package com.zenroro.xiaomei.util;

import dy.bean.CardItemDetail;

/**
 * Node of a flattened two-level tree: a heading (level 0) or one of its rows (level 1). Children
 * point at their heading through parendId; the list shows a child only while its heading is
 * expanded.
 */
public class CardElement {
	private String contentText;
	private CardItemDetail merchantBranchDetail;
	private int level;
	private int id;
	private int parendId;
	private boolean hasChildren;
	private boolean expanded;
	private boolean three;

	/** A heading, shown by its text. */
	public CardElement(String contentText, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		this.contentText = contentText;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.expanded = expanded;
		this.three = three;
	}

	/** A row, shown by the fields of its item. */
	public CardElement(CardItemDetail merchantBranchDetail, int level, int id,
			int parendId, boolean hasChildren, boolean expanded, boolean three) {
		this(merchantBranchDetail == null ? null : merchantBranchDetail.title, level, id, parendId,
				hasChildren, expanded, three);
		this.merchantBranchDetail = merchantBranchDetail;
	}

	public String getContentText() {
		return contentText;
	}

	public CardItemDetail getMerchantBranchDetail() {
		return merchantBranchDetail;
	}

	public int getLevel() {
		return level;
	}

	public int getId() {
		return id;
	}

	public int getParendId() {
		return parendId;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isThree() {
		return three;
	}
}
