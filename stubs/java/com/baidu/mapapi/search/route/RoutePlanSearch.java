/* Stand-in for the Baidu Map SDK's RoutePlanSearch (not served by any registry): answers a transit search
 * on the main Looper from the request: start and end closer than a walk's distance are "too near"; the
 * stand-in has no transit network, so any other request finds no route. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {

    private static final double WALKING_METERS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void transitSearch(TransitRoutePlanOption option) {
        double distance = option.from == null || option.to == null
                ? -1 : DistanceUtil.getDistance(option.from.location, option.to.location);
        boolean near = distance >= 0 && distance < WALKING_METERS;
        final TransitRouteResult result = new TransitRouteResult(near ? ERRORNO.ST_EN_TOO_NEAR : ERRORNO.RESULT_NOT_FOUND);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
    }
}
