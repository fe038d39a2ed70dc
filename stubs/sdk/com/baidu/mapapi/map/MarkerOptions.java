// Stand-in for Baidu's MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private final Marker mMarker = new Marker();

    public MarkerOptions position(LatLng position) {
        mMarker.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mMarker.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        mMarker.title = title;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        mMarker.anchorX = x;
        mMarker.anchorY = y;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mMarker.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        mMarker.draggable = draggable;
        return this;
    }

    @Override
    Overlay newOverlay() {
        // Every call returns the one Marker built here, so option calls made after the marker is
        // added still change it; Baidu builds a new marker.
        return mMarker;
    }
}
