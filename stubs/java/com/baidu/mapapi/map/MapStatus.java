/* Stand-in for the Baidu Map SDK's MapStatus (not served by any registry): the centre and zoom of a map
 * (the stand-in map does not rotate or tilt). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.rotate = 0f;
        this.overlook = 0f;
    }
}
