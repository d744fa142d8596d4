/*
 * Scroll view that decides per gesture whether to intercept. On down it resets the running totals,
 * and each move adds the absolute horizontal and vertical steps before comparing them.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes over only vertical drags; a mostly horizontal drag stays with the child
 * (e.g. a banner ViewPager inside the page).
 */
public class VerticalScrollView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public VerticalScrollView(Context context) {
		super(context);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Distances add up from the down event, so the check compares the whole path so far.
			// For example, moves of (10,4) then (2,5) give 12 against 9, which still counts as
			// horizontal.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// While the horizontal total leads, the event is not intercepted and stays with the
			// child. Otherwise the decision passes to ScrollView, which may intercept once its own
			// drag slop is passed.
			if (xDistance > yDistance) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
