/*
 * Writes bitmaps as JPEG files: saveMyBitmap at quality 90 into a "xiaomei" folder of external
 * storage, writeBitmap at quality 100 to any path, both through write.
 */
package dy.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageDispose {

	private ImageDispose() {
	}

	/**
	 * 把图片以JPEG保存到 外部存储/xiaomei/名称，返回文件路径，失败时为null
	 */
	public static String saveMyBitmap(Bitmap bitmap, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "xiaomei");
		dir.mkdirs();
		File file = new File(dir, name);
		// Null when write failed, e.g. the folder could not be made and opening the file threw.
		return write(bitmap, file, 90) ? file.getAbsolutePath() : null;
	}

	/**
	 * 把图片以JPEG（质量100）写到给定路径；图片为null时不写
	 */
	public static void writeBitmap(Bitmap bitmap, String path) {
		if (bitmap != null) {
			write(bitmap, new File(path), 100);
		}
	}

	/**
	 * True once the stream is flushed; an IOException from opening or flushing gives false, and an
	 * error while closing is ignored.
	 */
	private static boolean write(Bitmap bitmap, File file, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
