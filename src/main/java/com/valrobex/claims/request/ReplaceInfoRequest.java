/*
 * Builds a four-key request from caller-supplied funCode, clientName, certNo and changeType;
 * unlike the card submission, the function code is not fixed here.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 功能：获取补卡信息的请求参数bean
 */
public class ReplaceInfoRequest extends BaseRequest {

    /**
     * The key names are static but not final, so any reassignment would change the key for every
     * later instance.
     */
    private static String FUNCODE = "funCode";
    private static String NAME = "clientName";
    private static String CERTNO = "certNo";
    private static String TYPE = "changeType";

    public ReplaceInfoRequest(String funCode, String clientName, String certNo, String changeType) {
        try {
            put(FUNCODE, funCode);
            put(NAME, clientName);
            put(CERTNO, certNo);
            put(TYPE, changeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
