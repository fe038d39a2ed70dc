/*
 * Wraps a kc24rows value of type T behind a getter, and no code here assigns it.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class PersonalHeathSettleDataResponse<T> extends JSONObject implements Serializable {
    private T kc24rows;

    public T getKc24rows() {
        return kc24rows;
    }
}
