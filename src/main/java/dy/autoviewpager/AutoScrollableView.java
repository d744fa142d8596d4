/*
 * A ViewPager subclass that acts as its own page adapter. Callers add items to a backing list, and
 * an AutoScrollPagerAdapter is built over that list and this view. Creating pages is left to
 * subclasses.
 */
package dy.autoviewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoScrollableView<T> extends AutoScrollViewPager implements IPagerAdapter {

	private AutoScrollPagerAdapter<T> adapter;
	private ArrayList<T> items = new ArrayList<T>();

	public AutoScrollableView(Context context) {
		super(context);
	}

	public AutoScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The page object is the view itself, matching isViewFromObject, so it is removed straight
	 * from the container.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public int getCount() {
		return 0;
	}

	public void addItem(T t) {
		items.add(t);
		// adapter is null until the first item arrives; build it over the whole list then.
		if (adapter == null) {
			adapter = new AutoScrollPagerAdapter<T>(items, this);
			setAdapter(adapter);
		} else {
			adapter.addItem(t);
		}
	}

	public void addItems(List<T> ts) {
		if (ts == null || ts.isEmpty()) {
			return;
		}
		if (items == null || !items.isEmpty()) {
			items.addAll(ts);
		} else {
			items.addAll(ts);
		}
		// Each call builds a new adapter over the whole list instead of appending to the current
		// one.
		adapter = new AutoScrollPagerAdapter<T>(items, this);
		setAdapter(adapter);
	}

	public List<T> getItemList() {
		return items;
	}

	public T getItem(int position) {
		// Positions wrap around the list: position 7 with 3 items gives index 1. An empty list
		// throws ArithmeticException.
		return getItemList().get(position % items.size());
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}
}
