package com.zenroro.xiaomei.bean;

import java.util.List;

public class HelpFirstItem {
	/**
	 * Section header plus its articles.
	 */
	public HelpFirstInfo info;
	public List<HelpSecondItem> list;
}
