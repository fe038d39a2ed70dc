/*
 * Inspection detail result: status code and text plus an examinet_report payload whose type D the
 * caller picks when declaring the response.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class InspectionDetailQueryResponse<D> implements Serializable{

    private String ret_code;

    private String ret_info;

    private D examinet_report;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public D getExaminet_report() {
        return examinet_report;
    }
}
