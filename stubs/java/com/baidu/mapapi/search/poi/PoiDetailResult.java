/* Stand-in for the Baidu Map SDK's PoiDetailResult (not served by any registry): the details of a place
 * that an earlier search of the stand-in found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final String uid;
    private final String name;
    private final String address;
    private final LatLng location;
    private final String tag;

    PoiDetailResult(ERRORNO error, String uid, String name, String address, LatLng location, String tag) {
        this.error = error;
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.location = location;
        this.tag = tag;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    /** The keyword the place was found by. */
    public String getTag() {
        return tag;
    }

    /** The stand-in has no detail pages. */
    public String getDetailUrl() {
        return "";
    }
}
