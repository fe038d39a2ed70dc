/*
 * Holds the login or registration reply: status code, message and server time, the volunteer
 * number, and a volunteer payload whose type is the generic parameter T.
 */
package com.valrobex.volunteer.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Function: 志愿者登录/注册 reponse
 */
public class AuthorizenResponse<T> extends JSONObject implements Serializable{
    /**
     * Only getters exist; nothing in this class assigns these fields.
     */
    private String retCode;                 // 响应码
    private String retMsg;                  // 响应消息
    private String systemTime;              // 服务器当前时间
    private String zyzid;                   // 志愿者唯一编号
    private T zyz;                          // 志愿者

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getZyzid() {
        return zyzid;
    }

    public T getZyz() {
        return zyz;
    }
}
