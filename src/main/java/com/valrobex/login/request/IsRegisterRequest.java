/*
 * Builds the JSON body that checks whether a mobile number is already registered. Unlike the
 * quick-login requests, the function code comes from the caller.
 */
package com.valrobex.login.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**判断是否注册过  **/
public class IsRegisterRequest extends BaseRequest{

    private static String FUNCODE = "funCode";
    private static String MOBILE = "mobile";
    /**
     *
     * @param funCode   功能代码
     * @param mobile    手机号
     */
    public IsRegisterRequest(String funCode, String mobile) {
        try {
            put(FUNCODE,funCode);
            put(MOBILE,mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
