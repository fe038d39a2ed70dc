/*
 * Holds one sign-in status: the card activity id, the activity name and the sign time, each
 * exposed through a getter only and never assigned in this class.
 */
package com.valrobex.volunteer.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Function: 签到状态 reponse
 */
public class SignInStateResponse extends JSONObject implements Serializable{
    private String card_activityid;                 // 卡号活动ID
    private String card_activityname;               // 活动名称
    private String sign_time;                       // 签到时间

    public String getCardActivityid() {
        return card_activityid;
    }

    public String getCardActivityname() {
        return card_activityname;
    }

    public String getSignTime() {
        return sign_time;
    }
}
