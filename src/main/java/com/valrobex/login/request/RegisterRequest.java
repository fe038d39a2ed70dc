/*
 * Builds the JSON body for account registration from six caller-supplied strings, one per key. The
 * function code is passed in rather than fixed, so the caller decides which registration code is
 * sent.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**注册请求**/

public class RegisterRequest extends BaseRequest {

    private static String FUNCODE = "funCode";
    private static String USERNAME = "userName";
    private static String MOBILE = "mobile";
    private static String PASSWORD = "password";
    private static String USERSYSTEM = "userSystem";
    private static String CHANNELID = "channelId";

    /**
     * FUNCODE功能码、USERNAME用户名、MOBILE手机号、PASSWORD密码、USERSYSTEM来源系统、CHANNELID推荐码
     */
    public RegisterRequest(String funCode, String username, String mobile, String password, String usersystem, String channelid) {
        // Keys are put in the listed order. A JSONException stops at the failing put and is only
        // printed, leaving the remaining keys absent.
        try {
            put(FUNCODE,funCode); //功能码
            put(USERNAME,username);//用户名
            put(MOBILE,mobile);//手机
            put(PASSWORD,password);//密码
            put(USERSYSTEM,usersystem);
            put(CHANNELID,channelid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
