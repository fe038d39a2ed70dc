// Stand-in for Baidu's BusLineSearch, over the places file (search/core/places.txt).
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.List;

/**
 * Looks the line up by uid and answers with its stops on the main thread.
 */
public class BusLineSearch {

    private OnGetBusLineSearchResultListener mListener;
    private boolean mDestroyed;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * The line comes from the bundled places file, not from Baidu's servers. An unknown uid, no
     * stops, or another city gives RESULT_NOT_FOUND.
     */
    public boolean searchBusLine(BusLineSearchOption option) {
        final BusLineResult result = new BusLineResult();
        List<PoiInfo> stops = Places.stops(option.uid);
        PoiInfo line = null;
        for (PoiInfo poi : Places.all()) {
            if (poi.uid.equals(option.uid)) {
                line = poi;
            }
        }
        if (stops == null || stops.isEmpty() || !Places.sameCity(line.city, option.city)) {
            result.error = ERRORNO.RESULT_NOT_FOUND;
        } else {
            for (PoiInfo stop : stops) {
                result.stations.add(new BusLineResult.BusStation(stop.location));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
