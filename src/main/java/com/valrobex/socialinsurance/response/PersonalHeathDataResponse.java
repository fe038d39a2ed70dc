/*
 * Wraps an accountrows value of type T. Only a getter exists, and nothing here assigns the field.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class PersonalHeathDataResponse<T> extends JSONObject implements Serializable {
    private T accountrows;

    public T getAccountrows() {
        return accountrows;
    }
}
