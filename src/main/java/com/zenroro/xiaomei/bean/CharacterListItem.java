/*
 * Serializable character entry with company and personal titles; is_link is an int flag.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class CharacterListItem implements Serializable{
	public String character_id;
	public String title_company;
	public int is_link;
	public String description;
	public String title_personal;
}
