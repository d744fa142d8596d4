/* Stand-in for LiteCommon's com.litesuits.android.log.Log (not served by any registry): writes to android.util.Log. */
package com.litesuits.android.log;

public final class Log {

    private Log() {
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }
}
