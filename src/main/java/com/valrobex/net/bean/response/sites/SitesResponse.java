/*
 * Generic paged response wrapper. funCode, retCode and retMsg report how the call went, and
 * totalpage and pageno give paging as strings that callers must parse. D is the payload type the
 * caller picks when it deserializes the response.
 */
package com.valrobex.net.bean.response.sites;

import java.io.Serializable;

/**
 * 各种网点 如我的积分
 */
public class SitesResponse<D> implements Serializable{
    private String funCode;
    private String retCode;
    private String retMsg;
    private String totalpage;  //	总页数
    private String pageno;    //	当前页位置
    private D datas;   //精灵点和航信点分别是SitesDataTypeResponse和BusinessSitesDataResponse数据类型

    public String getFunCode() {
        return funCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public String getPageno() {
        return pageno;
    }

    public D getDatas() {
        return datas;
    }
}
