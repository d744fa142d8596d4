package com.zenroro.xiaomei.util;

import dy.bean.CardItemDetail;

/** Node of the card-type tree: a heading or one of its card items. */
public class CardElement extends TreeElement<String, CardItemDetail> {

	/** A heading, shown by its text. */
	public CardElement(String contentText, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		// A heading carries no item, so getMerchantBranchDetail returns null for it.
		super(contentText, null, level, id, parendId, hasChildren, expanded, three);
	}

	/** A row, shown by the fields of its item. */
	public CardElement(CardItemDetail merchantBranchDetail, int level, int id,
			int parendId, boolean hasChildren, boolean expanded, boolean three) {
		// The row's text is its item's title. A null item gives a row with null text and no item.
		super(merchantBranchDetail == null ? null : merchantBranchDetail.title, merchantBranchDetail,
				level, id, parendId, hasChildren, expanded, three);
	}
}
