/* Stand-in for Tencent MTA's StatService (not served by any registry): records page events in the log;
 * nothing is sent. */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "MTA StatService";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onStop(Context context) {
        Log.d(TAG, "onStop " + context.getClass().getName());
    }
}
