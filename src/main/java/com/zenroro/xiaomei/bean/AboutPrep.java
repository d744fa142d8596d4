/*
 * Title and url pair, carried as list items in AboutUsResp.
 */
package com.zenroro.xiaomei.bean;

public class AboutPrep {
	public String title;
	public String url;
}
