/*
 * Hospital site listing: status code and text plus arr, a list of Hospital beans that getArr
 * returns as the stored reference, null if never filled.
 */
package com.valrobex.wisdommedica.response;

import com.valrobex.wisdommedica.bean.Hospital;

import java.io.Serializable;
import java.util.List;

public class HospitalSitesQueryResponse<D> implements Serializable{

    private String ret_code;

    private String ret_info;

    private List<Hospital> arr;

    public String getRet_code() {
        return ret_code;
    }

    public List<Hospital> getArr() {
        return arr;
    }

    public String getRet_info() {
        return ret_info;
    }
}
