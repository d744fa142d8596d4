package com.zenroro.xiaomei.util;

/**
 * Node of a flattened two-level tree: a heading (level 0) or one of its rows (level 1). Children
 * point at their heading through parendId; the list shows a child only while its heading is
 * expanded. T is what a heading shows, D the item a row stands for.
 */
public class TreeElement<T, D> {
	private T contentText;
	private D merchantBranchDetail;
	private int level;
	/**
	 * A row whose parendId equals a heading's id is the one inserted under that heading when the
	 * heading opens.
	 */
	private int id;
	private int parendId;
	private boolean hasChildren;
	/**
	 * expanded is the only field that changes after construction. The click listener flips it and
	 * adds or removes the visible children to match.
	 */
	private boolean expanded;
	private boolean three;

	protected TreeElement(T contentText, D merchantBranchDetail, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		this.contentText = contentText;
		this.merchantBranchDetail = merchantBranchDetail;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.expanded = expanded;
		this.three = three;
	}

	public T getContentText() {
		return contentText;
	}

	public D getMerchantBranchDetail() {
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
