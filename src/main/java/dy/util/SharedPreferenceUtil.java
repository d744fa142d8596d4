/*
 * Reads and writes key-value settings in one private preferences file with a fixed name, reached
 * through getUserSharePrerences. isLogin reads the is_login flag and returns false when it is
 * absent.
 */
package dy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	
	
	public static boolean isLogin(Context context) {
		return SharedPreferenceUtil.getUserSharePrerences(context).getBoolean(
				"is_login", false);
	}

	public static SharedPreferences getUserSharePrerences(Context context) {
		return context.getSharedPreferences("sharedpreference_id",
				Context.MODE_PRIVATE);
	}

	public static void putInfoString(Context context, String key, String info) {
		// commit writes synchronously, so the value is on disk once this call returns.
		getUserSharePrerences(context).edit().putString(key, info).commit();
	}

	public static String getInfoString(Context context, String key) {
		// A missing key reads back as an empty string.
		return getUserSharePrerences(context).getString(key, "");
	}
	
	public static void putInfoBoolean(Context context, String key, boolean info) {
		getUserSharePrerences(context).edit().putBoolean(key, info).commit();
	}

	public static void putIntInfo(Context context, String key, int info) {
		getUserSharePrerences(context).edit().putInt(key, info).commit();
	}

	public static boolean getInfoBoolean(Context context, String key, boolean defaultValue) {
		return getUserSharePrerences(context).getBoolean(key, defaultValue);
	}

}
