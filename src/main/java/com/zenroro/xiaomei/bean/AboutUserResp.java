/*
 * Response on the imported dy.bean BaseBean, carrying AboutUserItem entries.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;
import dy.bean.BaseBean;

public class AboutUserResp extends BaseBean {

	public List<AboutUserItem> list;
}
