package com.zenroro.xiaomei.bean;

import java.util.List;

public class AboutUserResp extends BaseBean {

	/**
	 * List of nearby or related users.
	 */
	public List<AboutUserItem> list;
}
