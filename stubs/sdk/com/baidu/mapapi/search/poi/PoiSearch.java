// Stand-in for Baidu's PoiSearch, over the places file (search/core/places.txt).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches by keyword in a city, a box or around a point, and answers on the main thread in pages.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        boolean elsewhere = false;
        for (PoiInfo poi : Places.all()) {
            if (matches(poi, option.keyword)) {
                if (Places.sameCity(poi.city, option.city)) {
                    found.add(poi);
                } else {
                    elsewhere = true;
                }
            }
        }
        PoiResult result = page(found, option.pageCapacity, option.pageNum);
        if (found.isEmpty() && elsewhere) {
            // Baidu's PoiResult also lists the cities where the keyword was found; this stub sets
            // only the error code.
            result.error = ERRORNO.AMBIGUOUS_KEYWORD;
        }
        deliver(result);
        return true;
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : Places.all()) {
            if (poi.location != null && option.bound.contains(poi.location) && matches(poi, option.keyword)) {
                found.add(poi);
            }
        }
        // Pages here are always 10 long, unlike Baidu's bound and nearby options, which take a
        // page capacity.
        deliver(page(found, 10, option.pageNum));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : Places.all()) {
            if (poi.location != null && Places.distance(option.location, poi.location) <= option.radius
                    && matches(poi, option.keyword)) {
                found.add(poi);
            }
        }
        deliver(page(found, 10, option.pageNum));
        return true;
    }

    public void destroy() {
        mDestroyed = true;
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return keyword != null && keyword.length() > 0
                && (poi.name.contains(keyword) || poi.address != null && poi.address.contains(keyword));
    }

    private static PoiResult page(List<PoiInfo> found, int capacity, int pageNum) {
        PoiResult result = new PoiResult();
        int from = capacity * pageNum;
        if (from >= found.size()) {
            result.error = ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        result.pois = new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity)));
        result.totalPoiNum = found.size();
        result.totalPageNum = (found.size() + capacity - 1) / capacity;
        return result;
    }

    private void deliver(final PoiResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetPoiResult(result);
            }
        });
    }
}
