/* Stand-in for the Baidu Map SDK's MyLocationConfiguration (not served by any registry): in FOLLOWING mode
 * the map centres on each new location. */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        FOLLOWING
    }

    final LocationMode mode;
    final boolean directionEnabled;
    final BitmapDescriptor icon;

    public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor icon) {
        this.mode = mode;
        this.directionEnabled = directionEnabled;
        this.icon = icon;
    }
}
