/* Stand-in for JPush's JPushInterface (not served by any registry): no push server here; it records
 * init/debug/resume calls and gives the registration id from the setting stub.jpush.registrationId
 * (default a fixed made-up id in JPush's format), or "" before init. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean initialized;

    /**
     * Only logs; the real JPush switches its own debug logging.
     */
    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush " + context.getPackageName());
    }

    public static String getRegistrationID(Context context) {
        if (!initialized) {
            return "";
        }
        // The id is given at once after init; real JPush gets it from its server.
        return System.getProperty("stub.jpush.registrationId", "190e35f7e0000000000");
    }
}
