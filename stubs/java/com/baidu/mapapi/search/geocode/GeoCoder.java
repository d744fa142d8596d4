/* Stand-in for the Baidu Map SDK's GeoCoder (not served by any registry): answers on the main Looper from
 * the request and the stand-in place (see com.baidu.location.StandInPlace). An address in the stand-in
 * city resolves to the stand-in point; an address elsewhere is not found. A point resolves to the
 * stand-in address when near the stand-in point, else to its coordinates, and lists itself as one place. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StandInPlace;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.Collections;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = StandInPlace.isCity(option.city)
                ? new GeoCodeResult(ERRORNO.NO_ERROR, option.address, StandInPlace.point())
                : new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, option.address, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            PoiInfo place = new PoiInfo();
            place.address = StandInPlace.addressAt(option.location);
            place.name = place.address;
            place.location = option.location;
            place.uid = option.location.latitude + "," + option.location.longitude;
            result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, place.address, Collections.singletonList(place));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
