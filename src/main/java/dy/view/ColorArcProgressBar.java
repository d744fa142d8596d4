/*
 * Draws a 270° ring gauge sized from the smaller side of the view: a gray full-length arc, over it
 * a gradient arc whose sweep is the share currentValues/maxValues, and the current number in the
 * centre. The setters clamp and invalidate, so onDraw always works with 0 ≤ current ≤ max and max
 * ≥ 1.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 彩色弧形进度条：270度的灰色底弧上，按当前值/最大值画出渐变色的弧，中间显示当前值
 */
public class ColorArcProgressBar extends View {

	/**
	 * Canvas angles run clockwise from 3 o'clock, so the arc starts at lower left and ends at 45°,
	 * lower right, leaving its gap at the bottom.
	 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;
	/**
	 * Spread evenly round the full circle (positions 0, 1/3, 2/3, 1), so along the arc green turns
	 * yellow at 120° and red from 240° on.
	 */
	private static final int[] COLORS = { Color.GREEN, Color.YELLOW, Color.RED, Color.RED };

	private final Paint bgArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int maxValues = 100;
	private int currentValues;

	public ColorArcProgressBar(Context context) {
		this(context, null);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		bgArcPaint.setStyle(Paint.Style.STROKE);
		bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
		bgArcPaint.setStrokeWidth(10 * density);
		bgArcPaint.setColor(0xFFE0E0E0);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(10 * density);
		valuePaint.setColor(0xFF333333);
		valuePaint.setTextSize(36 * getResources().getDisplayMetrics().scaledDensity);
		valuePaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * A maximum below 1 counts as 1.
	 */
	public void setMaxValues(int maxValues) {
		this.maxValues = Math.max(1, maxValues);
		// Re-clamps the current value: a current of 80 with a new max of 50 becomes 50.
		setCurrentValues(currentValues);
	}

	/**
	 * Clamped to 0..max.
	 */
	public void setCurrentValues(int currentValues) {
		this.currentValues = Math.max(0, Math.min(currentValues, maxValues));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (200 * getResources().getDisplayMetrics().density);
		// resolveSize keeps the 200 dp wish unless the parent fixes the size or allows less.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = bgArcPaint.getStrokeWidth();
		// A full stroke width is left on each side, so the half of the stroke drawn outside rect
		// and the round caps stay inside the view.
		float diameter = Math.min(getWidth(), getHeight()) - stroke * 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		rect.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
		canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, bgArcPaint);

		// Built again on each draw because its centre follows the view size; the rotation moves
		// the gradient's start (green) to the arc's start.
		SweepGradient gradient = new SweepGradient(cx, cy, COLORS, null);
		Matrix matrix = new Matrix();
		matrix.setRotate(START_ANGLE, cx, cy);
		gradient.setLocalMatrix(matrix);
		progressPaint.setShader(gradient);
		// Float arithmetic: a current of 50 of 100 gives 270 × 50 / 100 = 135°.
		canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * currentValues / maxValues, false, progressPaint);

		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// Centres the text vertically: ascent is negative, so with ascent −30 and descent 8 the
		// baseline sits at cy + 11.
		canvas.drawText(String.valueOf(currentValues), cx, cy - (fm.ascent + fm.descent) / 2f, valuePaint);
	}
}
