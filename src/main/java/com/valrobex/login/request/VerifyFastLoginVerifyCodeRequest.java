/*
 * Builds the JSON body that submits a quick-login verification code. The function code is fixed to
 * "62032". The mobile, source system, code (passed as validate), channel id and send type all come
 * from the caller.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 快速登陆
 */
public class VerifyFastLoginVerifyCodeRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String USERSYSTEM = "userSystem";            //来源系统代码
    private static String MOBILE = "mobile";                    //手机号
    private static String VERICODE = "veriCode";                //验证码
    private static String CHANNELID = "channelId";              //推荐码
    private static String SENDTYPE = "sendType";                //发送类型 1：注册 2：登陆 3：重置密码 4:修改手机号


    public VerifyFastLoginVerifyCodeRequest(String usersystem, String mobile, String validate, String channelid, String sendtype) {
        try {
            put(FUNCODE, "62032"); //接口功能代码
            put(MOBILE, mobile);//手机
            put(USERSYSTEM, usersystem);
            // The constructor's validate argument is the value sent under the veriCode key.
            put(VERICODE, validate);
            put(CHANNELID, channelid);
            put(SENDTYPE, sendtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
