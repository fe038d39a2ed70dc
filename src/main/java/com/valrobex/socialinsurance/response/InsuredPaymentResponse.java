/*
 * Wraps a feeinfogrid value of caller-chosen type T behind a getter. Nothing in the class assigns
 * it.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class InsuredPaymentResponse<T> extends JSONObject implements Serializable {
    private T feeinfogrid;

    public T getFeeinfogrid() {
        return feeinfogrid;
    }
}
