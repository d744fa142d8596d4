/*
 * Collects share content through setters; show then opens a dialog listing four platforms. Picking
 * one builds ShareSDK webpage parameters from the stored fields and shares to that platform,
 * reporting to the stored callback. share reads the fields when the user picks, so set the content
 * and callback before then.
 */
package dy.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 一键分享：弹出平台列表（微信好友、朋友圈、QQ、QQ空间），选中后以网页形式分享到该平台，结果回调给setCallback设置的监听
 */
public class OnekeyShare {

	/**
	 * Parallel arrays: the dialog's item index selects the platform name at the same position,
	 * e.g. index 2 gives QQ.NAME. Keep both arrays the same length and order.
	 */
	private static final String[] PLATFORM_TITLES = { "微信好友", "微信朋友圈", "QQ", "QQ空间" };
	private static final String[] PLATFORM_NAMES = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME };

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String comment;
	/** 网站名和网址（QQ空间显示），分享参数的替代品没有这两项，暂不传出 */
	private String site;
	private String siteUrl;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * 分享结果的监听（选平台前设置即可）
	 */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * AlertDialog needs a context that can show windows, normally an Activity. The same context is
	 * later used to get the platform.
	 */
	public void show(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("分享到")
				.setItems(PLATFORM_TITLES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORM_NAMES[which]);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void share(Context context, String platformName) {
		Platform.ShareParams params = new Platform.ShareParams();
		// Every platform gets the same webpage-type parameters; only the platform name differs
		// between picks.
		params.setShareType(Platform.SHARE_WEBPAGE);
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setUrl(url);
		params.setComment(comment);
		Platform platform = ShareSDK.getPlatform(context, platformName);
		// The listener is attached just before sharing, so each share reports to the callback that
		// is set at that moment.
		platform.setPlatformActionListener(callback);
		platform.share(params);
	}
}
