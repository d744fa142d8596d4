/*
 * Home page data: one CompanyDetail plus HomeList entries, on top of the BaseBean fields.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class CompanyIndexList extends BaseBean {
	public CompanyDetail company; //企业信息
	public List<HomeList> list;
}
