/*
 * Serializable pair of school id and school name as strings; the search adapter shows only the
 * name, while the id stays with the item.
 */
package com.valrobex.secondclassroom.request;

import java.io.Serializable;

/**
 * 学校：编号与名称
 */
public class SecondClassroomSchool implements Serializable {
    private String schId;
    private String schName;

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getSchName() {
        return schName;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }
}
