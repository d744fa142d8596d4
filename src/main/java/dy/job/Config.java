/*
 * Two path constants: a folder, and a file path inside that folder.
 */
package dy.job;

import android.annotation.SuppressLint;

public class Config {
	@SuppressLint("SdCardPath")
	public static final String savePath = "/xiaomei";
	public static final String saveFileName = "/xiaomei/xiaomei_dy_apk";
}
