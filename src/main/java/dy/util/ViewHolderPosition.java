/*
 * Adapter row holder that inflates a layout once, stores itself as the row's tag and caches child
 * views by id. get returns a new holder for a fresh row, or recovers the holder tagged on a
 * recycled row and updates its position. setText returns the holder so calls can be chained.
 */
package dy.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用适配器的列表项：布局只加载一次，子控件按id缓存，并记下当前位置
 */
public class ViewHolderPosition {

	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private int position;

	private ViewHolderPosition(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		// With attachToRoot false the parent's layout params still apply, and adding the row is
		// left to the list.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * convertView为空时新建，否则取出它的holder并更新位置
	 */
	public static ViewHolderPosition get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolderPosition(context, parent, layoutId, position);
		}
		// A non-null convertView must have been created by this class, since its tag is cast to
		// the holder.
		ViewHolderPosition holder = (ViewHolderPosition) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolderPosition setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
