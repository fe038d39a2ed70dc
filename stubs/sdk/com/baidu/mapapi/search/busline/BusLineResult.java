// Stand-in for Baidu's BusLineResult (a line's stations, in order).
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {

    final List<BusStation> stations = new ArrayList<>();

    public List<BusStation> getStations() {
        return stations;
    }

    public static class BusStation {
        private final LatLng mLocation;

        BusStation(LatLng location) {
            mLocation = location;
        }

        public LatLng getLocation() {
            return mLocation;
        }
    }
}
