/*
 * Carries total as a String, read only through getTotal, so callers must parse it before doing
 * arithmetic.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoDataResponse extends JSONObject implements Serializable {
    private String total;

    public String getTotal() {
        return total;
    }
}
