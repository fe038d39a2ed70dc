/*
 * Puts funCode, wcode and aac002 into a BaseRequest. If a put fails, the error is printed and the
 * constructor returns only the keys set before it.
 */
package com.valrobex.socialinsurance.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 社保绑定账号信息服务接口类
 */
public class PersonalInsuredRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String Wcode = "wcode";
    private static String Aac002 = "aac002";

    public PersonalInsuredRequest(String funCode, String wcode, String aac002){
        super();
        try {
            put(FUNCODE, funCode);
            put(Wcode, wcode);
            put(Aac002, aac002);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
