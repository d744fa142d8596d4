/*
 * ViewPager whose touch handling catches IllegalArgumentException from the base class and reports
 * that event as neither handled nor intercepted.
 */
package dy.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放图片缩放控件的ViewPager：多指缩放时ViewPager可能抛出IllegalArgumentException（pointerIndex out of range），这里忽略这次事件
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false drops only this one event; the next events reach the pager as usual.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting lets the child view keep the gesture it was handling.
			return false;
		}
	}
}
