/*
 * Draws an on/off switch from a single boolean. setChecked stores the state and invalidates, and
 * onDraw paints a pill-shaped track in the on or off colour with a white knob at the matching end.
 * It handles no touches, so its state changes only through setChecked.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：开时圆钮在右、底色为主题色，关时圆钮在左、底色为灰色。
 * It does not switch itself: the screens flip it with setChecked from their click handlers.
 */
public class SlipButton extends View {

	private static final int COLOR_ON = 0xFFFF6A6A;
	private static final int COLOR_OFF = 0xFFDDDDDD;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean checked;

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The preferred size is 50 x 28 dp, which resolveSize uses unless the parent's spec is
		// exact or smaller. For example, at density 2 it asks for 100 x 56 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// A corner radius of half the height makes the track ends semicircles. The knob centre
		// sits one radius in from the left or right edge, and the knob's radius is 85% of that,
		// leaving a margin inside the track.
		float radius = h / 2f;
		paint.setColor(checked ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? w - radius : radius, radius, radius * 0.85f, paint);
	}
}
