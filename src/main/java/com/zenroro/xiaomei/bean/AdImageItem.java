/*
 * Advertisement entry with id, title, image url and start/end times as strings.
 */
package com.zenroro.xiaomei.bean;

/**
 * 广告图片对象
 */
public class AdImageItem {
	public String id; //广告id
	public String title;
	public String imageUrl;
	public String starttime;
	public String endtime;
}
