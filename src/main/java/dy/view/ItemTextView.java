/*
 * Text view that draws white hairline strokes along its bottom and right edges before its text,
 * using the size saved in onSizeChanged.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.TextView;

public class ItemTextView extends TextView {

	private Paint paint;
	private int width;
	private int height;

	public ItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing at height-1 and width-1 keeps the lines on the last pixel row and column inside
		// the view. Both stay 0 until the first size change, so nothing useful is drawn before
		// layout.
		canvas.drawLine(0, height - 1, width-1, height-1, paint);
		canvas.drawLine(width-1, height-1, width-1, 0, paint);
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
	}
}
