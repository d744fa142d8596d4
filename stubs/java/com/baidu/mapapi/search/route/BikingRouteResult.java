/* Stand-in for the Baidu Map SDK's BikingRouteResult (not served by any registry): the stand-in makes no
 * biking route searches, so none is ever made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    private BikingRouteResult() {
    }
}
