/*
 * Tag view that sizes itself to one line of text. setLeftText stores the text and asks for a new
 * layout and redraw, and onMeasure adds padding around the measured text. onDraw strokes a rounded
 * border and draws the text from the left padding, vertically centred.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 福利标签：圆角边框里左对齐的一段文字，宽度随文字
 */
public class WelfareView extends View {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int paddingH;
	private final int paddingV;
	private String leftText = "";

	public WelfareView(Context context) {
		this(context, null);
	}

	public WelfareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Padding is 8 dp on each side and 4 dp above and below, and each counts twice in the
		// measured size.
		paddingH = (int) (8 * density);
		paddingV = (int) (4 * density);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(0xFFFF8A65);
		textPaint.setColor(0xFFFF8A65);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLeftText(String text) {
		// Null becomes empty text, which still measures to the padding alone.
		this.leftText = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	/**
	 * Measures to the text plus padding, also when the parent gives no bounds (measure(0, 0)).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int width = (int) Math.ceil(textPaint.measureText(leftText)) + paddingH * 2;
		int height = (int) Math.ceil(fm.descent - fm.ascent) + paddingV * 2;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = borderPaint.getStrokeWidth() / 2f;
		// The stroke is centred on the path, so insetting by half its width keeps the whole border
		// inside the view.
		rect.set(half, half, getWidth() - half, getHeight() - half);
		float corner = getHeight() / 4f;
		canvas.drawRoundRect(rect, corner, corner, borderPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Putting the baseline at half the height minus the midpoint of ascent and descent centres
		// the glyphs. For example, height 40, ascent -12 and descent 4 give a baseline of 20 + 4 =
		// 24.
		canvas.drawText(leftText, paddingH, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
	}
}
