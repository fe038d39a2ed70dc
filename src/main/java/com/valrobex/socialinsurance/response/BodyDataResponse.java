/*
 * Generic wrapper whose responsedata field of caller-chosen type T is read only by its getter,
 * never from the inherited JSONObject map.
 */
package com.valrobex.socialinsurance.response;

import java.io.Serializable;

import org.json.JSONObject;

public class BodyDataResponse<T> extends JSONObject implements Serializable {
    private T responsedata;

    public T getResponsedata() {
        return responsedata;
    }
}
