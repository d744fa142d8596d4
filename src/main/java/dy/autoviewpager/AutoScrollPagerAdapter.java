/*
 * Page count comes from a private copy of the items taken at construction, so later changes to the
 * caller's list are not seen. Creating, destroying and matching pages, and saving and restoring
 * state, are all forwarded to the AutoScrollableView given as pager, which the field type shows is
 * also an IPagerAdapter.
 */
package dy.autoviewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自动翻页控件的适配器：页数为数据条数，各页由控件自己（IPagerAdapter）创建和销毁
 */
public class AutoScrollPagerAdapter<T> extends PagerAdapter {

	private final ArrayList<T> items;
	private final IPagerAdapter pager;

	public AutoScrollPagerAdapter(ArrayList<T> items, AutoScrollableView<T> pager) {
		this.items = new ArrayList<T>(items);
		this.pager = pager;
	}

	public void addItem(T item) {
		items.add(item);
		// ViewPager requires notifyDataSetChanged after the count changes; without it, the next
		// layout pass throws an IllegalStateException.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return pager.isViewFromObject(view, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return pager.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		pager.destroyItem(container, position, object);
	}

	@Override
	public Parcelable saveState() {
		return pager.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		pager.restoreState(state, loader);
	}
}
