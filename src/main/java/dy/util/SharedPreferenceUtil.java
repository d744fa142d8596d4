package dy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	
	
	public static boolean isLogin(Context context) {
		return SharedPreferenceUtil.getUserSharePrerences(context).getBoolean(
				"is_login", false);
	}

	/**
	 * All values live in the one private file "sharedpreference_id".
	 */
	public static SharedPreferences getUserSharePrerences(Context context) {
		return context.getSharedPreferences("sharedpreference_id",
				Context.MODE_PRIVATE);
	}

	public static void putInfoString(Context context, String key, String info) {
		SharedPreferences sp = SharedPreferenceUtil
				.getUserSharePrerences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, info);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public static String getInfoString(Context context, String key) {
		SharedPreferences sp = SharedPreferenceUtil
				.getUserSharePrerences(context);
		// A missing key reads as an empty string, never null.
		return sp.getString(key, "");
	}
	
	public static void putInfoBoolean(Context context, String key, boolean info) {
		SharedPreferences sp = SharedPreferenceUtil
				.getUserSharePrerences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, info);
		editor.commit();
	}

	public static void putIntInfo(Context context, String key, int info) {
		SharedPreferences sp = SharedPreferenceUtil
				.getUserSharePrerences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, info);
		editor.commit();
	}

	public static boolean getInfoBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences sp = SharedPreferenceUtil
				.getUserSharePrerences(context);
		return sp.getBoolean(key, defaultValue);
	}

}
