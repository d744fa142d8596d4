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
		// The result of mkdirs is not checked. A missing directory shows up as an IOException when
		// the file is opened.
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality is 90 of 100. The name is used as given, with no extension added.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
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
