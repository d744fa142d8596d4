/*
 * Feeds a three-column photo grid from a list of ImageItem rows. Each cell is inflated from a
 * shared layout and sized from the screen width. Its picture is filled asynchronously from a
 * per-adapter BitmapCache, whose callback draws a bitmap only when it still matches the cell's
 * tag. Rows come from the list given to the constructor or to refreshData, and selected items show
 * a delete badge.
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

public class PostTopicImageGridAdapter extends BaseAdapter {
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
     * Runs when the cache delivers a bitmap. params[0] is compared with the view's tag, so a
     * recycled cell that now shows another item ignores a late bitmap meant for the item it showed
     * before.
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

    public PostTopicImageGridAdapter(Activity act, List<ImageItem> list) {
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
        // A null list counts as zero cells, so the grid stays empty instead of failing before
        // refreshData supplies data.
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
        // Makes three equal columns after subtracting the dip2px(act, 40) margin. For example,
        // widthPixels 1080 with dip2px returning 120 gives (1080 - 120) / 3 = 320, and integer
        // division drops any remainder.
        int w = (dm.widthPixels - Common.dip2px(act, 40)) / 3;
        image.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
        // The text overlay is 10 pixels larger each way than the image, which is 330 by 330 in the
        // example above.
        text.setLayoutParams(new RelativeLayout.LayoutParams(w + 10, w + 10));
        // The tag is set before displayBmp so that the callback's tag check has the current path
        // to compare against.
        image.setTag(item.imagePath);
        cache.displayBmp(image,  item.thumbnailPath,item.imagePath, callback);
        if (item.isSelected) {

            isselected.setImageResource(R.drawable.icon_photo_delete);
            isselected.setVisibility(View.VISIBLE);
        } else {
            // Both branches are needed because views are reused. Without this reset, a cell would
            // keep the badge image or overlay background from the item it showed before.
            isselected.setImageResource(-1);
            text.setBackgroundColor(0x00000000);
        }

        return convertView;
    }

    public void refreshData(List<ImageItem> pData) {
        // Only swaps the reference. The grid reads the new list on its next getCount and getView
        // pass, for example after notifyDataSetChanged.
        dataList = pData;
    }

}
