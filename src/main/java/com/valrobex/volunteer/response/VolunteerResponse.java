/*
 * Holds a sign-in or sign-out reply: the common code, message and server time, the sign time,
 * duration, points and two system service time fields, plus a generic data payload of type T that
 * subclasses such as PublicBenefitListResponse fix to a concrete type.
 */
package com.valrobex.volunteer.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Function: 签到/签退 reponse
 */
public class VolunteerResponse<T> extends JSONObject implements Serializable {
    /**
     * Only getters exist, so nothing in this class sets these values.
     */
    private String retCode;                 // 响应码
    private String retMsg;                  // 响应消息
    private String systemTime;              // 服务器当前时间

    private String sign_time;               // 签到时间
    private String hours;                   // 时长
    private String points;                      // 积分
    /**
     * hours_system and system_service_time carry the same unit comment but are separate fields
     * with separate getters.
     */
    private String hours_system;                // 系统服务时长（分）
    private String system_service_time;         // 系统服务时长（分）
    private String code;

    private T data;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getSign_time() {
        return sign_time;
    }

    public String getHours() {
        return hours;
    }

    public String getPoints() {
        return points;
    }

    public String getHours_system() {
        return hours_system;
    }

    public String getSystem_service_time() {
        return system_service_time;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
