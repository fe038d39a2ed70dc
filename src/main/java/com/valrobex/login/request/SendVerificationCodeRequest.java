/*
 * Builds the JSON body that asks for a password verification code. The type and card number
 * strings are passed through unchecked.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**发送重置密码的验证码**/
public class SendVerificationCodeRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String CARDNUMBER = "cardnumber";
    private static String MOBILE = "mobile";
    private static String TYPE = "type";

    /**
     * 发送登陆密码、支付密码验证码请求参数
     *
     * @param funCode    功能码
     * @param cardnumber 银行卡卡号（忘记支付密码 ==》必填，
     *                   忘记登陆密码 ==》非必填）
     * @param mobile     手机号
     * @param type       类型(1：登陆密码 2：支付密码)
     */
    public SendVerificationCodeRequest(String funCode, String cardnumber, String mobile, String type) {
        try {
            put(FUNCODE, funCode); //功能码--//验证码
            // The card number is put exactly as given, even when it is null or empty. Nothing here
            // ties it to the type value.
            put(CARDNUMBER, cardnumber);//卡号
            put(MOBILE, mobile);//手机号
            put(TYPE, type);//类型(1 忘记登陆密码，2为支付密码)
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
