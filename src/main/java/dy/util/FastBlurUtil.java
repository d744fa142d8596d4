/*
 * Downloads an image over HTTP, shrinks it by an integer ratio and blurs it with repeated box
 * blurs on the raw ARGB pixels. GetUrlBitmap handles the network and decoding, then hands the
 * bitmap to toBlur. toBlur runs two horizontal and two vertical boxBlur passes over one shared
 * pixel array and writes it back. Exceptions and undecodable data end as null.
 */
package dy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 模糊背景图：下载图片，按比例缩小后做盒式模糊（在子线程调用）
 */
public class FastBlurUtil {

	/** 模糊半径（缩小后的像素） */
	private static final int RADIUS = 8;

	private FastBlurUtil() {
	}

	/**
	 * 下载图片并模糊，失败时为null
	 */
	public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 10 seconds, and the resulting exception
			// ends as null below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				return null;
			}
			return toBlur(bitmap, scaleRatio);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 缩小到1/scaleRatio后模糊
	 */
	public static Bitmap toBlur(Bitmap original, int scaleRatio) {
		// A ratio of 0 or less counts as 1, and each side is at least 1 pixel; a 1080x720 image
		// with ratio 8 becomes 135x90.
		int width = Math.max(1, original.getWidth() / Math.max(1, scaleRatio));
		int height = Math.max(1, original.getHeight() / Math.max(1, scaleRatio));
		// copy gives a mutable ARGB_8888 bitmap, which setPixels needs, and it lets the channel
		// shifts below assume 8 bits per channel.
		Bitmap bitmap = Bitmap.createScaledBitmap(original, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// 横向、纵向各做两遍盒式模糊，近似高斯模糊
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, width, height, true);
			boxBlur(pixels, width, height, false);
		}
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
		int lines = horizontal ? height : width;
		int length = horizontal ? width : height;
		// Each line's channels are copied out first, so the averages read that line's original
		// values while its pixels are overwritten in place.
		int[] a = new int[length];
		int[] r = new int[length];
		int[] g = new int[length];
		int[] b = new int[length];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int p = pixels[horizontal ? line * width + i : i * width + line];
				a[i] = (p >>> 24) & 0xff;
				r[i] = (p >> 16) & 0xff;
				g[i] = (p >> 8) & 0xff;
				b[i] = p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				// The window is clipped at the ends and count shrinks to match; with RADIUS 8,
				// index 3 averages indices 0 to 11, so count is 12.
				int from = Math.max(0, i - RADIUS);
				int to = Math.min(length - 1, i + RADIUS);
				int sa = 0, sr = 0, sg = 0, sb = 0;
				for (int j = from; j <= to; j++) {
					sa += a[j];
					sr += r[j];
					sg += g[j];
					sb += b[j];
				}
				int count = to - from + 1;
				pixels[horizontal ? line * width + i : i * width + line] =
						((sa / count) << 24) | ((sr / count) << 16) | ((sg / count) << 8) | (sb / count);
			}
		}
	}
}
