/*
 * Each tap flips the isSelected flag stored on the ImageItem itself, so a cell that is scrolled
 * away and rebound shows the same state. The public map and list are updated in the same step, and
 * other code can read them directly. The limit counts selections made elsewhere (picCount) plus
 * list.size() against totalCount. After each accepted change, the count reported to TextCallback
 * is list.size() alone.
 */
package dy.album;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenroro.xiaomei.R;

import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个相册文件夹的图片，点击选中或取消。已有picCount张时最多再选totalCount - picCount张，
 * 超出时handler收到消息0。map为选中的图片（路径 -> 路径），list为选中的图片
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Activity act;
	private final List<ImageItem> dataList;
	private final Handler handler;
	private final int picCount;
	private final int totalCount;
	private final BitmapCache cache = new BitmapCache();
	private TextCallback textCallback;

	/**
	 * LinkedHashMap keeps keys in tap order, so iterating the map gives the paths in the order
	 * they were chosen.
	 */
	public Map<String, String> map = new LinkedHashMap<String, String>();
	public ArrayList<ImageItem> list = new ArrayList<ImageItem>();

	/**
	 * 选中数改变时的回调
	 */
	public interface TextCallback {
		void onListen(int count);
	}

	/**
	 * The list is stored by reference, not copied, so changes the caller makes to it show up on
	 * the next getView.
	 */
	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler handler, int picCount, int totalCount) {
		this.act = act;
		this.dataList = list;
		this.handler = handler;
		this.picCount = picCount;
		this.totalCount = totalCount;
	}

	public void setTextCallback(TextCallback listener) {
		textCallback = listener;
	}

	@Override
	public int getCount() {
		// A null data list counts as an empty grid instead of throwing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		}
		final ImageView image = ViewHolder.get(convertView, R.id.image);
		final ImageView selected = ViewHolder.get(convertView, R.id.isselected);
		final ImageItem item = dataList.get(position);
		// The tag is set before the cache call, so a recycled convertView carries the path of the
		// item it now shows rather than the one it showed before.
		image.setTag(item.imagePath);
		cache.displayBmp(image, item.thumbnailPath, item.imagePath, BitmapCache.SHOW_IF_TAGGED);
		showSelected(item, selected);
		// The listener is replaced on every bind, so it always captures the current position's
		// item and indicator view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only new selections are blocked; deselecting is always allowed. Example:
				// picCount 3, totalCount 9, six items in list: 3 + 6 >= 9, so tapping an
				// unselected cell sends message 0 and nothing changes.
				if (!item.isSelected && picCount + list.size() >= totalCount) {
					handler.sendEmptyMessage(0);
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					map.put(item.imagePath, item.imagePath);
					list.add(item);
				} else {
					map.remove(item.imagePath);
					// list.remove(Object) drops the first element equal to item.
					list.remove(item);
				}
				showSelected(item, selected);
				if (textCallback != null) {
					textCallback.onListen(list.size());
				}
			}
		});
		return convertView;
	}

	private void showSelected(ImageItem item, ImageView selected) {
		selected.setImageResource(item.isSelected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
	}
}
