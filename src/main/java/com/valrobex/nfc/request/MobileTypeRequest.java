/*
 * Request body that puts function code "6317" under the "funCode" key when built; a JSONException
 * is only printed.
 */
package com.valrobex.nfc.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class MobileTypeRequest extends BaseRequest {

    public MobileTypeRequest() {
        try {
            put(FUNCODE, "6317");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private static String FUNCODE = "funCode";

}
