// Stand-in for Baidu's BaiduMap (keeps what the app puts on the map).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, status, location data and info window the app sets; a status change is reported
 * to the listener after the call, as the real map does when it moves.
 */
public class BaiduMap {

    private final MapView mView;
    final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12);
    private MyLocationData mLocationData;
    private boolean mMyLocationEnabled;
    private InfoWindow mInfoWindow;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusListener;
    private OnMapClickListener mMapClickListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public void clear() {
        mOverlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow.view.getParent() != null) {
            ((ViewGroup) infoWindow.view.getParent()).removeView(infoWindow.view);
        }
        // The stub adds the view without placing it at the window's point or offset, whereas
        // Baidu's map anchors the window there.
        mView.addView(infoWindow.view);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * The stub only stores this and draws no location dot, while Baidu's map shows it once the
     * location layer is enabled.
     */
    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mStatus = update.status;
        final MapStatus status = mStatus;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mStatusListener != null) {
                mStatusListener.onMapStatusChangeStart(status);
                mStatusListener.onMapStatusChange(status);
                mStatusListener.onMapStatusChangeFinish(status);
            }
        });
    }

    /**
     * The stub stores this and the map-click listener but never calls them, since taps never reach
     * them here, whereas Baidu's map calls them on taps.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }
}
