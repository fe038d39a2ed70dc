/*
 * Same shape as PersonAndInsuredsResponse, with type parameters named T and M. Getters read the
 * insureinfogrid and baseinfoform fields, and nothing here assigns either one.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 通用解析
 * @param <T>
 * @param <M>
 */
public class SocialInsuredDataResponse<T, M> extends JSONObject implements Serializable {
    private T insureinfogrid;
    private M baseinfoform;

    public T getInsureinfogrid() {
        return insureinfogrid;
    }

    public M getBaseinfoform() {
        return baseinfoform;
    }
}
