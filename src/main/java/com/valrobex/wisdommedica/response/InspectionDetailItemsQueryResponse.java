/*
 * Pairs a result_number string with a result_detail payload of caller-chosen type D; neither is
 * validated here.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class InspectionDetailItemsQueryResponse<D> implements Serializable{

    private String result_number;

    private D result_detail;

    public String getResult_number() {
        return result_number;
    }

    public D getResult_detail() {
        return result_detail;
    }
}
