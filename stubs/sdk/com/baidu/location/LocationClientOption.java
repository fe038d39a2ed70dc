// Stand-in for Baidu location's LocationClientOption (location settings).
package com.baidu.location;

/**
 * The client reads the scan span and whether a place description is wanted; the other settings have
 * nothing to steer here.
 */
public class LocationClientOption {

    int scanSpan;
    boolean needLocationDescribe;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * The stub ignores this and leaves fixes in Android's coordinates, while Baidu converts its
     * results into the type named here.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
