/*
 * One page of doctors for a department: status code and text, DepartmentDocdor entries, and
 * total_count and page_coun kept as strings, which callers must parse before doing arithmetic.
 */
package com.valrobex.wisdommedica.response;

import com.valrobex.wisdommedica.bean.DepartmentDocdor;

import java.io.Serializable;
import java.util.List;

public class HospitalDepartmentDoctorQueryResponse implements Serializable{
    private String ret_code;

    private String ret_info;

    /**
     * Stays null unless filled; getList returns this same list reference.
     */
    private List<DepartmentDocdor> list;

    private String total_count;

    private String page_coun;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public List<DepartmentDocdor> getList() {
        return list;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getPage_coun() {
        return page_coun;
    }
}
