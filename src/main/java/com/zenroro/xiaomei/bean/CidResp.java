/*
 * Reply on the imported dy.bean BaseBean adding a uid string.
 */
package com.zenroro.xiaomei.bean;

import dy.bean.BaseBean;

/**
 * getui id
 */
public class CidResp extends BaseBean {
	public String uid;
}
