/* Stand-in for the Baidu Map SDK's PoiInfo (not served by any registry): a place found by a search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
