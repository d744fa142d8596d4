/*
 * Scroller that makes every scroll last a fixed duration, 400 ms unless changed through
 * setmDuration, whatever duration the caller passes.
 */
package dy.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class MyScroller extends Scroller {

	private int duration = 400;//滑动时长，数字越大，滑动越慢

	public MyScroller(Context context) {
		super(context);
	}
	
	public MyScroller(Context context, Interpolator interpolator){
		super(context, interpolator);
	}

	// 忽略传入的时长，始终使用设定的时长
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Callers that pass no duration also get the field's value instead of the platform
		// default.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	/**
	 * Affects only scrolls started after this call.
	 */
	public void setmDuration(int s) {
		this.duration = s;
	}


}
