package dy.view.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zenroro.xiaomei.R;

import dy.view.ripple.model.Circle;

/**
 * 涟漪：从中心不断向外扩散并渐隐的形状。
 * A new ripple starts every rippleInterval seconds and takes rippleDuration ms to grow from the
 * centre to the edge of the view, fading out as it grows.
 */
public class ShapeRipple extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Circle rippleShape = new Circle();
	private float rippleInterval = 1f;
	private int rippleDuration = 1500;
	private long startTime = SystemClock.uptimeMillis();
	private int rippleColor;

	public ShapeRipple(Context context) {
		this(context, null);
	}

	public ShapeRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.FILL);
		rippleColor = getResources().getColor(R.color.top_bg);
	}

	public void setRippleShape(Circle shape) {
		this.rippleShape = shape;
		invalidate();
	}

	/**
	 * @param interval seconds between two ripples
	 */
	public void setRippleInterval(float interval) {
		if (interval > 0) {
			this.rippleInterval = interval;
			invalidate();
		}
	}

	/**
	 * @param duration ms a ripple lives
	 */
	public void setRippleDuration(int duration) {
		if (duration > 0) {
			this.rippleDuration = duration;
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The ripple cycle restarts from zero each time the view is attached.
		startTime = SystemClock.uptimeMillis();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long elapsed = SystemClock.uptimeMillis() - startTime;
		// Seconds are turned into ms. For example, an interval of 1.5 gives 1500.
		long intervalMs = (long) (rippleInterval * 1000);
		// Half the shorter side, so a full-grown ripple stays inside the view.
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The oldest ripple still alive started rippleDuration ms ago at most.
		long newest = elapsed / intervalMs;
		// Walks from the newest ripple back to older ones while they are younger than
		// rippleDuration. With elapsed 3200, interval 1000 and duration 1500, ages 200 and 1200
		// are drawn and age 2200 stops the loop.
		for (long i = newest; i >= 0 && elapsed - i * intervalMs < rippleDuration; i--) {
			float fraction = (float) (elapsed - i * intervalMs) / rippleDuration;
			// The colour is set before the alpha because setColor also replaces the alpha.
			paint.setColor(rippleColor);
			// Alpha falls linearly from 255 at birth to 0 at rippleDuration.
			paint.setAlpha((int) (255 * (1 - fraction)));
			rippleShape.onDraw(canvas, cx, cy, maxRadius * fraction, paint);
		}
		// A new frame is requested only while the view is shown, so a hidden ripple stops
		// animating.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
