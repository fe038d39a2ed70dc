/*
 * Puts funCode and wcode into a BaseRequest. A JSONException from put is printed and swallowed,
 * which leaves the request partly filled.
 */
package com.valrobex.socialinsurance.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 医保账号共济信息服务请求
 */
public class HealthSharingRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String Wcode = "wcode";

    public HealthSharingRequest(String funCode, String wcode){
        super();
        try {
            put(FUNCODE, funCode);
            put(Wcode, wcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
