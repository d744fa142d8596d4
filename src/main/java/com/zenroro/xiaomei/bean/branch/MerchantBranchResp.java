package com.zenroro.xiaomei.bean.branch;

import com.zenroro.xiaomei.bean.BaseBean;
import com.zenroro.xiaomei.bean.MerchantBranchList;

/**
 * Holds the branch list response, with the status fields inherited from BaseBean.
 */
public class MerchantBranchResp extends BaseBean {
	public MerchantBranchList list;
}
