// Stand-in for Baidu's Marker: keeps what it was built with and its position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    String title;
    float anchorX, anchorY;
    boolean draggable;

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
