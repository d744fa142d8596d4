/*
 * Pairs cached response text with the ETag that identifies it.
 */
package com.zenroro.xiaomei.util;

public class HttpEtagCache {
	//缓存内容
	public String cacheContent;
	//对应缓存内容的标识
	public String eTag;
}
