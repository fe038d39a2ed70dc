/*
 * One service-site type as an id and a display name, both read-only strings, Serializable for
 * passing between screens.
 */
package com.valrobex.net.bean.response.sites.service;

import java.io.Serializable;

/**
 * 服务网点类型（2020）
 */
public class ServiceSitesTypeResponse implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
