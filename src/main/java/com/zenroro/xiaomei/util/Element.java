package com.zenroro.xiaomei.util;

import dy.bean.branch.MerchantBranchDetail;
import dy.bean.branch.MerchantBranchInfo;

/**
 * Node of the flattened branch-store tree: a city heading (level 0) or one of its stores
 * (level 1). A store points at its heading through parendId.
 */
public class Element extends TreeElement<MerchantBranchInfo, MerchantBranchDetail> {

	/** A city heading. */
	public Element(MerchantBranchInfo contentText, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		// A city heading carries its branch info as content and no store, so
		// getMerchantBranchDetail returns null.
		super(contentText, null, level, id, parendId, hasChildren, expanded, three);
	}

	/** A store under a city heading. */
	public Element(MerchantBranchDetail merchantBranchDetail, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		// A store has no content. The click listener reads merchant_id from its detail, so the
		// detail must not be null.
		super(null, merchantBranchDetail, level, id, parendId, hasChildren, expanded, three);
	}
}
