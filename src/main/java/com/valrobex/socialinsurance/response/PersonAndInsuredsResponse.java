/*
 * Holds two independent generic parts, insureinfogrid of type T and baseinfoform of type H. The
 * field layout is the same as in SocialInsuredDataResponse.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class PersonAndInsuredsResponse<T,H> extends JSONObject implements Serializable {
    private T insureinfogrid;
    private H baseinfoform;




    public T getInsureinfogrid() {
        return insureinfogrid;
    }

    public H getBaseinfoform() {
        return baseinfoform;
    }
}
