/*
 * Static helpers used across the app, mostly stateless; the typeface cache is the only state. The
 * Hyphenate login reads the role flag and the matching id from SharedPreferenceUtil. It does
 * nothing if that account is already logged in, and otherwise logs out any other account first,
 * logging in only once the logout succeeds.
 */
package dy.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import cn.sharesdk.framework.ShareSDK;

import dy.activity.DemoHelper;
import dy.bean.RecuitDetail;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 公共方法：尺寸换算、用户标识、渠道号、版本号、网络状态、环信登录等
 */
public class Common {

	/** 数字显示用的字体，第一次使用时从assets读出 */
	private static Typeface typeFace;

	private Common() {
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 数字（时间、金额等选择框）用的字体 assets/fonts/DIN-REGULAR.TTF
	 */
	public static Typeface getTypeFace(Context context) {
		// Loaded on the first call and reused afterwards. The application context's assets are
		// used, so no activity is held by the static field.
		if (typeFace == null) {
			typeFace = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/DIN-REGULAR.TTF");
		}
		return typeFace;
	}

	/**
	 * 登录环信：店长用"dz"+companyid，求职者用"dy"+userId；已用别的账号登录时先退出
	 */
	public static void loginHX(Context context) {
		final String hxId;
		if (SharedPreferenceUtil.getInfoBoolean(context, "is_dz", false)) {
			hxId = "dz" + SharedPreferenceUtil.getInfoString(context, "companyid");
		} else {
			hxId = "dy" + SharedPreferenceUtil.getInfoString(context, "userId");
		}
		if (DemoHelper.getInstance().isLoggedIn()) {
			// Same account: nothing to do. A different account is logged out first, and the new
			// login starts only in the logout's onSuccess. If the logout fails, no login is
			// attempted.
			if (hxId.equals(EMClient.getInstance().getCurrentUser())) {
				return;
			}
			DemoHelper.getInstance().logout(false, new EMCallBack() {
				@Override
				public void onSuccess() {
					// Calls the private String overload, not the Context version, so the role is
					// not read again.
					loginHX(hxId);
				}

				@Override
				public void onError(int code, String error) {
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
		} else {
			loginHX(hxId);
		}
	}

	private static void loginHX(String hxId) {
		// 环信账号的密码与账号相同
		EMClient.getInstance().login(hxId, hxId, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * 服务器分配的uid（未登录时也可能有）
	 */
	public static String getUID(Context context) {
		return SharedPreferenceUtil.getInfoString(context, "uid");
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 渠道号：清单里 meta-data BaiduMobAd_CHANNEL 的值，没有时为"000000"
	 */
	public static String getChanel(Context context) {
		String channel = "000000";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data. The resulting exception is
			// caught and "000000" is kept.
			Object value = ai.metaData.get("BaiduMobAd_CHANNEL");
			if (value != null) {
				channel = value.toString();
			}
		} catch (Exception e) {
		}
		return channel;
	}

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * UTF-8 URL编码
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this fallback is not reached in practice.
			return value;
		}
	}

	/**
	 * 初始化分享
	 */
	public static void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}

	/**
	 * 按微博规则计算长度：汉字算1，英文、数字和符号算半个，四舍五入
	 */
	public static long calculateWeiboLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			// Codes 1 to 126 count as half; 0, 127 and above count as one. Example: "ab中" is 0.5 +
			// 0.5 + 1 = 2, and "abc" is 1.5, which rounds up to 2.
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	/**
	 * 服务端说明中的"\n"两个字符换成真正的换行
	 */
	public static String newLine(String text) {
		if (text == null) {
			return null;
		}
		// Replaces the two-character sequence backslash n, not an actual newline.
		return text.replace("\\n", "\n");
	}

	/**
	 * 新的招聘信息草稿（各项都未选）
	 */
	public static RecuitDetail initRecuitDetail() {
		return new RecuitDetail();
	}

	/**
	 * 去掉路径的文件名，只留所在目录，如"/sdcard/DCIM/Camera/a.jpg"得"/sdcard/DCIM/Camera"
	 */
	public static String diverEnd(String path) {
		// A path with no slash comes back unchanged; a trailing slash only removes that slash, so
		// "a/b/" gives "a/b".
		int index = path.lastIndexOf("/");
		if (index < 0) {
			return path;
		}
		return path.substring(0, index);
	}

	/**
	 * 目录（或文件）大小，两位小数加一个单位字母：B、K、M、G，如空目录为".00B"，12MB为"12.00M"
	 */
	public static String getPathSize(File file) {
		long size = getFileSize(file);
		// "#.00" drops a leading zero: 0 gives ".00", 512 gives "512.00" and 1536 bytes gives
		// "1.50" with K.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format((double) size / 1024) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			// 1024*1024*1024 is 2^30, which still fits in int, so these products do not overflow.
			return df.format((double) size / (1024 * 1024)) + "M";
		}
		return df.format((double) size / (1024 * 1024 * 1024)) + "G";
	}

	/**
	 * Recursively sums the lengths of all files under the path. A missing path gives 0, and a
	 * directory that cannot be listed adds nothing.
	 */
	private static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}
}
