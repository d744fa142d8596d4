/*
 * Recharge option with name, subname, money string and int check flag.
 */
package com.zenroro.xiaomei.bean;

/**
 * 充值类型
 */
public class ChargeTypeListItem {
	public String name; // 微信/支付宝
	public String subname; // 余额
	public int isCheck;
	public String money;
}
