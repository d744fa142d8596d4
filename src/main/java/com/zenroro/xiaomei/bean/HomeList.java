/*
 * Home page entry: title, app url, number, icon and type strings.
 */
package com.zenroro.xiaomei.bean;

/**
 * 企业首页列表
 */
public class HomeList{
	public String title;//候选人
	public String url;//app://candidate
	public String number;
	public String icon;
	public String type;
}
