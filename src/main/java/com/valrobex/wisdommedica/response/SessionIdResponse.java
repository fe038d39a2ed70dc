/*
 * Session request result with retCode and retMsg, the same camel-case names as the base response,
 * plus a snake-case session_id string.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class SessionIdResponse implements Serializable {

    private String retCode;

    private String retMsg;

    private String session_id;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getSession_id() {
        return session_id;
    }
}
