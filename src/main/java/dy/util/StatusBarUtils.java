/*
 * Window and decor-view helpers that draw content under the status bar, colour the bar and switch
 * its icons between light and dark. The colour and icon calls check the Android version first and
 * skip, or return false, where the feature is missing.
 */
package dy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.peldavik.base.util.StatusBarUtil;

/**
 * 沉浸式状态栏：透明状态栏、状态栏颜色、深色图标
 */
public class StatusBarUtils {

	private StatusBarUtils() {
	}

	/**
	 * 内容根布局是否为状态栏留出位置
	 */
	public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of android.R.id.content is the layout passed to setContentView; before
		// that call there is nothing to change.
		if (content != null && content.getChildCount() > 0) {
			content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
		}
	}

	/**
	 * 内容延伸到状态栏下，状态栏透明
	 */
	public static void setTranslucentStatus(Activity activity) {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The translucent flag adds a system tint, so it is cleared and the window draws its
			// own transparent bar background instead.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			View decorView = window.getDecorView();
			// The layout flags let content extend under the status bar and keep any visibility
			// flags already set.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			// Below Lollipop there is no setStatusBarColor, so the translucent flag is used
			// instead.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}

	/**
	 * dark为true时状态栏文字和图标为深色（浅色背景用），Android 6.0以下不支持时返回false
	 */
	public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		View decorView = activity.getWindow().getDecorView();
		// Only the light-status-bar bit changes, so flags set elsewhere, such as those from
		// setTranslucentStatus, are kept.
		int flags = decorView.getSystemUiVisibility();
		if (dark) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decorView.setSystemUiVisibility(flags);
		return true;
	}

	public static int getStatusBarHeight(Context context) {
		// Delegates to StatusBarUtil.
		return StatusBarUtil.getStatusBarHeight(context);
	}
}
