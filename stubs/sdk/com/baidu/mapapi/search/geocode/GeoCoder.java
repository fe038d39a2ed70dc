// Stand-in for Baidu's GeoCoder, over the places file (search/core/places.txt).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

/**
 * A point gets the address of the nearest place within 3 km, else RESULT_NOT_FOUND; answers on the
 * main thread.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Baidu's GeoCoder asks its online service; here the answer comes only from the places
        // file.
        PoiInfo nearest = Places.nearest(option.location, 3000);
        if (nearest == null) {
            result.error = ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.address;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
