/* Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (not served by any registry). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error, String address, List<PoiInfo> poiList) {
        this.error = error;
        this.address = address;
        this.poiList = poiList;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Holds only the queried point as one place, or null when not found, unlike the SDK's list of
     * nearby places.
     */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
