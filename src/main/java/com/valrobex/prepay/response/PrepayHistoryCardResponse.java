/*
 * Holds a history card payload of type D with a return code, a message and a system time, readable
 * only through getters.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayHistoryCardResponse<D> implements Serializable {
    private String RetCode;
    private String RetMsg;
    private String Systime;
    private D data;

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getSystime() {
        return Systime;
    }

    public D getData() {
        return data;
    }
}
