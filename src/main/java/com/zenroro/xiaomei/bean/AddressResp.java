/*
 * Base response carrying a list of AddressItem address records.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

/**
 *  地址类列表
 */
public class AddressResp extends BaseBean {
	public List<AddressItem> list;
}
