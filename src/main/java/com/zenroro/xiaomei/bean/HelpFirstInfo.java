package com.zenroro.xiaomei.bean;

public class HelpFirstInfo {
	/**
	 * category_id : 48
	 * title : 使用帮助
	 */

	public String category_id;
	public String title;
}
