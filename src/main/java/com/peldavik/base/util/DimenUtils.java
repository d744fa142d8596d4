/*
 * Converts dp to pixels by delegating to MobileUtil.dpToPx.
 */
package com.peldavik.base.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, int dp) {
        return MobileUtil.dpToPx(context, dp);
    }
}
