/* Stand-in for the Baidu Map SDK's SDKInitializer (not served by any registry): records that the SDK was
 * initialised; the stand-in map needs no key or native library. */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    public static void initialize(Context context) {
        Log.i("SDKInitializer", "map stand-in initialised for " + context.getPackageName());
    }
}
