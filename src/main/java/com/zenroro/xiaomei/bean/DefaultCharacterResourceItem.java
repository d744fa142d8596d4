package com.zenroro.xiaomei.bean;

public class DefaultCharacterResourceItem {

	/**
	 * character_id : 5420
	 * title_company : 希望求职者有良好的媒体营销/新媒体营销经验，并有相应的运营推广经验。
	 * title_personal : 希望求职者有良好的媒体营销/新媒体营销经验，并有相应的运营推广经验。
	 * unit : 个环节
	 * is_link : 0
	 * description :
	 * is_checked : 1
	 */

	public String character_id;
	public String title_company;
	public String title_personal;
	public String unit;
	public int is_link;
	public String description;
	public int is_checked;
}
