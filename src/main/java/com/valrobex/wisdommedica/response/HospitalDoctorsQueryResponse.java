/*
 * Paged list of doctors as DepartmentDocdor entries, with status code and text, and total_count
 * and page_count as strings. Fields have no setters; getList hands back the stored list itself.
 */
package com.valrobex.wisdommedica.response;

import com.valrobex.wisdommedica.bean.DepartmentDocdor;

import java.io.Serializable;
import java.util.List;

public class HospitalDoctorsQueryResponse implements Serializable{

    private String ret_code;

    private String ret_info;

    private List<DepartmentDocdor> list;

    private String total_count;

    private String page_count;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public String getTotal_count() {
        return total_count;
    }

    public String getPage_count() {
        return page_count;
    }

    public List<DepartmentDocdor> getList() {
        return list;
    }
}
