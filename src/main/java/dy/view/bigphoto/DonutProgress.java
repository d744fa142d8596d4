/*
 * Ring-shaped progress indicator. setProgress clamps and stores a percentage and redraws. onDraw
 * splits a circle into a finished arc running clockwise from the top and an unfinished arc for the
 * rest, with the percentage as text in the middle. Its default size is a 50 dp square.
 */
package dy.view.bigphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上画出已完成的百分比，中间显示"n%"
 */
public class DonutProgress extends View {

	private static final int MAX = 100;

	private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		finishedPaint.setStyle(Paint.Style.STROKE);
		finishedPaint.setStrokeWidth(4 * density);
		finishedPaint.setColor(0xFFFFFFFF);
		unfinishedPaint.setStyle(Paint.Style.STROKE);
		unfinishedPaint.setStrokeWidth(4 * density);
		unfinishedPaint.setColor(0x66FFFFFF);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Percent done, clamped to 0..100.
	 */
	public void setProgress(int progress) {
		// For example, 150 is stored as 100 and -5 as 0.
		this.progress = Math.max(0, Math.min(progress, MAX));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = finishedPaint.getStrokeWidth();
		// Shrinking the diameter by one stroke width keeps the ring's outer half-stroke inside the
		// smaller side of the view, and the square is centred along the other side.
		float diameter = Math.min(getWidth(), getHeight()) - stroke;
		float left = (getWidth() - diameter) / 2f;
		float top = (getHeight() - diameter) / 2f;
		rect.set(left, top, left + diameter, top + diameter);
		float sweep = progress * 360f / MAX;
		// The unfinished arc starts where the finished one ends. For example, progress 25 gives a
		// sweep of 90, so the finished arc runs from -90 to 0 degrees (top to right, clockwise)
		// and the unfinished one covers the remaining 270.
		canvas.drawArc(rect, -90 + sweep, 360 - sweep, false, unfinishedPaint);
		canvas.drawArc(rect, -90, sweep, false, finishedPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The CENTER alignment centres the text horizontally, and offsetting the baseline by the
		// midpoint of ascent and descent centres it vertically.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
