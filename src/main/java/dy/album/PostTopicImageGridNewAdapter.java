/*
 * Feeds a four-column photo grid in which an item whose imageId is "-1" is a fixed add-photo cell
 * drawn from a drawable instead of the bitmap cache. Real items get their path as the image tag
 * and are loaded through a per-adapter BitmapCache. That cache's callback draws only when the
 * delivered path still matches the tag, and selected items show a delete badge. refreshData swaps
 * in a new item list.
 */
package dy.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.Common;
import dy.util.ScreenInfo;
import dy.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostTopicImageGridNewAdapter extends BaseAdapter {
    private int selectTotal = 0;
    private TextCallback textCallback = null;
    final String TAG = getClass().getSimpleName();
    Activity act;
    List<ImageItem> dataList;
    public Map<String, String> map = new HashMap<String, String>();
    BitmapCache cache;

    public List<ImageItem> list = new ArrayList<ImageItem>();

    LayoutInflater inflater;

    /**
     * params[0] must equal the tag set in getView, so a recycled cell drops a late bitmap meant
     * for the item it showed earlier.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public interface TextCallback {
        public void onListen(int count);
    }

    public PostTopicImageGridNewAdapter(Activity act, List<ImageItem> list) {
        this.act = act;
        dataList = list;
        cache = new BitmapCache();
        inflater = act.getLayoutInflater();
    }

    public void setTextCallback(TextCallback listener) {
        textCallback = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so getView is not asked for rows until a list is
        // present.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageItem item = dataList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.post_topic_list_item, parent, false);

        }
        TextView text = ViewHolder.get(convertView, R.id.item_image_grid_text);
        final ImageView isselected = (ImageView) ViewHolder.get(convertView, R.id.isselected);
        final ImageView image = (ImageView) ViewHolder.get(convertView, com.peldavik.base.R.id.image);
        DisplayMetrics dm = ScreenInfo.getScreenInfo(act);
        // Makes four columns after a dip2px(act, 55) margin. For example, widthPixels 1080 with
        // dip2px returning 165 gives 915 / 4 = 228, with the .75 lost to integer division.
        int w = (dm.widthPixels - Common.dip2px(act, 55)) / 4;
        image.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
        // Reset on every call because a recycled view may still carry FIT_XY from having shown the
        // add cell.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The text overlay is 10 pixels larger each way, 238 by 238 in the example above.
        text.setLayoutParams(new RelativeLayout.LayoutParams(w + 10, w + 10));
        // 加入最后一张的图片
        if ("-1".equals(item.imageId)) {
            // Reached when imageId is "-1"; putting the literal first sends a null imageId to the
            // normal branch instead of throwing. The add cell skips the tag and the cache request,
            // stretches its icon with FIT_XY and hides the badge view.
            image.setImageResource(R.drawable.icon_addtopic);
            image.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            isselected.setVisibility(View.GONE);
        } else {
            // The tag is set before requesting the bitmap so that the callback can compare the
            // delivered path with it.
            image.setTag(item.imagePath);
            cache.displayBmp(image, item.thumbnailPath, item.imagePath, callback);
            if (item.isSelected) {
                isselected.setImageResource(R.drawable.icon_photo_delete);
                isselected.setVisibility(View.VISIBLE);
            } else {
                // Clearing the badge image and the overlay background matters because this view
                // may be reused from a selected item.
                isselected.setImageResource(-1);
                text.setBackgroundColor(0x00000000);
            }
        }

        return convertView;
    }

    public void refreshData(List<ImageItem> pData) {
        // Only swaps the reference. The grid shows the new list on its next getCount and getView
        // pass, for example after notifyDataSetChanged.
        dataList = pData;
    }

}
