/*
 * Builds the JSON body that asks for a quick-login verification code. The function code is fixed
 * to "62033", so callers supply only the source system code and the mobile number.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 获取快速登陆验证码请求
 */
public class GetFastLoginVerifyCodeRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String USERSYSTEM = "userSystem";            //来源系统代码
    private static String MOBILE = "mobile";                    //手机号
    public GetFastLoginVerifyCodeRequest(String usersystem, String mobile) {
        // If a put throws JSONException, the catch only prints it, and the keys after the failing
        // put are left out of the body.
        try {
            put(FUNCODE,"62033"); //接口功能代码
            put(MOBILE, mobile);//手机
            put(USERSYSTEM,usersystem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
