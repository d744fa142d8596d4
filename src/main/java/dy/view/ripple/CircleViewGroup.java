/*
 * Scatters one CircleView per order at random positions in a square area. setDatas replaces the
 * children and requests a layout. onMeasure sizes the group and stores the smaller of its sides in
 * both diameter and height. onLayout reads those fields to place each child. New random offsets
 * are drawn on every layout pass, so the circles move whenever the group is laid out again.
 */
package dy.view.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import dy.bean.OrderData;
import dy.util.Common;

import java.util.ArrayList;
import java.util.Random;

public class CircleViewGroup extends ViewGroup {
    private int diameter;
    private int height;
    private ArrayList<OrderData> orderDatas;

    public CircleViewGroup(Context context) {
        super(context);
    }

    public CircleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * AT_MOST gives min(300, size), so a 1080 px limit yields 300. EXACTLY keeps the given size,
     * and UNSPECIFIED yields 300.
     */
    private int measureSize(int measureSpec) {
        int model = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (model) {
            case MeasureSpec.AT_MOST:
                size = Math.min(300, size);
                break;
            case MeasureSpec.EXACTLY:
                size = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                size = 300;
                break;
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
        // Children are measured from their own layout params, which setDatas sets to 18 dp
        // squares.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        diameter = getMeasuredWidth();
        height = getMeasuredHeight();
        // A 300x200 measurement makes both fields 200. The group itself still measures 300x200;
        // only the placement area is squared.
        height = diameter = Math.min(diameter, height);
        Log.i("aab", "widthMeasureSpec = " + widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        Log.i("aab", "childCount = " + childCount);
        // Each child keeps the size onMeasure gave it: the 18dp square that setDatas asks for.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // Each offset falls in [0, diameter / 2), so with diameter 200 a child's left edge is
            // between 100 and 199.
            Random random = new Random();
            double v = random.nextDouble();
            float x = (float) v * diameter / 2;
            Log.i("aab", "x = " + x);
            CircleView childView = (CircleView) childAt;
            childView.setDisX(x);
            float y = (float) random.nextDouble() * diameter / 2;
            Log.i("aab", "y = " + y);
            childView.setDisY(y);
            // Adding half the diameter and height puts every child's top-left corner in the
            // lower-right quarter. With diameter 200 and a 54 px child, the right edge can reach
            // 253.
            childAt.layout((int) childView.getDisX() + diameter / 2, (int) childView.getDisY() + height / 2,
                    (int) childView.getDisX() + childAt.getMeasuredWidth() + diameter / 2,
                    (int) childView.getDisY() + childAt.getMeasuredHeight() + height / 2);
        }

        invalidate();
    }

    /**
     * Replaces the children with one per item, so calling it again (a refresh) shows the new
     * items only; imageLoader is not used.
     */
    public void setDatas(ArrayList<OrderData> orderDatas, ImageLoader imageLoader) {
        // orderDatas must not be null, because its size is read right away.
        this.orderDatas = orderDatas;
        removeAllViews();
        // Twice the 9 dp radius that CircleView draws, so each child's bounds hold exactly one
        // circle.
        int size = 2 * Common.dip2px(getContext(), 9.0f);
        for (int i = 0; i < orderDatas.size(); i++) {
            addView(new CircleView(getContext()), size, size);
        }
        // Triggers onMeasure and onLayout, which give the new children their random positions.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("aab", "onDraw: childCount = " + getChildCount());
        invalidate();
    }
}
