/* Stand-in for the Baidu Map SDK's MapPoi (not served by any registry): the stand-in map shows no points of
 * interest, so none is ever clicked. */
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
