/* Stand-in for the Baidu Map SDK's PoiResult (not served by any registry). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;

    PoiResult(ERRORNO error, List<PoiInfo> allPoi) {
        this.error = error;
        this.allPoi = allPoi;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** The stand-in answers with at most one page. */
    public int getTotalPageNum() {
        // Any list, however long, gives 1 here, while the SDK reports the server's page count.
        return allPoi == null ? 0 : 1;
    }

    /** The one page that the stand-in answers is the first. */
    public int getCurrentPageNum() {
        return 0;
    }
}
