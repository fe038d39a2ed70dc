/*
 * Wraps a response value of type T. getResponse reads the field, not the inherited JSONObject map.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class SocialInsuredCommonResponse<T> extends JSONObject implements Serializable {
    private T response;

    public T getResponse() {
        return response;
    }
}
