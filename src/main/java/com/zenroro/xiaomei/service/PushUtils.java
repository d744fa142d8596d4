package com.zenroro.xiaomei.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push helpers.
 */
public class PushUtils {

	/**
	 * Reads a meta-data value of the application from the manifest (e.g. the push api_key); null
	 * when it is not declared.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// The value is read as an Object, so a key the manifest parses as a number still
				// comes back, as its text.
				Object value = metaData.get(metaKey);
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package. On failure it falls through to return null.
			e.printStackTrace();
		}
		return null;
	}
}
