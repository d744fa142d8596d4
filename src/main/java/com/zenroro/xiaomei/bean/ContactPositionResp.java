/*
 * Base response carrying position titles as ContactPositionItem entries.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ContactPositionResp extends BaseBean {
	public List<ContactPositionItem> list;
}
