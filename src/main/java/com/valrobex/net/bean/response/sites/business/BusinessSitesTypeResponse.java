/*
 * Wrapper for the merchant-type lookup. The three status strings carry the outcome, and datas
 * stays generic so the caller picks the list element type when it deserializes.
 */
package com.valrobex.net.bean.response.sites.business;

import java.io.Serializable;

/**
 * 商家（航信）网点数据格式
 */
public class BusinessSitesTypeResponse<D> implements Serializable{
    private String funCode;
    private String retCode;
    private String retMsg;
    private D datas;  //商户类型列表，每项含shoptype、description、imageurl

    public String getFunCode() {
        return funCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public D getDatas() {
        return datas;
    }
}
