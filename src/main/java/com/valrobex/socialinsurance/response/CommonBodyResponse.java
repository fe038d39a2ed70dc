/*
 * Pairs a body of type T with a head of type H. Both are plain fields read by getters, not keys in
 * the inherited JSONObject map.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class CommonBodyResponse<T,H> extends JSONObject implements Serializable {
    private T body;
    private H head;


    public T getBody() {
        return body;
    }

    public H getHead() {
        return head;
    }
}
