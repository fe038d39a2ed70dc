/*
 * Read-only record for one self-service site or terminal entry. The private fields have no
 * setters, so only reflection (such as a JSON deserializer) can fill them, and each getter returns
 * its raw string without parsing.
 */
package com.valrobex.net.bean.response.sites;

import java.io.Serializable;

/**
 * 自助网点，积分精灵，换乘，便民惠民等数据格式
 */
public class SitesDataTypeResponse implements Serializable{
    private String id; //设备id
    public String deleted; //0表示可用，1表示已删除
    private String name; //设备终端的商户/服务点名称
    private String imageUrl; //商户图片
    public String serialNumber; //设备终端的序列号
    public String pointType; //设备终端的服务点类型 0是积分精灵 1是换乘，2.便捷惠民

    public String getId() {
        return id;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getPointType() {
        return pointType;
    }
}
