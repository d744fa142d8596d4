/* Stand-in for the Baidu Map SDK's BaiduMap (not served by any registry): keeps the map status, markers,
 * info window and my-location point of a stand-in MapView and calls the app's listeners: status change
 * (on setMapStatus/animateMapStatus, FOLLOWING location updates and drags), a drawn frame after each
 * change, touch, click, double click, long click and marker click. No tiles, no animation. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.StandInPlace;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);
    }

    final MapView mapView;
    private MapStatus status = new MapStatus(StandInPlace.point(), 12f);
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;
    private int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener clickListener;
    private OnMapDoubleClickListener doubleClickListener;
    private OnMapLongClickListener longClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapDrawFrameCallback drawFrameCallback;
    private boolean dragging;
    private boolean destroyed;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay(this);
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            markers.add(marker);
            mapView.addView(marker.view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return overlay;
    }

    /** Removes every marker and the info window. */
    public void clear() {
        for (Marker marker : markers) {
            mapView.removeView(marker.view);
        }
        markers.clear();
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
        }
        infoWindow = window;
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        mapView.addView(window.view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status));
    }

    /** The stand-in does not animate: the status changes at once, as with setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.applyTo(status));
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.mode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            changeStatus(new MapStatus(new LatLng(data.latitude, data.longitude), status.zoom));
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        drawFrameCallback = callback;
    }

    private void changeStatus(MapStatus next) {
        if (destroyed) {
            return;
        }
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = next;
        statusChanged();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    private void statusChanged() {
        mapView.requestLayout();
        mapView.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
        if (drawFrameCallback != null) {
            // The GL10 argument is always null here, unlike the Baidu SDK, which passes the GL
            // context of the frame it has drawn.
            drawFrameCallback.onMapDrawFrame(null, status);
        }
    }

    // ---- called by the MapView ----

    void touched(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void clicked(float x, float y) {
        if (clickListener != null) {
            clickListener.onMapClick(pointAt(x, y));
        }
    }

    void doubleClicked(float x, float y) {
        if (doubleClickListener != null) {
            doubleClickListener.onMapDoubleClick(pointAt(x, y));
        }
    }

    void longClicked(float x, float y) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(pointAt(x, y));
        }
    }

    /** A drag moves the centre by the finger's movement, in pixels. */
    void dragBy(float dx, float dy) {
        if (destroyed) {
            return;
        }
        if (!dragging) {
            dragging = true;
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeStart(status);
            }
        }
        status = new MapStatus(pointAt(mapView.getWidth() / 2f + dx, mapView.getHeight() / 2f + dy), status.zoom);
        statusChanged();
    }

    void dragEnded() {
        if (dragging) {
            dragging = false;
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeFinish(status);
            }
        }
    }

    void markerClicked(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** Puts each marker's image with its bottom centre on its point, and the info window above its point. */
    void placeViews() {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            place(marker.view, projection.toScreenLocation(marker.getPosition()), 0);
        }
        if (infoWindow != null) {
            place(infoWindow.view, projection.toScreenLocation(infoWindow.position), infoWindow.yOffset);
        }
    }

    void destroy() {
        clear();
        destroyed = true;
    }

    private LatLng pointAt(float x, float y) {
        return getProjection().fromScreenLocation(new Point(Math.round(x), Math.round(y)));
    }

    private static void place(View view, Point at, int yOffset) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int left = at.x - width / 2;
        int bottom = at.y + yOffset;
        view.layout(left, bottom - height, left + width, bottom);
    }
}
