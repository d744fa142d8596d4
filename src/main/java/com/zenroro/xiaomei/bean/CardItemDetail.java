package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class CardItemDetail implements Serializable {
	/**
	 * type : card
	 * title : 微信/支付宝
	 * time :
	 * money : 0.00
	 * description :
	 */
	public String type;
	public String title;
	public String time;
	public String money;
	public String description;
}
