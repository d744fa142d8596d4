/*
 * Snapshots the current display metrics into a new instance of this DisplayMetrics subclass.
 */
package dy.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息（宽高像素、密度）
 */
public class ScreenInfo extends DisplayMetrics {

	public static ScreenInfo getScreenInfo(Context context) {
		ScreenInfo info = new ScreenInfo();
		// setTo copies the values, so later rotation or resizing is not reflected.
		info.setTo(context.getResources().getDisplayMetrics());
		return info;
	}
}
