/* Stand-in for Baidu Push's PushManager (not served by any registry): no push server here; it records
 * start and stop in the log. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "Baidu PushManager";

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "startWork " + loginType + " " + apiKey);
    }

    public static void stopWork(Context context) {
        Log.i(TAG, "stopWork");
    }
}
