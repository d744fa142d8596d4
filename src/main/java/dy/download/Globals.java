/*
 * Holds the APK download directory. It starts as a folder on shared external storage, and init
 * swaps in the app's external files directory when one exists.
 */
package dy.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载用的全局设置：apk保存目录
 */
public class Globals {

	private static File downloadDir = new File(Environment.getExternalStorageDirectory(), "xiaomei/apk");

	private Globals() {
	}

	/**
	 * apk保存到应用的外部文件目录（不可用时仍用外部存储/xiaomei/apk）
	 */
	public static void init(Context context) {
		File dir = context.getExternalFilesDir("apk");
		if (dir != null) {
			downloadDir = dir;
		}
	}

	public static File getDownloadDir() {
		return downloadDir;
	}
}
