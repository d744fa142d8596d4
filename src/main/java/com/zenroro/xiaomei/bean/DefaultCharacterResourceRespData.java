/*
 * Pairs responsibility items with default character items for one reply.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class DefaultCharacterResourceRespData {
	public List<ResponsibilityItem> responsibilityList;
	public List<DefaultCharacterResourceItem> characterList;
}
