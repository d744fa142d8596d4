/*
 * Holds one inflated item view and a cache of its child views by id. get either inflates a new
 * layout and tags the root with its holder, or reads the holder back from a recycled convertView's
 * tag and updates its position. The setters look children up through getView and return the
 * holder, so calls can be chained.
 */
package dy.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 万能ViewHolder：一个item布局的根View和其中按id找过的子View
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the list hands the view back as
		// convertView.
		mConvertView.setTag(this);
	}

	/**
	 * Reuses the holder kept on convertView, or inflates layoutId for a new one.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// A reused view keeps its cached children and the layoutId passed here is not inflated
		// again, so all rows of one adapter must use the same layout.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// Each id that is found is searched for once; later calls read the cache.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * Loads the image into the ImageView; a plain file path gets the file:// scheme the loader
	 * needs.
	 */
	public ViewHolder setImageByUrl(int viewId, String url, ImageLoader imageLoader) {
		ImageView view = getView(viewId);
		String uri = url != null && !url.contains("://") ? "file://" + url : url;
		imageLoader.displayImage(uri, view);
		return this;
	}
}
