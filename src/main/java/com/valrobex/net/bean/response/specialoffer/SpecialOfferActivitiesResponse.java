/*
 * Describes one special-offer activity returned by the server. It extends BaseRequest, so it also
 * inherits that class's members. All seventeen fields are private strings with getters and no
 * setters, so reflection-based filling supplies them. Flags such as deleted and status, and times
 * such as createTime and invalidTime, stay unparsed for callers to read.
 */
package com.valrobex.net.bean.response.specialoffer;

import com.valrobex.net.bean.request.BaseRequest;

/**
 * 特惠好去处活动
 */
public class SpecialOfferActivitiesResponse extends BaseRequest {
    private String id;     //活动id
    private String deleted; //是否删除标志0-否，1-是
    private String title; //标题
    private String shopName; //店名
    private String content; //内容
    private String iconurl;//图片路径
    private String creator; //创建者
    private String createTime; //创建时间
    /**
     * invalidTime is never compared with the current time in this class. Any expiry check has to
     * parse it first.
     */
    private String invalidTime; //失效时间
    private String jspurl; //跳转地址
    private String type;  //活动类型
    private String onSaleUrl;//发售地址
    /**
     * range is kept as the server's raw string, and no check here rejects values outside the
     * listed scopes.
     */
    private String range;// 活动范围，启用或禁用（big_shops,wide_path，sole_store）
    private String serialNumber; //机器序列号
    private String status;   //状态
    private String viceTitle; //副标题
    private String frequency;// 使用频率

    public String getId() {
        return id;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getTitle() {
        return title;
    }

    public String getShopName() {
        return shopName;
    }

    public String getContent() {
        return content;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getJspurl() {
        return jspurl;
    }

    public String getType() {
        return type;
    }

    public String getOnSaleUrl() {
        return onSaleUrl;
    }

    public String getRange() {
        return range;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public String getFrequency() {
        return frequency;
    }
}
