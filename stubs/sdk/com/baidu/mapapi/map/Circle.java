// Stand-in for Baidu's Circle: keeps what it was built with and its centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {

    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public void setCenter(LatLng center) {
        this.center = center;
    }
}
