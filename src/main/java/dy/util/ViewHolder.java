/*
 * Caches child view lookups for a list row in a SparseArray kept as the row's tag, so repeated
 * gets for the same id skip findViewById.
 */
package dy.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项里子控件的缓存：第一次按id查找后存在convertView的tag里，复用时直接取出
 */
public class ViewHolder {

	private ViewHolder() {
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag is taken over by this cache; any other object stored there makes this cast
		// fail.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
