/*
 * Checks whether the GPS provider is switched on, and computes the great-circle distance in metres
 * between two latitude/longitude points.
 */
package com.valrobex.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS 开关和两点距离
 */
public class GPSValidJudge {

    private static final double EARTH_RADIUS = 6378137.0; // 米

    /** GPS 定位是否打开 */
    public static boolean isGPSOPen(Context ct) {
        LocationManager lm = (LocationManager) ct.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off instead of throwing.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 两个经纬度之间的距离（米） */
    public static double getLocateDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // This is the haversine formula on a sphere, and s is the central angle in radians. Points
        // one degree of latitude apart give about 0.01745 rad, which times EARTH_RADIUS is about
        // 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
