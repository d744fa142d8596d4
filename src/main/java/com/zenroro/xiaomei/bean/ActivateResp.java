package com.zenroro.xiaomei.bean;

/**
 * Fields of an activation result, all kept as strings; money is text such as "0.00".
 */
public class ActivateResp extends BaseBean {

	/**
	 * type : card
	 * title : 微信/支付宝
	 * time : null
	 * money : 0.00
	 * password :
	 */

	public String type;
	public String title;
	public String time;
	public String money;
	public String password;
}
