/*
 * Base response carrying the card groups as a list of CardItem.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class CardTypeResp extends BaseBean {

	public List<CardItem> list;

}
