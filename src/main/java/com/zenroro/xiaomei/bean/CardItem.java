/*
 * Titled group of CardItemDetail rows; in the sample, card and recharge rows carry money as signed
 * strings.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class CardItem {
	/**
	 * title :
	 * list : [{"type":"card","title":"微信/支付宝","time":"","money":"0.00","description":""},{"type":"recharge","title":"201707","time":"2017-07-10 13:54:56","money":"-10.00","description":""}]
	 */

	public String title;
	public List<CardItemDetail> list;
}
