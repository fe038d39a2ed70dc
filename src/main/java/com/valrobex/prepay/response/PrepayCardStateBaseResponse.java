/*
 * Wraps a card state payload of any type D with a return code, a message and a system time,
 * readable only through getters.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayCardStateBaseResponse<D> implements Serializable {
    private D Response;
    private String RetCode;
    private String RetMsg;
    private String Systime;

    public D getResponse() {
        return Response;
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
