/*
 * Lazily built singleton that groups the images in the shared media store by folder. init must run
 * before the first list request, because every query uses the stored resolver. getImagesBucketList
 * rebuilds on first use or on request. The rebuild first maps image ids to thumbnail paths, then
 * walks every image row, and the method returns a fresh list of the cached folders.
 */
package dy.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读手机相册：按文件夹（bucket）分组的图片，带缩略图路径
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver contentResolver;
	/**
	 * Keyed by bucket id. Insertion order keeps folders in the order their first row appears, and
	 * with the ascending DATE_ADDED sort that row is the folder's oldest image.
	 */
	private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuiltImagesBucketList;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later calls do nothing.
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
	}

	/**
	 * 相册文件夹列表；refresh为false时用上次读到的结果
	 */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuiltImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a copy, so callers can reorder or trim it without touching the cache; the
		// ImageBucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		HashMap<String, String> thumbnails = getThumbnails();
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String bucketId = cursor.getString(2);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(3);
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = id;
					item.imagePath = cursor.getString(1);
					// An image without a thumbnail row gets a null thumbnailPath, which
					// BitmapCache then treats as missing.
					item.thumbnailPath = thumbnails.get(id);
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		hasBuiltImagesBucketList = true;
	}

	/**
	 * 图片id -> 缩略图路径
	 */
	private HashMap<String, String> getThumbnails() {
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					thumbnails.put(cursor.getString(0), cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
		}
		return thumbnails;
	}
}
