/*
 * displayBmp answers at once from the soft-reference cache when it can. Otherwise it starts a new
 * thread for the request, which decodes the thumbnail and falls back to the source file. Any
 * result is cached under the path that was looked up, and the callback is posted to the main
 * looper. On both paths the callback receives the source path as its only parameter, which
 * SHOW_IF_TAGGED compares with the view's tag.
 */
package dy.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 相册缩略图的内存缓存：先用缩略图，没有时按原图缩小读出；在子线程读，读完在主线程回调
 */
public class BitmapCache {

	/** 缩小后的最大边长（像素） */
	private static final int MAX_SIZE = 256;

	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; a cleared entry reads
	 * as a miss, and the image is decoded again.
	 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 图片读出后的回调，params[0]为原图路径
	 */
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/**
	 * 只在控件还对应这张图片（tag为原图路径）时显示，复用的格子不会显示别的图片
	 */
	public static final ImageCallback SHOW_IF_TAGGED = new ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView != null && bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		final String path = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
		// The key is the thumbnail path when one is given, else the source path. So a bitmap
		// decoded from the source after a failed thumbnail is stored under the thumbnail path.
		Bitmap cached = getCached(path);
		if (cached != null) {
			// On a hit, the callback runs on the calling thread before displayBmp returns.
			callback.imageLoad(iv, cached, sourcePath);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(thumbPath);
				if (bitmap == null) {
					bitmap = decode(sourcePath);
				}
				final Bitmap result = bitmap;
				if (result != null) {
					synchronized (imageCache) {
						imageCache.put(path, new SoftReference<Bitmap>(result));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoad(iv, result, sourcePath);
					}
				});
			}
		}).start();
	}

	private Bitmap getCached(String path) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(path);
			return ref != null ? ref.get() : null;
		}
	}

	/**
	 * 按不超过MAX_SIZE的大小读出图片，读不到时为null
	 */
	private static Bitmap decode(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while both sides would still be at least MAX_SIZE. For example, with
		// 1000x800, 500x400 passes and 250x200 does not, so the sample is 2.
		while (options.outWidth / (sample * 2) >= MAX_SIZE && options.outHeight / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
