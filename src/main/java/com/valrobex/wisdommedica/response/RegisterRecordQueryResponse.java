/*
 * Paged list of registration records: status code and text, page_count and total_count as strings,
 * and a list payload of type D. Counts need parsing before use, for example Integer.parseInt on
 * total_count.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class RegisterRecordQueryResponse<D> implements Serializable{

    private String ret_code;
    private String ret_info;


    private String page_count;

    private String total_count;
    private D list;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public String getPage_count() {
        return page_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public D getList() {
        return list;
    }
}
