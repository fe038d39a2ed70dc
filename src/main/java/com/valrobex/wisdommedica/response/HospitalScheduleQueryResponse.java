/*
 * Schedule query result: status code and text, schedule_count and schedule_status as strings, and
 * a payload of caller-chosen type D. Nothing here parses or checks these values; each getter
 * returns the stored field.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class HospitalScheduleQueryResponse<D> implements Serializable{

    private String ret_code;

    private String ret_info;

    private String schedule_count;

    private String schedule_status;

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

    public String getSchedule_count() {
        return schedule_count;
    }

    public String getSchedule_status() {
        return schedule_status;
    }
}
