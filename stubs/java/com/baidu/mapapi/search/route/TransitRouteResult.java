/* Stand-in for the Baidu Map SDK's TransitRouteResult (not served by any registry). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class TransitRouteResult extends SearchResult {

    TransitRouteResult(ERRORNO error) {
        this.error = error;
    }

    /** The stand-in has no transit network, so it finds no lines. */
    public List<TransitRouteLine> getRouteLines() {
        return Collections.emptyList();
    }
}
