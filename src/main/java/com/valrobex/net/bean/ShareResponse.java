/*
 * Serializable holder for an app version string and a share status string, filled through setters
 * and read through getters.
 */
package com.valrobex.net.bean;

import java.io.Serializable;

public class ShareResponse implements Serializable {

    private String appVersion;
    private String shareStatus;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }
}
