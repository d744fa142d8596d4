package dy.autoviewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public interface IPagerAdapter {
	/**
	 * Return the number of views available.
	 */
	int getCount();

	/**
	 * Return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
	 * same object as the {@link View} added to the ViewGroup.
	 */
	boolean isViewFromObject(View view, Object object);

	/**
	 * Create the page for the given position in the container.
	 */
	Object instantiateItem(ViewGroup container, int position);

	/**
	 * Remove the page for the given position from the container.
	 */
	void destroyItem(ViewGroup container, int position, Object object);

	/**
	 * Restores state from the Parcelable that saveState returned; the given ClassLoader is used to
	 * load its classes.
	 */
	void restoreState(Parcelable savedState, ClassLoader classLoader);

	/**
	 * Returns null when there is no state to save.
	 */
	Parcelable saveState();

}
