/*
 * Base response carrying industry options as IndustryItem entries.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class IndustryResp extends BaseBean {
	public List<IndustryItem> list;
}
