/*
 * Describes one service site. Identity, address, service time, coordinates, status, contact,
 * audience, description, region and distance are plain strings, and type is the generic T, so the
 * request code chooses its shape. With no setters, the values arrive only through reflection-based
 * filling such as JSON deserialization.
 */
package com.valrobex.net.bean.response.sites.service;

import java.io.Serializable;

/**
 * 爱心网点
 */
public class ServiceSitesDataResponse<T> implements Serializable{
    private String id;
    private String name;
    private String address;
    private String serviceTime;
    private String createTime; //创建时间
    /**
     * Latitude and longitude are kept as text; parse them before any location math, and expect
     * null when the server omits them.
     */
    private String longitude;
    private String latitude;
    private String status;  //状态
    private String searilNumber; //序列号
    private String phone; //联系电话
    private String suitable; //	学习类型
    private String content; //说明
    private String area; //所属大区
    /**
     * Distance is stored as received and is never computed here, so its unit and origin come from
     * the server.
     */
    private String distance; //	距离
    private T  type; //	类型
    private String image;   //图片

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getcreateTime() {
        return createTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getStatus() {
        return status;
    }

    public String getSearilNumber() {
        return searilNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getSuitable() {
        return suitable;
    }

    public String getContent() {
        return content;
    }

    public String getArea() {
        return area;
    }

    public String getDistance() {
        return distance;
    }

    public T getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
