/*
 * Company and contact settings record. Despite the Resp suffix it does not extend BaseBean, so it
 * has no success or error fields. Every field is a string except contactList, which holds a single
 * ContactItem rather than a list. baidu_map and google_map are kept side by side.
 */
package com.zenroro.xiaomei.bean;

/**
 * 客户设置
 */
public class CompanyInfoListResp {
	public String comments;
	public String description;
	public String add_time;
	public String password;
	public String setup;
	public String status;
	public String user_name;
	public String street;
	public String merchant_id;
	public String company_id;
	public String full_name;
	public String logo;
	public String contact_id;
	public String contact;
	public String baidu_map;
	public String google_map;
	public String country;
	public String position;
	public String title;
	public String province;
	public String city;
	public String telephone;
	public String mobile;
	public String postal_code;
	public String email;
	public String scale;
	public String address;
	public String scale_id;
	public String industry;
	public String industry_id;
	public ContactItem contactList;
	public String email_validated;
}
