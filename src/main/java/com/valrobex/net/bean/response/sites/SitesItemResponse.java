/*
 * Holds one site record as six strings and is Serializable so it can be passed between screens.
 * Distance and site ID are read-only, while name, address and coordinates have setters, so a
 * caller can build or adjust a record itself. Latitude and longitude must be parsed to numbers
 * before use on a map.
 */
package com.valrobex.net.bean.response.sites;

import java.io.Serializable;

/**
 * 一个站点（公共自行车站点、搜索历史）：名称、编号、地址、距离、经纬度都是文字
 */
public class SitesItemResponse implements Serializable {
    private String siteName;
    private String siteId;
    private String siteAddress;
    private String distance;
    private String latitude;
    private String longitude;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
