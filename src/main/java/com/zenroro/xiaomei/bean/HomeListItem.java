package com.zenroro.xiaomei.bean;

public class HomeListItem {
	/**
	 * title : 候选人
	 * url : app://candidate
	 * number : 4
	 */

	public String title;//候选人
	public String url;//app://candidate
	public String number;
	public String icon;
	public String type;
}
