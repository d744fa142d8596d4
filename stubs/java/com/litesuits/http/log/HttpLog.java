/* Stand-in for LiteHttp's com.litesuits.http.log.HttpLog (not served by any registry): writes to android.util.Log
 * while isPrint is true. */
package com.litesuits.http.log;

import android.util.Log;

public final class HttpLog {
    private static final String TAG = "HttpLog";

    public static boolean isPrint = true;

    private HttpLog() {
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isPrint) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isPrint) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isPrint) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
