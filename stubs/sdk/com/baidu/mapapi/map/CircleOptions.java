// Stand-in for Baidu's CircleOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

    private final Circle mCircle = new Circle();

    public CircleOptions center(LatLng center) {
        mCircle.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        mCircle.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mCircle.fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        mCircle.stroke = stroke;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        mCircle.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay newOverlay() {
        // Every call returns the one Circle built here, so option calls made after the circle is
        // added still change it; Baidu builds a new circle.
        return mCircle;
    }
}
