/*
 * Draws an animated icon of three stroked lines whose endpoints move along fixed Bézier curves as
 * a progress parameter goes from 0 to 1. At 0 the three lines are horizontal bars. Each line is an
 * ArrowBar with two ArrowSegment ends, and each segment maps progress onto a point along two
 * joined paths through PathMeasure. Every bar shares one Paint and one pair of scratch arrays. The
 * optional spin mode trims the bars and uses round caps, and flip mirrors the drawing vertically.
 * Each setter calls invalidateSelf so the host redraws.
 */
package dy.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {

    /**
     * One stroke paint is shared by all three bars, so alpha, color filter and stroke color apply
     * to the whole icon at once.
     */
    private final Paint paint;
    private final Rect bounds;
    private ArrowBar topBar, middleBar, bottomBar;
    /**
     * Half the stroke width, which is also how far a round cap reaches past a line's end. In spin
     * mode each end of a bar is trimmed by this much.
     */
    private final float gap;
    private boolean flip;
    private final boolean spin;
    /**
     * Progress in [0, 1], enforced by setParameter; it starts at 0.
     */
    private float parameter;

    public DrawerArrowDrawable(Resources res) {
        this(res, false);
    }

    public DrawerArrowDrawable(Resources res, boolean spin) {
        this.spin = spin;
        float density = res.getDisplayMetrics().density;
        // The stroke is 2dp wide, so at density 2 it is 4px and gap is 2px.
        float strokeWidth = 2 * density;
        this.gap = strokeWidth / 2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setStrokeCap(spin ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // The intrinsic size is 23.5dp truncated to whole pixels, for example 70px at density 3.
        // At that density the unscaled path coordinates, which reach about 65, fit inside it.
        int size = (int) (23.5f * density);
        bounds = new Rect(0, 0, size, size);

        // Each path pair is joined, since the first curve ends where the second begins, so a bar
        // end moves continuously through the halfway point. The coordinates are written for
        // density 3. At progress 0 the bars run from x 5.042 to x 64.959 at y 20, 35 and 50.
        Path smallerPathTop = new Path();
        smallerPathTop.moveTo(5.042f, 20);
        smallerPathTop.rCubicTo(8.125f, -16.317f, 39.753f, -27.851f, 55.49f, -2.765f);
        Path biggerPathTop = new Path();
        biggerPathTop.moveTo(60.531f, 17.235f);
        biggerPathTop.rCubicTo(11.301f, 18.015f, -3.699f, 46.083f, -23.725f, 43.456f);
        scalePath(smallerPathTop, density);
        scalePath(biggerPathTop, density);
        ArrowSegment topHead = new ArrowSegment(smallerPathTop, biggerPathTop);

        Path smallerPathLongerTop = new Path();
        smallerPathLongerTop.moveTo(64.959f, 20);
        smallerPathLongerTop.rCubicTo(4.457f, 16.750f, 1.512f, 37.982f, -22.557f, 42.699f);
        Path biggerPathLongerTop = new Path();
        biggerPathLongerTop.moveTo(42.402f, 62.699f);
        biggerPathLongerTop.cubicTo(18.333f, 67.418f, 8.807f, 45.646f, 8.807f, 32.823f);
        scalePath(smallerPathLongerTop, density);
        scalePath(biggerPathLongerTop, density);
        ArrowSegment topBody = new ArrowSegment(smallerPathLongerTop, biggerPathLongerTop);

        topBar = new ArrowBar(topHead, topBody);

        Path smallerPathMiddle = new Path();
        smallerPathMiddle.moveTo(5.042f, 35);
        smallerPathMiddle.cubicTo(5.042f, 20.333f, 18.625f, 6.791f, 35, 6.791f);
        Path biggerPathMiddle = new Path();
        biggerPathMiddle.moveTo(35, 6.791f);
        biggerPathMiddle.rCubicTo(16.083f, 0, 26.853f, 16.702f, 26.853f, 28.209f);
        scalePath(smallerPathMiddle, density);
        scalePath(biggerPathMiddle, density);
        ArrowSegment middleHead = new ArrowSegment(smallerPathMiddle, biggerPathMiddle);

        Path smallerPathLongerMiddle = new Path();
        smallerPathLongerMiddle.moveTo(64.959f, 35);
        smallerPathLongerMiddle.rCubicTo(0, 10.926f, -8.709f, 26.416f, -29.958f, 26.416f);
        Path biggerPathLongerMiddle = new Path();
        biggerPathLongerMiddle.moveTo(35, 61.416f);
        biggerPathLongerMiddle.rCubicTo(-7.5f, 0, -23.946f, -8.211f, -23.946f, -26.416f);
        scalePath(smallerPathLongerMiddle, density);
        scalePath(biggerPathLongerMiddle, density);
        ArrowSegment middleBody = new ArrowSegment(smallerPathLongerMiddle, biggerPathLongerMiddle);

        middleBar = new ArrowBar(middleHead, middleBody);

        Path smallerPathBottom = new Path();
        smallerPathBottom.moveTo(5.042f, 50);
        smallerPathBottom.cubicTo(2.500f, 43.312f, 0.013f, 26.546f, 9.475f, 17.346f);
        Path biggerPathBottom = new Path();
        biggerPathBottom.moveTo(9.475f, 17.346f);
        biggerPathBottom.rCubicTo(9.462f, -9.200f, 24.188f, -10.353f, 27.326f, -8.245f);
        scalePath(smallerPathBottom, density);
        scalePath(biggerPathBottom, density);
        ArrowSegment bottomHead = new ArrowSegment(smallerPathBottom, biggerPathBottom);

        Path smallerPathLongerBottom = new Path();
        smallerPathLongerBottom.moveTo(64.959f, 50);
        smallerPathLongerBottom.rCubicTo(-7.021f, 10.080f, -20.584f, 19.699f, -37.361f, 12.740f);
        Path biggerPathLongerBottom = new Path();
        biggerPathLongerBottom.moveTo(27.598f, 62.699f);
        biggerPathLongerBottom.rCubicTo(-15.723f, -6.521f, -18.8f, -23.543f, -18.8f, -25.642f);
        scalePath(smallerPathLongerBottom, density);
        scalePath(biggerPathLongerBottom, density);
        ArrowSegment bottomBody = new ArrowSegment(smallerPathLongerBottom, biggerPathLongerBottom);

        bottomBar = new ArrowBar(bottomHead, bottomBody);
    }

    private static void scalePath(Path path, float scale) {
        // Scales by density / 3 around the origin, so at density 2 an x of 64.959 becomes about
        // 43.3. At density 3 the factor would be 1, so the transform is skipped.
        if (scale == 3.0f) {
            return; // no scale needed
        }
        Matrix mScaleMatrix = new Matrix();
        float sourceScale = 3.0f;
        mScaleMatrix.setScale(scale/sourceScale, scale/sourceScale, 0.0f, 0.0f);
        path.transform(mScaleMatrix);
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        // Flipping mirrors the drawing top to bottom about the icon's center. The save and restore
        // calls keep that transform out of later drawing on the same canvas.
        if (flip) {
            canvas.save();
            canvas.scale(1, -1, getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);
        }
        topBar.draw2(canvas);
        middleBar.draw2(canvas);
        bottomBar.draw2(canvas);
        if (flip) {
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setParameter(float param) {
        // Values outside 0 to 1 are rejected because ArrowSegment maps exactly that range onto
        // path lengths.
        if (param > 1 || param < 0) {
            throw new IllegalArgumentException("Value must be between 1 and zero inclusive!");
        }
        parameter = param;
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    /**
     * These scratch buffers are shared by every bar and overwritten on each draw2 call, so drawing
     * allocates no arrays.
     */
    private final float[] start = new float[]{0, 0},
            end = new float[]{0, 0};

    //one bar of the icon, its two ends moving along two segments
    class ArrowBar {
        private final ArrowSegment left, right;

        private ArrowBar(ArrowSegment left, ArrowSegment right) {
            this.left = left;
            this.right = right;
        }

        private float deltaX;
        private float deltaY;
        private float length, startRatio, endRatio;
        private void draw2(Canvas canvas) {
            left.getPointAt(parameter, start);
            right.getPointAt(parameter, end);
            if (spin) {
                deltaX = end[0] - start[0];
                deltaY = end[1] - start[1];
                length = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                startRatio = (length - gap) / length;
                endRatio = gap / length;
                start[0] = end[0] - deltaX * startRatio;
                start[1] = end[1] - deltaY * startRatio;
                end[0] = end[0] - deltaX * endRatio;
                end[1] = end[1] - deltaY * endRatio;
            }
            canvas.drawLine(
                    start[0],
                    start[1],
                    end[0],
                    end[1],
                    paint);
        }
    }

    @Override
    public int getOpacity() {
        // Reports translucent because only the lines are painted and the rest of the bounds are
        // left untouched.
        return PixelFormat.TRANSLUCENT;
    }

    //two paths, each covering one half of the parameter range
    static class ArrowSegment {
        private final PathMeasure first, second;
        private final float firstLength, secondLength;

        private ArrowSegment(Path left, Path right) {
            this.first = new PathMeasure(left, false);
            this.second = new PathMeasure(right, false);
            firstLength = first.getLength();
            secondLength = second.getLength();
        }

        /**
         * Progress from 0 to 0.5 walks the first path and from 0.5 to 1 the second, each at double
         * speed. So 0.25 lands halfway along the first path and 0.75 halfway along the second.
         * Only the position is written into coordinate, and the tangent is skipped.
         */
        private void getPointAt(float param, float[] coordinate) {
            if (param <= 0.5f) {
                float length = firstLength * (param * 2);
                first.getPosTan(length, coordinate, null);
            } else {
                float length = secondLength * ((param - 0.5f) * 2);
                second.getPosTan(length, coordinate, null);
            }
        }
    }
}
