/*
 * Serializable event payload with a message, link type and id, title, click flag and an int
 * position.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

/**
 * Des: event
 */
public class EventBean  implements Serializable{

	public String message;
	public String is_click;
	public int position;
	public String link_id;
	public String link_type;
	public String title;
}
