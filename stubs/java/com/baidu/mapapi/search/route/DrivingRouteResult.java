/* Stand-in for the Baidu Map SDK's DrivingRouteResult (not served by any registry): the stand-in makes no
 * driving route searches, so none is ever made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {

    private DrivingRouteResult() {
    }
}
