/* Stand-in for Baidu Mobstat's StatService (not served by any registry): records page events in the log;
 * nothing is sent. */
package com.baidu.mobstat;

import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {

    private static final String TAG = "Mobstat StatService";

    public static void onResume(Fragment fragment) {
        Log.d(TAG, "onResume " + fragment.getClass().getName());
    }

    public static void onPause(Fragment fragment) {
        Log.d(TAG, "onPause " + fragment.getClass().getName());
    }
}
