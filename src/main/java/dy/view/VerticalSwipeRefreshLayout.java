/*
 * Refresh layout that tracks each gesture from its down point. Once the drag is found horizontal,
 * it keeps refusing to intercept until the gesture ends; all other events go through
 * SwipeRefreshLayout's own handling.
 */
package dy.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that starts a pull only for a vertical drag; a horizontal swipe (e.g. on a
 * banner inside the list) is left to the child.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

	private final int touchSlop;
	private float startX, startY;
	private boolean horizontalDrag;

	public VerticalSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			horizontalDrag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once marked horizontal, the gesture stays with the child even if it later turns
			// vertical.
			if (horizontalDrag) {
				return false;
			}
			float dx = Math.abs(ev.getX() - startX);
			float dy = Math.abs(ev.getY() - startY);
			// A drag counts as horizontal only once the x distance passes the system touch slop
			// and exceeds the y distance. For example, with slop 16, dx 20 and dy 10 qualifies,
			// but dx 12 does not.
			if (dx > touchSlop && dx > dy) {
				horizontalDrag = true;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting at up and cancel, as well as at down, keeps a finished gesture from
			// affecting the next one.
			horizontalDrag = false;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
