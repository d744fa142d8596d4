/* Stand-in for the Baidu Map SDK's PoiSearch (not served by any registry): answers on the main Looper with
 * one place built from the request: a nearby search finds the keyword at the requested point (its address
 * as the stand-in geocoder gives it), a city search finds it at the stand-in place if the city is the
 * stand-in city (else nothing); a detail search returns a place found earlier, by its uid. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInPlace;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PoiSearch {

    /** Places found so far, by uid. */
    private static final Map<String, PoiInfo> found = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) {
            answer(new PoiResult(ERRORNO.RESULT_NOT_FOUND, null));
        } else {
            answer(place(option.keyword, StandInPlace.addressAt(option.location), option.location));
        }
    }

    public void searchInCity(PoiCitySearchOption option) {
        if (StandInPlace.isCity(option.city)) {
            answer(place(option.keyword, StandInPlace.address(), StandInPlace.point()));
        } else {
            answer(new PoiResult(ERRORNO.RESULT_NOT_FOUND, null));
        }
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo p = found.get(option.uid);
        final PoiDetailResult result = p == null
                ? new PoiDetailResult(ERRORNO.RESULT_NOT_FOUND, option.uid, null, null, null, null)
                : new PoiDetailResult(ERRORNO.NO_ERROR, p.uid, p.name, p.address, p.location, p.name);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
    }

    private static PoiResult place(String keyword, String address, LatLng location) {
        PoiInfo p = new PoiInfo();
        p.name = keyword;
        p.address = address;
        p.location = location;
        p.uid = keyword + "@" + location.latitude + "," + location.longitude;
        found.put(p.uid, p);
        return new PoiResult(ERRORNO.NO_ERROR, Collections.singletonList(p));
    }

    private void answer(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
