/*
 * TextView that paints a light gray outline around its full bounds and, once isDraw(true) has been
 * called, a filled triangle centred on its bottom edge. The normal text is then drawn on top.
 * Every constructor calls init, which builds the paints and the triangle path once, and onDraw
 * reuses them.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class MyTextView extends TextView {
	/**
	 * 字体画笔
	 */
	private Paint textPaint;
	/**
	 * 边界画笔
	 */
	private Paint borderPaint;
	/**
	 * 倒三角画笔
	 */
	private Paint trianglePaint;
	/**
	 * 倒三角路径
	 */
	private Path trianglePath;
	/**
	 * 字体大小
	 */
	private float textSize;
	/**
	 * 是否绘制导三角
	 */
	private Boolean drawTriangle = false;

	/**
	 * Constructor used when the view is created in code.
	 */
	public MyTextView(Context context) {
		super(context);
		init(context, null);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		textPaint = new Paint();
		trianglePath = new Path();

		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		borderPaint = new Paint();
		borderPaint.setColor(Color.LTGRAY);
		borderPaint.setStyle(Paint.Style.STROKE);

		trianglePaint = new Paint();
		trianglePaint.setColor(context.getResources().getColor(
				R.color.table_row_item_text));

	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), borderPaint);
		// The triangle size is 7 dp in pixels. At density 2.0 this is 14, which puts the apex 14
		// px above the bottom edge and makes the base 28 px wide.
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 7, getResources()
						.getDisplayMetrics());
		if (drawTriangle) {
			trianglePath.moveTo(this.getWidth() / 2, this.getHeight() - width);
			trianglePath.lineTo(this.getWidth() / 2 - width, this.getHeight());
			trianglePath.lineTo(this.getWidth() / 2 + width, this.getHeight());
			canvas.drawPath(trianglePath, trianglePaint);
		}
		super.onDraw(canvas);
	}

	/**
	 * postInvalidate lets this be called off the UI thread. The new flag takes effect at the next
	 * draw.
	 */
	public void isDraw(boolean trans) {
		this.drawTriangle = trans;
		postInvalidate();
	}

}
