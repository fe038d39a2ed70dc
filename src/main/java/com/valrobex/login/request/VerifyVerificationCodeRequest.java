/*
 * Builds the JSON body that verifies a password-reset code. The same request also carries the new
 * password under the pwd key. Card number, mobile and type are passed through as given.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**验证重置密码验证码**/

public class VerifyVerificationCodeRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String CARDNUMBER = "cardnumber";
    private static String MOBILE = "mobile";
    private static String PWD = "pwd";
    private static String TYPE = "type";
    public VerifyVerificationCodeRequest(String funCode, String cardnumber, String mobile, String pwd, String type) {
        try {
            put(FUNCODE, funCode); //功能码--//验证码
            put(CARDNUMBER, cardnumber);//卡号
            put(MOBILE, mobile);//手机号
            put(PWD, pwd);//重置后的密码
            put(TYPE, type);//类型(1 忘记登陆密码，2为支付密码)
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
