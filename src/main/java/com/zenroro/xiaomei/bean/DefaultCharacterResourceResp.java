/*
 * Base response whose list field holds one DefaultCharacterResourceRespData object.
 */
package com.zenroro.xiaomei.bean;

public class DefaultCharacterResourceResp extends BaseBean{
	public DefaultCharacterResourceRespData list;
}
