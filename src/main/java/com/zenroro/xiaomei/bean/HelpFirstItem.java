/*
 * Help category pairing imported dy.bean info with its second-level entries.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;
import dy.bean.HelpFirstInfo;
import dy.bean.HelpSecondItem;

public class HelpFirstItem {
	public HelpFirstInfo info;
	public List<HelpSecondItem> list;
}
