/*
 * Lazily created singleton that reports the screen width in pixels.
 */
package dy.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

	private static ScreenUtil instance;
	private Context context;

	private ScreenUtil(Context context) {
		// Only the first caller's context is used, reduced to the application context; later
		// arguments are ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized ScreenUtil instance(Context context) {
		if (instance == null) {
			instance = new ScreenUtil(context);
		}
		return instance;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
