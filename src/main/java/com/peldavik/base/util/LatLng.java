/*
 * An unchangeable latitude and longitude pair. It is Serializable, so it fits Intent or Bundle
 * extras.
 */
package com.peldavik.base.util;

import java.io.Serializable;

/**
 * 经纬度
 */
public class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
