package com.zenroro.xiaomei.util;

import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchInfo;

/**
 * Node of the flattened branch-store tree: a city heading (level 0) or one of its stores
 * (level 1). A store points at its heading through parendId.
 */
public class Element {
	private MerchantBranchInfo contentText;
	private MerchantBranchDetail merchantBranchDetail;
	private int level;
	private int id;
	private int parendId;
	private boolean hasChildren;
	private boolean expanded;
	private boolean three;

	/** A city heading. */
	public Element(MerchantBranchInfo contentText, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		this.contentText = contentText;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.expanded = expanded;
		this.three = three;
	}

	/** A store under a city heading. */
	public Element(MerchantBranchDetail merchantBranchDetail, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		this((MerchantBranchInfo) null, level, id, parendId, hasChildren, expanded, three);
		this.merchantBranchDetail = merchantBranchDetail;
	}

	public MerchantBranchInfo getContentText() {
		return contentText;
	}

	public MerchantBranchDetail getMerchantBranchDetail() {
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
