/*
 * Carries a result code and message; with no setters, only reflection or deserialization fills
 * them.
 */
package com.valrobex.wisdommedica.response;

import java.io.Serializable;

public class CheckSmidResponse implements Serializable{

   private String retCode;

   private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
