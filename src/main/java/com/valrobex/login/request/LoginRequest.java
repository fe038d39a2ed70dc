/*
 * Builds the JSON body for a password login from four caller-supplied strings, one under each key
 * held in the static fields.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**登陆请求**/

public class LoginRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String USERNAME = "userName";
    private static String USERSYSTEM = "userSystem";
    private static String PASSWORD = "password";

    public LoginRequest(String funCode, String username, String password, String usersystem) {
        // A JSONException from any put is only printed, so the keys after it are absent and the
        // constructor still returns normally.
        try {
            put(FUNCODE,funCode); //功能码
            put(USERNAME,username);//用户名
            put(PASSWORD,password);//密码
            put(USERSYSTEM,usersystem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
