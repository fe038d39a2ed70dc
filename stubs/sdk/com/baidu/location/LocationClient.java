// Stand-in for Baidu location's LocationClient, fed from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the gps and network providers. A scan span under 1000 ms gives one answer per start(), as
 * Baidu's does. With no provider on, or no fix within 5 s, the answer is TypeCriteriaException (62),
 * Baidu's "no location" result.
 */
public class LocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager mManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(toBDLocation(location));
        }
    };

    private final Runnable mNoFix = new Runnable() {
        @Override
        public void run() {
            report(new BDLocation());
        }
    };

    public LocationClient(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        Location last = null;
        boolean enabled = false;
        for (String provider : PROVIDERS) {
            try {
                if (mManager.isProviderEnabled(provider)) {
                    enabled = true;
                    mManager.requestLocationUpdates(provider, Math.max(mOption.scanSpan, 1000), 0,
                            mUpdates, Looper.getMainLooper());
                    Location known = mManager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this one gives nothing
            }
        }
        final BDLocation first = last == null ? null : toBDLocation(last);
        if (first != null) {
            mHandler.post(() -> report(first));
        } else {
            mHandler.postDelayed(mNoFix, enabled ? 5000 : 0);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mNoFix);
        mManager.removeUpdates(mUpdates);
    }

    private void report(BDLocation location) {
        if (!mStarted) {
            return;
        }
        mHandler.removeCallbacks(mNoFix);
        if (mOption.scanSpan < 1000) {
            stop();
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        // Only 61 or 161 come out of this stub, whereas Baidu's client can also report 66 for an
        // offline fix.
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Android's coordinates are passed on unchanged, whereas Baidu's client converts its
        // results to the coordinate type set on the option.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        if (mOption.needLocationDescribe) {
            PoiInfo near = Places.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()), 1000);
            location.locationDescribe = near == null ? null : "在" + near.name + "附近";
        }
        return location;
    }
}
