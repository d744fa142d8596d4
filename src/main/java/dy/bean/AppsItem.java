/*
 * Describes one downloadable app together with its local download state. t_install moves among the
 * T_ constants, while progress, iconBitmap and downLoadApk hold client-side data beside the
 * server's string fields.
 */
package dy.bean;

import android.graphics.Bitmap;

import java.io.File;

public class AppsItem {

	/**
	 * The type field is a String, so it has to be parsed before it can be compared with these int
	 * kinds.
	 */
	public static final int TYPE_MRP = 1;
	public static final int TYPE_APK = 2;
	// 未安装，已安装，已下载完成
	public static final int T_INSTALL = 0;
	public static final int T_DOWNLOADING = 1;
	public static final int T_INSTALLED = 2; // 点击启动app
	public static final int T_DOWNLOADED = 3;
	public static final int T_CANCELING = 4; // 取消安装

	public int id;//唯一标识 1和2
	/**
	 * Defaults to T_INSTALL (0), so an item that has never been touched reads as not installed.
	 */
	public int t_install = T_INSTALL;
	public String title;// "五笔输入法",
	public String des;// "专为初学掌握五笔的用户设计，最适合零基础的五笔学习必备输入法。",
	public String des_short;// "五笔新手的最佳起步工具，无需注册登录，即下即用，快速帮助您入门、掌握五笔。",
	/**
	 * 当前总的下载人数
	 */
	public String download_count;// "6945",
	public String version;// "4.5.0.0",
	public String url;
	public String size;// 23,
	public String db_star;// 5,
	public Bitmap iconBitmap;
	public String icon;
	public String type;// 2,3 是apk的 ，1 mrp 2为internal，3
	public String fl;// 9 软件分类：参看应用的分类定义
	/**
	 * 赚取积分===预计可得积分(最终)
	 */
	public String bonus;// 2
	public String bb;// "名片",
	public String pkg;
	public String is_download;// 1,是否可下载(可积分)1是，0否

	/**
	 * apk、mrp临时文件，用于下载完成后解压下载的文件，生成的图标等
	 */
	public File downLoadApk;
	/**
	 * 注意：可为不稳定的
	 */
	public String app_id;// "1",
	/**
	 * 下载进度条的百分比
	 */
	public int progress;

}
