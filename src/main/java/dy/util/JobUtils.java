/*
 * Static helpers that save a bitmap, read a text asset, decode an image by content Uri and count
 * whole days between two formatted dates. Each read helper catches its I/O errors and returns an
 * empty or null result instead of throwing.
 */
package dy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 简历填写用的工具：保存头像、读assets文件、读相册图片、计算日期相差天数
 */
public class JobUtils {

	private JobUtils() {
	}

	public static String saveMyBitmap(Bitmap bitmap, String name) {
		// Delegates to ImageDispose.saveMyBitmap and returns its result unchanged.
		return ImageDispose.saveMyBitmap(bitmap, name);
	}

	/**
	 * 读assets里的文本文件（UTF-8），读不到时为""
	 */
	public static String getFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The whole asset is buffered before decoding, so UTF-8 characters whose bytes are
			// split across reads stay intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 按Uri读出图片，读不到时为null
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				// The stream is closed after decodeStream returns, and data that cannot be decoded
				// gives null from BitmapFactory.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 两个日期相差的天数（按format解析），缺少或无法解析时为0
	 */
	public static long dateDiff(String startTime, String endTime, String format) {
		if (startTime == null || endTime == null) {
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		try {
			long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
			// Integer division drops partial days toward zero: 36 hours apart gives 1, and an end
			// 36 hours before the start gives -1.
			return diff / (1000L * 60 * 60 * 24);
		} catch (ParseException e) {
			return 0;
		}
	}
}
