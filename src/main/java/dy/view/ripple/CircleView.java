/*
 * Draws a filled circle 9 dp in radius, coloured with top_bg, at the view's top-left corner. It
 * also scales a bitmap into the circle's bounding square when one is present. disX and disY hold
 * the random offsets that CircleViewGroup assigns during layout.
 */
package dy.view.ripple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.zenroro.xiaomei.R;

import dy.util.Common;

public class CircleView extends ImageView {
    private Paint paint;
    private Bitmap bitmap;
    /**
     * The field initializer runs after the ImageView constructor, so getContext is already
     * available for the dp conversion.
     */
    private float radius = Common.dip2px(getContext(), 9.0f);
    private float disX;
    private float disY;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public float getDisX() {
        return disX;
    }

    public void setDisX(float disX) {
        this.disX = disX;
    }

    public float getDisY() {
        return disY;
    }

    public void setDisY(float disY) {
        this.disY = disY;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.top_bg));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre at (radius, radius) makes the circle fill a square two radii wide. That
        // matches the 18 dp size CircleViewGroup gives each child.
        canvas.drawCircle(radius, radius, radius, paint);
        if (bitmap != null) {
            // The int cast applies to radius before the doubling, so any fractional radius is
            // truncated first. A radius of 27 gives a 54 px square.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) radius * 2, (int) radius * 2), paint);
        }
    }
}
