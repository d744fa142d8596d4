package dy.view.ripple.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 圆形涟漪
 */
public class Circle {

	/**
	 * Draws one ripple of the given radius around (x, y) with the paint's colour and alpha.
	 */
	public void onDraw(Canvas canvas, float x, float y, float radius, Paint paint) {
		// Fill or outline follows the paint's style; ShapeRipple sets FILL.
		canvas.drawCircle(x, y, radius, paint);
	}
}
