/*
 * Holds only the application context of whatever context it is given.
 */
package dy.util;

import android.content.Context;

/**
 * 权限检查（启动页创建；目前没有调用方做检查）
 */
public class PermissionsChecker {

	private final Context context;

	public PermissionsChecker(Context context) {
		this.context = context.getApplicationContext();
	}
}
