/*
 * Holds one merchant site record as the server sends it. Name, address, coordinates, distance,
 * status and contact fields are kept as raw strings. The shop type is the generic T, so the caller
 * decides at deserialization whether it arrives as a plain code or as a richer object. No setters
 * exist, so the values come only from reflection, and the getters return them unchanged with no
 * defaults.
 */
package com.valrobex.net.bean.response.sites.business;

import java.io.Serializable;

/**
 * 商家（航信）网点数据格式
 */
public class BusinessSitesDataResponse<T> implements Serializable{
    private String name;  //网点名称
    private String address;//网点地址
    /**
     * Coordinates stay strings and must be parsed before any map or distance math. A field the
     * server leaves out stays null.
     */
    private String longitude;//	经度
    private String latitude; //	纬度
    private String distance; //距离
    private String id;      //网点id
    private String supportNFC;// 支持NFC
    private String status;    // 公司状态（0:禁用，1：可用）
    private String searilNumber;  //网点序列号
    private T  shopType;  //商户类型:0 无 1 商超便利店 2餐饮 3加油站 4停车场 5公共机构 6服务 7娱乐
    private String sales;  //每月销量
    private String phone;   //电话
    private String image;   //图片

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getSupportNFC() {
        return supportNFC;
    }

    public String getStatus() {
        return status;
    }

    public String getSearilNumber() {
        return searilNumber;
    }

    public T getShopType() {
        return shopType;
    }

    public String getSales() {
        return sales;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }
}
