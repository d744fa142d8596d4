/* Stand-in helper for the Baidu Location and Map SDKs (not served by any registry): the one place these
 * stand-ins know, read from Java system properties (stub.location.lat, .lng, .city, .province, .district,
 * .address); by default a point in Beijing. */
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public final class StandInPlace {

    /** Points closer than this to the stand-in place are given its address. */
    private static final double NEAR_METERS = 1000;

    private StandInPlace() {
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("stub.location.lat", "39.915"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("stub.location.lng", "116.404"));
    }

    public static LatLng point() {
        return new LatLng(latitude(), longitude());
    }

    public static String city() {
        return System.getProperty("stub.location.city", "北京");
    }

    public static String province() {
        return System.getProperty("stub.location.province", "北京");
    }

    public static String district() {
        return System.getProperty("stub.location.district", "东城区");
    }

    public static String address() {
        return System.getProperty("stub.location.address", "北京市东城区东长安街");
    }

    /** True when the name is the stand-in city, with or without a trailing "市". */
    public static boolean isCity(String name) {
        if (name == null) {
            return false;
        }
        return name.replace("市", "").trim().equals(city().replace("市", "").trim());
    }

    /** The stand-in address near the stand-in place; elsewhere the point's coordinates as text. */
    public static String addressAt(LatLng point) {
        if (DistanceUtil.getDistance(point(), point) <= NEAR_METERS) {
            return address();
        }
        return String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude);
    }
}
