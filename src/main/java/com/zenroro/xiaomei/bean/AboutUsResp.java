/*
 * Base response plus a list of AboutPrep title-and-url entries.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class AboutUsResp extends BaseBean {

	public List<AboutPrep> list;
}
