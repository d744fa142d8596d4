/*
 * Reply on the imported dy.bean BaseBean carrying first-level help groups.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;
import dy.bean.BaseBean;

public class HelpResp extends BaseBean {
	public List<HelpFirstItem> list;
}
