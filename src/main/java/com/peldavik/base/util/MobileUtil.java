package com.peldavik.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 手机屏幕、版本信息
 */
public class MobileUtil {

    private MobileUtil() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 44dp at density 3 gives 132 and 0.5dp at density 1.5
     * gives 1.
     */
    public static int dpToPx(Context context, int dp) {
        // For negative dp the truncation goes toward zero, e.g. -1dp at density 1.2 gives 0.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Float overload for fractional dp such as 0.5, with the same rounding.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 系统版本号，如 "9"
     */
    public static String getSystemVeriosn() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's versionName; "" when the context is null or the package is not found.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // versionName is null when the manifest sets none, hence the check below.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
