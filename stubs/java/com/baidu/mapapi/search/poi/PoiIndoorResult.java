/* Stand-in for the Baidu Map SDK's PoiIndoorResult (not served by any registry): the stand-in makes no
 * indoor searches, so none is ever made. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    private PoiIndoorResult() {
    }
}
