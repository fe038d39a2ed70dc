/*
 * Exposes the string fields rc and rm through getters only. No code here sets them, so they stay
 * null unless written from outside.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class HeadDataResponse extends JSONObject implements Serializable {
    private String rc;
    private String rm;

    public String getRc() {
        return rc;
    }

    public String getRm() {
        return rm;
    }
}
