package com.zenroro.xiaomei.util;

import dy.bean.RecruitPositionDetail;

/** Node of the position tree: a heading or one of its positions. */
public class PositionElement extends TreeElement<String, RecruitPositionDetail> {

	/** A heading, shown by its text. */
	public PositionElement(String contentText, int level, int id, int parendId,
			boolean hasChildren, boolean expanded, boolean three) {
		super(contentText, null, level, id, parendId, hasChildren, expanded, three);
	}

	/** A row, shown by the fields of its item. */
	public PositionElement(RecruitPositionDetail merchantBranchDetail, int level, int id,
			int parendId, boolean hasChildren, boolean expanded, boolean three) {
		super(merchantBranchDetail == null ? null : merchantBranchDetail.title, merchantBranchDetail,
				level, id, parendId, hasChildren, expanded, three);
	}
}
