package com.peldavik.base.util;

import android.content.Context;

/**
 * 状态栏
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * The system's status_bar_height dimension, or 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
