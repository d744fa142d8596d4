/*
 * Slides views horizontally by their own width using TranslateAnimation, after an optional start
 * delay. Visibility is changed right after the animation starts, not when it ends, so callers need
 * not wait for the slide to finish before treating a view as shown or gone.
 */
package dy.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 列表切换动画：左右滑入滑出。滑出的控件立即设为GONE（动画照常播放完），滑入的控件立即设为VISIBLE
 */
public class AnimationController {

	public AnimationController(Context context) {
	}

	/**
	 * 向左滑出
	 */
	public void slideOut(View view, long durationMillis, long delayMillis) {
		start(view, 0, -1, durationMillis, delayMillis, View.GONE);
	}

	/**
	 * 从右边滑入
	 */
	public void slideIn(View view, long durationMillis, long delayMillis) {
		start(view, 1, 0, durationMillis, delayMillis, View.VISIBLE);
	}

	/**
	 * 向右滑出
	 */
	public void slideRightOut(View view, long durationMillis, long delayMillis) {
		start(view, 0, 1, durationMillis, delayMillis, View.GONE);
	}

	/**
	 * 从左边滑入
	 */
	public void slideLeftIn(View view, long durationMillis, long delayMillis) {
		start(view, -1, 0, durationMillis, delayMillis, View.VISIBLE);
	}

	/**
	 * fromX and toX are fractions of the view's own width. 0 to -1 moves it fully off to the left;
	 * 1 to 0 brings it in from the right; the vertical values stay 0.
	 */
	private void start(View view, float fromX, float toX, long durationMillis, long delayMillis, int visibility) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		// Started before the visibility change, so the slide applies to the view whatever
		// visibility it is given next.
		view.startAnimation(animation);
		view.setVisibility(visibility);
	}
}
