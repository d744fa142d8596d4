package com.zenroro.xiaomei.bean;

/**
 * 查看与我相关，同城
 */
public class AboutUserItem {
	/**
	 * user_id : 7008
	 * nick_name : null
	 * gender : 2
	 * dist : 0.0
	 * aword : 1
	 * dist_unit : km
	 */

	public String user_id;
	public String nick_name;
	public String gender;
	public double dist;
	public String logo;
	public String birthday;
	public String aword;
	public String dist_unit;
	public String true_name;
}
