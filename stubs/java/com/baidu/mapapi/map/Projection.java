/* Stand-in for the Baidu Map SDK's Projection (not served by any registry): Web Mercator with 256-pixel
 * tiles, the map centre at the middle of the view. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        double x = map.mapView.getWidth() / 2.0 + (x(point.longitude) - x(status.target.longitude)) * world;
        double y = map.mapView.getHeight() / 2.0 + (y(point.latitude) - y(status.target.latitude)) * world;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        double x = x(status.target.longitude) + (point.x - map.mapView.getWidth() / 2.0) / world;
        double y = y(status.target.latitude) + (point.y - map.mapView.getHeight() / 2.0) / world;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    /** Fraction of the world's width, 0 at 180°W. */
    private static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Fraction of the world's height, 0 at the top. */
    private static double y(double latitude) {
        double r = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }
}
