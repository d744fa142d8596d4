package com.zenroro.xiaomei.bean;

/**
 * 选滚轮获取用户所在行业
 */
public class IndustryItem {
	/**
	 * industry_id : 9
	 * title : 金融/银行/投资/证券/保险
	 * description :
	 * is_show : 1
	 * is_checked : 0
	 * add_time : 1413723673
	 * status : -1
	 */

	public String industry_id;
	public String title;
	public String description;
	public String is_show;
	/**
	 * is_checked is an int here.
	 */
	public int is_checked;
	public String add_time;
	public String status;
}
