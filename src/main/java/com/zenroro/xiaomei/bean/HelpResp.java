package com.zenroro.xiaomei.bean;

import java.util.List;

public class HelpResp extends BaseBean {
	/**
	 * Help sections.
	 */
	public List<HelpFirstItem> list;
}
