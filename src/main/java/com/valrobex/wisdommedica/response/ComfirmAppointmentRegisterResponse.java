/*
 * Result of confirming an appointment: status code and text, plus clinic number, clinic time,
 * department name and doctor name. Every field is read-only with no setter, so values arrive only
 * through reflection-based filling or deserialization.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class ComfirmAppointmentRegisterResponse<D> implements Serializable{

    private String ret_code;

    private String ret_info;

    private String clinic_no;

    private String no_pass_word;

    private String clinic_time;

    private String dept_name;

    private String doctor_name;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_info() {
        return ret_info;
    }

    public String getClinic_no() {
        return clinic_no;
    }

    public String getNo_pass_word() {
        return no_pass_word;
    }

    public String getClinic_time() {
        return clinic_time;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDoctor_name() {
        return doctor_name;
    }
}
