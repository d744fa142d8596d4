package com.peldavik.base.util;

import android.content.Context;

/**
 * 全局Context，Application启动时调用init
 */
public class Util {

    private static Context context;

    private Util() {
    }

    /**
     * Keeps the application context, so holding it for the whole process leaks no activity.
     */
    public static void init(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        Util.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return context;
    }
}
