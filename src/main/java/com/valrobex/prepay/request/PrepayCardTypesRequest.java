/*
 * Request holding only a function code under the key FunCode. If the put fails, the error is
 * printed and the request is left without that key.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayCardTypesRequest extends BaseRequest {

    private static String FUNCODE = "FunCode";

    public PrepayCardTypesRequest(String funcode) {
        try {
            put(FUNCODE, funcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
