/*
 * Code-check reply adding uid and companyId to the base fields.
 */
package com.zenroro.xiaomei.bean;

/**
 * 验证验证码
 */
public class CheckCodeResp extends BaseBean {
	public String uid;
	public String companyId; //1：未绑卡的企业会员
}
