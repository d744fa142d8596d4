/*
 * Serializable company summary for the home page. messageCount and is_authentication are ints,
 * while every other field, flags and ids included, is a string.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

/**
 * 企业信息
 */

public class CompanyDetail implements Serializable {
	public String userName;
	public int messageCount;
	public String title;
	public String logo; //图片文件
	public String is_binding;
	public int is_authentication;
	public String is_brand;
	public String companyid;
	public String industry_id;
	public String version;
	public String bg_color;//背景色
	public String successed;
}
