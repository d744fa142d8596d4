/* Stand-in for ShareSDK's ShareSDK entry point (not served by any registry): hands out the stand-in
 * platforms by name (see Platform). */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

    public static void initSDK(Context context) {
        Log.i("ShareSDK", "share stand-in initialised for " + context.getPackageName());
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
