/*
 * Wraps one value of type T in the field row, exposed only by getRow.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class InsuredListDataResponse<T> extends JSONObject implements Serializable {
    private T row;

    public T getRow() {
        return row;
    }
}
