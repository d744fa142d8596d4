/* Stand-in for the Baidu Location SDK's BDLocation (not served by any registry): a network fix at the
 * place read from the settings (see StandInPlace). */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude = StandInPlace.latitude();
    private final double longitude = StandInPlace.longitude();
    private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Radius, speed, satellite count and direction are always zero here, and the type is always
     * network, whereas the Baidu SDK reports values measured for each fix.
     */
    public float getRadius() {
        return 0f;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public String getTime() {
        return time;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public int getOperators() {
        return 0;
    }

    public String getAddrStr() {
        return StandInPlace.address();
    }

    public Address getAddress() {
        return new Address(StandInPlace.address(), StandInPlace.city());
    }

    public String getCity() {
        return StandInPlace.city();
    }

    public String getProvince() {
        return StandInPlace.province();
    }

    public String getDistrict() {
        return StandInPlace.district();
    }
}
