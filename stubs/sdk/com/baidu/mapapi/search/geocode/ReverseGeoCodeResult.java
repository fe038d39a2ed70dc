// Stand-in for Baidu's ReverseGeoCodeResult (point to address).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Only the address is kept, while Baidu's result also gives the point and nearby places.
     */
    String address;

    public String getAddress() {
        return address;
    }
}
