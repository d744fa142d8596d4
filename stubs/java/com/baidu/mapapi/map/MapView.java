/* Stand-in for the Baidu Map SDK's MapView (not served by any registry): a plain-coloured view without map
 * tiles that shows its BaiduMap's markers, info window and my-location point, and turns taps, double taps,
 * long presses and drags into the map's click, status and touch callbacks. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final GestureDetector gestures;
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDE9E0);
        setWillNotDraw(false);
        locationPaint.setColor(0xFF3385FF);
        map = new BaiduMap(this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                map.clicked(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.doubleClicked(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longClicked(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.dragBy(distanceX, distanceY);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing to resume: the stand-in draws no tiles. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in draws no tiles. */
    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            map.dragEnded();
        }
        map.touched(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            Point at = map.getProjection().toScreenLocation(new LatLng(data.latitude, data.longitude));
            // A fixed 10 dp dot that ignores accuracy and direction, whereas the Baidu SDK draws
            // an accuracy circle around the location.
            canvas.drawCircle(at.x, at.y, 10 * getResources().getDisplayMetrics().density, locationPaint);
        }
    }
}
