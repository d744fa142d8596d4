/*
 * Base response whose list field holds one CompanyIndexList object.
 */
package com.zenroro.xiaomei.bean;

/**
 * 企业首页
 */
public class CompanyIndexResp extends BaseBean{
	public CompanyIndexList list;
}
