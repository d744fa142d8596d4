package com.zenroro.xiaomei.util;

/**
 * Values the server sends in message rows.
 */
public class ArgsKeyList {

	/** link_type of a message row. */
	public static class MessageType {
		/** The row opens its url in a web page. */
		public static final String LINK_TYPE_URL = "url";
	}
}
