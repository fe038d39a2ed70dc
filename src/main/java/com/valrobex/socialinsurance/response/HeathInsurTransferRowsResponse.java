/*
 * Holds rows of type T and info of type D. The type parameters are declared in the order D, then
 * T.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class HeathInsurTransferRowsResponse<D,T> extends JSONObject implements Serializable {
    private T rows;
    private D info;

    public D getInfo() {
        return info;
    }

    public T getRows() {
        return rows;
    }

}
