/*
 * Holds a system time reply as text: the return code, message and system time, plus today, the
 * month's last day and a last-day flag.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepaySysTimeResponse implements Serializable {
    private String RetCode;
    private String RetMsg;
    private String Systime;

    private String Today;
    private String LastDayOfMonth;
    /**
     * The flag is a string, not a boolean, so callers must compare its text.
     */
    private String isLastDay;

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getSystime() {
        return Systime;
    }

    public String getToday() {
        return Today;
    }

    public String getLastDayOfMonth() {
        return LastDayOfMonth;
    }

    public String getIsLastDay() {
        return isLastDay;
    }

}
