/*
 * A single Runnable posted on a main-looper Handler does the paging and reposts itself every
 * INTERVAL. The running flag keeps start from queuing it twice. Attaching to a window starts the
 * cycle and detaching stops it. Touch down pauses paging; up or cancel restarts it with a full
 * INTERVAL wait.
 */
package dy.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager：显示在窗口上时每隔INTERVAL毫秒翻到下一页，最后一页后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With zero or one page nothing moves, but the task keeps rescheduling itself.
			if (adapter != null && adapter.getCount() > 1) {
				// With 4 pages and current item 3, next is 0, and because next equals 0 the wrap
				// back is a jump without animation.
				int next = (getCurrentItem() + 1) % adapter.getCount();
				setCurrentItem(next, next != 0);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void startAutoScroll() {
		if (!running) {
			running = true;
			// The first page change comes a full INTERVAL after start, not at once.
			handler.postDelayed(scrollTask, INTERVAL);
		}
	}

	private void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback on detach stops the Handler from turning pages on a view that is
		// no longer shown.
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			stopAutoScroll();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}
}
