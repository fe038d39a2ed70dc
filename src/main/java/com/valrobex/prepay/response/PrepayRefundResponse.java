/*
 * Holds a refund reply as strings, readable only through getters: the return code and message, the
 * return sequence and the system time.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayRefundResponse implements Serializable {

    private String RetCode;
    private String RetMsg;
    private String ReturnSeq;
    private String Systime;

    public String getReturnSeq() {
        return ReturnSeq;
    }

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getSystime() {
        return Systime;
    }
}
