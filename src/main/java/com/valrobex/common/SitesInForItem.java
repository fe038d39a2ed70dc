/*
 * Flat serializable record with public fields and no methods, shared by several kinds of list. Any
 * one list fills only some of the fields, and the rest stay null or zero.
 */
package com.valrobex.common;

import java.io.Serializable;

/**
 * One row of a site or information list (service sites, business sites, news, library and
 * second-classroom sites). Field names are the JSON keys of the server's rows.
 */
public class SitesInForItem implements Serializable {
    public String id;
    public String name;
    public String msg;
    public String subhead;
    public String content;
    public String imageUrl;
    public String image;
    public int imageId;
    public String address;
    public String phone;
    public String distance;
    public String serviceTime;
    public String createTime;
    public String status;
    public String searilNumber;
    public String suitable;
    public String area;
    public String type;
    public String sales;
    /**
     * The coordinates are primitives, so an absent value reads as 0.0 rather than null.
     */
    public double latitude;
    public double longitude;
}
