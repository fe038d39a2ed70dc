/*
 * Holds a paged reply: status code, message and server time, a total count, a help link, the
 * current page and page size, and a data set of generic type T.
 */
package com.valrobex.volunteer.response;

import java.io.Serializable;

import org.json.JSONObject;

public class MyBenefitResponse<T> extends JSONObject implements Serializable{
    private String retCode;                 // 响应码
    private String retMsg;                  // 响应消息
    private String systemTime;              // 服务器当前时间
    /**
     * The paging values are kept as strings, so callers parse them before doing arithmetic;
     * nothing in this class assigns any field.
     */
    private String totoalcount;             // 总条数
    private String help_url;                // 帮助
    private String page;                    // 当前页
    private String pagesize;                // 每页大小
    private T data;                         // 数据集

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getTotoalcount() {
        return totoalcount;
    }

    public String getHelpUrl() {
        return help_url;
    }

    public String getPage() {
        return page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public T getData() {
        return data;
    }
}
