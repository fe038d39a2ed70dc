/*
 * Wraps one value of type H. The getter getBaseinfo returns the field named basicinfo.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class HealthInsuredsSharingResponse<H> extends JSONObject implements Serializable {
    private H basicinfo;

    public H getBaseinfo() {
        return basicinfo;
    }
}
