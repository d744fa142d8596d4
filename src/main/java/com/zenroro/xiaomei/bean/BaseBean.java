/*
 * Shared reply fields success, error and data, also usable as a litesuits HttpParam.
 */
package com.zenroro.xiaomei.bean;

import com.litesuits.http.request.param.HttpParam;

import java.io.Serializable;

public class BaseBean implements Serializable, HttpParam {
	public int success;

	public String error;

	public String data;

}
