/*
 * Static helpers around downloaded APK files: locating them in the directory from Globals, asking
 * PackageManager whether a package is installed, launching an installed package, and handing a
 * file to the system installer.
 */
package dy.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import dy.bean.AppsItem;

import java.io.File;

/**
 * apk的保存位置、是否已安装、安装和打开
 */
public class ApkUtils {

	private ApkUtils() {
	}

	/**
	 * 下载项对应的apk文件：下载目录/包名.apk
	 */
	public static File getDownloadFile(AppsItem item) {
		// Falls back to the item id when pkg is null, so id 42 gives 42.apk.
		String name = item.pkg != null ? item.pkg : String.valueOf(item.id);
		return new File(getDownloadDir(), name + ".apk");
	}

	/**
	 * 下载的apk所在的目录
	 */
	public static File getDownloadDir() {
		return Globals.getDownloadDir();
	}

	public static boolean isInstalled(Context context, String pkg) {
		if (pkg == null) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that is absent, and that
			// is read as not installed.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开已安装的应用
	 */
	public static void runPackge(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// A package without a launchable activity yields null, and nothing happens.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 打开系统的安装界面
	 */
	public static void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
