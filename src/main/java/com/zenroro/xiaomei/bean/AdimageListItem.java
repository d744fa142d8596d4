/*
 * Serializable advertisement record in which every field is a string, including the order, the
 * date range, the link type, id and url, and the show and checked flags.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class AdimageListItem implements Serializable {
	public String id;

	public String title;

	public String photo;

	public String ad_image;

	public String description;

	public String order_index;

	public String start_date;

	public String end_date;

	public String link_type;

	public String link_id;

	public String link_url;

	public String topic_id;

	public String is_show;

	public String is_checked;

	public String other_id;
}
