/*
 * Serializable holder of one advertisement image path, nested in AdImageResp.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

/**
 * 广告图片数据
 */
@SuppressWarnings("serial")
public class AdImageData implements Serializable {
	public String advPath; //图片路径
}
