/*
 * Holds a ticket state reply with a function code, return sequence, return code, message and
 * system time as strings, readable only through getters.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayTicketStateResponse implements Serializable {

    private String FunCode;
    private String ReturnSeq;
    private String RetCode;
    private String RetMsg;
    private String Systime;

    public String getFunCode() {
        return FunCode;
    }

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
