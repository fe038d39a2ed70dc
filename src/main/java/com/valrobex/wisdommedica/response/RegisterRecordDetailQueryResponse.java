/*
 * Detail of one registration record: status code and text, the record id, and two independently
 * typed payloads, D for record_details and T for comment.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class RegisterRecordDetailQueryResponse<D,T> implements Serializable{

    private String ret_code;
    private String ret_info;

    private String id;

    private D record_details;

    private T comment;


    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public String getId() {
        return id;
    }

    public D getRecord_details() {
        return record_details;
    }

    public T getComment() {
        return comment;
    }
}
