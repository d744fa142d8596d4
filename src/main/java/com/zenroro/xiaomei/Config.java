/*
 * Defines a root path constant and a file path built by appending a name to it.
 */
package com.zenroro.xiaomei;

import android.annotation.SuppressLint;

public class Config {
	/** 手机存储卡路径 **/
	@SuppressLint("SdCardPath")
	public final static String savePath = "/xiaomei";
	/** 版本更新保存的文件名 **/
	public final static String saveFileName = savePath + "/xiaomei_dz_apk";

}
