package com.zenroro.xiaomei.bean;

/**
 * getui id
 */
public class CidResp extends BaseBean {
	/**
	 * Uid returned when the client id is registered.
	 */
	public String uid;
}
