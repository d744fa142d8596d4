/*
 * Custom view that draws a ring with a draggable thumb and reports the thumb's position to a
 * listener. Touches set angle through updateSliderState, and onDraw places the thumb on the ring
 * from that angle. The setters change paint or thumb settings and request a redraw.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形滑块：圆环上有一个可以拖动的滑块，从顶部开始。
 * While the thumb is dragged the listener gets (angle - PI/2) / 2PI, angle being the thumb's
 * position in standard math terms (0 at 3 o'clock, counter-clockwise, -PI..PI): 0 at the top,
 * -0.25 at 3 o'clock, -0.5 at the bottom, down to -0.75 just below 9 o'clock, and from 0.25 back
 * to 0 on the upper left quarter.
 */
public class CircularSlider extends View {

	public interface OnSliderMovedListener {
		void onSliderMoved(double arc);
	}

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable thumbImage;
	private int thumbSize;
	/**
	 * Angle in radians, counter-clockwise from 3 o'clock; PI/2 puts the thumb at the top.
	 */
	private double angle = Math.PI / 2;
	private OnSliderMovedListener listener;

	public CircularSlider(Context context) {
		this(context, null);
	}

	public CircularSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFFF5A5F);
		// The defaults are in dp converted to pixels, while setBorderThickness and setThumbSize
		// take pixels directly.
		borderPaint.setStrokeWidth(10 * density);
		thumbSize = (int) (25 * density);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderThickness(int thickness) {
		borderPaint.setStrokeWidth(thickness);
		invalidate();
	}

	public void setThumbImage(Drawable drawable) {
		this.thumbImage = drawable;
		invalidate();
	}

	public void setThumbSize(int size) {
		this.thumbSize = size;
		invalidate();
	}

	public void setOnSliderMovedListener(OnSliderMovedListener listener) {
		this.listener = listener;
	}

	private float radius() {
		// Inset by the larger of half the thumb and half the stroke so both stay inside the view:
		// a 200x300 view with a 50 px thumb and a 20 px stroke gives 75.
		return Math.min(getWidth(), getHeight()) / 2f - Math.max(thumbSize / 2f, borderPaint.getStrokeWidth() / 2f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = radius();
		canvas.drawCircle(cx, cy, radius, borderPaint);
		float thumbX = (float) (cx + radius * Math.cos(angle));
		// Screen y grows downward, so the sine is subtracted.
		float thumbY = (float) (cy - radius * Math.sin(angle));
		int half = thumbSize / 2;
		if (thumbImage != null) {
			thumbImage.setBounds((int) thumbX - half, (int) thumbY - half, (int) thumbX + half, (int) thumbY + half);
			thumbImage.draw(canvas);
		} else {
			// Without an image, the thumb is a filled dot in the ring's colour, thumbSize across.
			Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			thumbPaint.setColor(borderPaint.getColor());
			canvas.drawCircle(thumbX, thumbY, half, thumbPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Stops scrolling parents from taking over the drag; the hold is released on up or
			// cancel.
			getParent().requestDisallowInterceptTouchEvent(true);
			updateSliderState(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void updateSliderState(float touchX, float touchY) {
		double distanceX = touchX - getWidth() / 2f;
		double distanceY = getHeight() / 2f - touchY;
		// At the exact centre the direction is undefined, so the thumb stays where it was.
		if (distanceX == 0 && distanceY == 0) {
			return;
		}
		angle = Math.atan2(distanceY, distanceX);
		invalidate();
		// The listener fires only for touches, not for setter calls.
		if (listener != null) {
			listener.onSliderMoved((angle - Math.PI / 2) / (2 * Math.PI));
		}
	}
}
