/*
 * Generic wrapper for a hospital query: status code and text plus a list payload of caller-chosen
 * type D, returned unchanged by getList.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class HospitalQueryResponse<D> implements Serializable{

    private String ret_code;

    private String ret_info;

    private D list;

    public String getRet_code() {
        return ret_code;
    }

    public D getList() {
        return list;
    }

    public String getRet_info() {
        return ret_info;
    }
}
