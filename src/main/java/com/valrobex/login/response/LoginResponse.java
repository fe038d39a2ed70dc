/*
 * Holds the user data returned by both login kinds on top of the common reply: push alias, name,
 * ID number, smid, level and user ID. Every field is a plain string with a getter and a setter.
 * Nothing is parsed or checked here, so a null or empty value passes straight through to whoever
 * reads it.
 */
package com.valrobex.login.response;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 登录返回（密码登录62031、验证码登录62032）
 */
public class LoginResponse extends CommonResponse {
    private String pushId;//推送别名
    private String name;//姓名
    private String idNo;//证件号
    private String smid;
    private String userLevel;//用户等级，数字字符串
    private String userId;//用户ID

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
