/* Stand-in for the Baidu Map SDK's WalkingRouteResult (not served by any registry): the stand-in makes no
 * walking route searches, so none is ever made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    private WalkingRouteResult() {
    }
}
