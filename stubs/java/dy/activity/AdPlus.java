/* Stand-in for the AdPlus ad service call (not served by any registry; ad services are not rebuilt):
 * records the call in the log and returns. */
package dy.activity;

import android.content.Context;
import android.util.Log;

public class AdPlus {

    public void sendMessage(Context context, String appKey) {
        Log.i("AdPlus", "sendMessage " + context.getPackageName() + " " + appKey);
    }
}
