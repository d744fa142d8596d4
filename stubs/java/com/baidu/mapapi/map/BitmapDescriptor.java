/* Stand-in for the Baidu Map SDK's BitmapDescriptor (not served by any registry): a marker image given by
 * a drawable resource. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;
    boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        // Only sets a flag; the real one frees the bitmap.
        recycled = true;
    }
}
