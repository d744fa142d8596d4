/*
 * Base response carrying contact records as a list of ContactItem.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ContactListResp extends BaseBean {
	public List<ContactItem> list;
}
