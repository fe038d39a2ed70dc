/*
 * Generic paged wrapper for special-offer queries. It holds the status strings, the current page
 * and the total page count as strings, and a datas payload of caller-chosen type T. It extends
 * BaseRequest and inherits its members.
 */
package com.valrobex.net.bean.response.specialoffer;

import com.valrobex.net.bean.request.BaseRequest;

/**
 * 特惠好去处活动
 */
public class SpecialOfferResponse<T> extends BaseRequest {
    private String funCode;
    private String retCode;
    private String retMsg;
    private String pageno;   //当前页
    private String totalpage;  //总页数

    private T datas ; //有datas类型的是不要判断ACTIONS


    public String getFunCode() {
        return funCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getPageno() {
        return pageno;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public T getDatas() {
        return datas;
    }
}
