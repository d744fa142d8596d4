/* Stand-in for the Baidu Map SDK's TransitRouteLine (not served by any registry): the stand-in plans no
 * transit routes, so none is ever made. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine {

    private String title;
    private List<TransitStep> steps;

    private TransitRouteLine() {
    }

    public String getTitle() {
        return title;
    }

    public List<TransitStep> getAllStep() {
        return steps;
    }

    public static class TransitStep {

        private VehicleInfo vehicleInfo;

        private TransitStep() {
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }
}
