/*
 * Response on the imported dy.bean BaseBean whose data field is one AdImageData object.
 */
package com.zenroro.xiaomei.bean;

import dy.bean.BaseBean;

/**
 * 广告图片
 */
public class AdImageResp extends BaseBean{
	public AdImageData data;
}
