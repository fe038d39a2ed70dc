// Stand-in for Baidu's OnGetBusLineSearchResultListener.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {

    void onGetBusLineResult(BusLineResult result);
}
