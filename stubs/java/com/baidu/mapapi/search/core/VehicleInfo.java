/* Stand-in for the Baidu Map SDK's VehicleInfo (not served by any registry): the bus or metro line of a
 * transit step. The stand-in plans no transit routes, so none is ever made. */
package com.baidu.mapapi.search.core;

public class VehicleInfo {

    private String title;
    private int passStationNum;

    private VehicleInfo() {
    }

    public String getTitle() {
        return title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
