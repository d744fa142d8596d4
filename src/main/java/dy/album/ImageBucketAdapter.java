/*
 * List adapter over album folders. Each row shows the folder name, its image count and the
 * folder's first image, loaded through the adapter's own BitmapCache.
 */
package dy.album;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.ViewHolder;

import java.util.List;

/**
 * 相册文件夹列表：第一张图片、文件夹名和图片数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private final Activity act;
	private final List<ImageBucket> dataList;
	private final BitmapCache cache = new BitmapCache();

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageView image = ViewHolder.get(convertView, R.id.image);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView count = ViewHolder.get(convertView, R.id.count);
		ImageBucket bucket = dataList.get(position);
		name.setText(bucket.bucketName);
		count.setText("" + bucket.count);
		// Clears the recycled row's old picture. The tag set next makes SHOW_IF_TAGGED drop a late
		// load that was meant for an earlier folder in this row.
		image.setImageBitmap(null);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem first = bucket.imageList.get(0);
			image.setTag(first.imagePath);
			cache.displayBmp(image, first.thumbnailPath, first.imagePath, BitmapCache.SHOW_IF_TAGGED);
		} else {
			// With no images the tag is cleared, so no pending load can draw into this row.
			image.setTag(null);
		}
		return convertView;
	}
}
