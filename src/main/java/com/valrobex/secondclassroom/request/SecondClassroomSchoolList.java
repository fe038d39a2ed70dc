/*
 * Serializable holder for one page of school search results, a list of SecondClassroomSchool,
 * together with the total count, which is kept as a string and is not parsed here.
 */
package com.valrobex.secondclassroom.request;

import java.io.Serializable;
import java.util.List;

public class SecondClassroomSchoolList implements Serializable{
    private List<SecondClassroomSchool> data;
    private String totals;

    public List<SecondClassroomSchool> getData() {
        return data;
    }

    public void setData(List<SecondClassroomSchool> data) {
        this.data = data;
    }

    public String getTotals() {
        return totals;
    }

    public void setTotals(String totals) {
        this.totals = totals;
    }
}
