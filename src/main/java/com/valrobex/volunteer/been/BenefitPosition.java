/*
 * Read-only holder for one check-in point: address, latitude, longitude and range, all kept as
 * strings. There are no setters, so the values arrive through deserialization.
 */
package com.valrobex.volunteer.been;

import java.io.Serializable;

/**
 * 活动签到点：地址、经纬度与签到范围（米）
 */
public class BenefitPosition implements Serializable {
    private String address;
    private String earth_lat;
    private String earth_lng;
    private String range;

    public String getAddress() {
        return address;
    }

    public String getEarthLat() {
        return earth_lat;
    }

    public String getEarthLng() {
        return earth_lng;
    }

    public String getRange() {
        return range;
    }
}
