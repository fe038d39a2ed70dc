/*
 * Carries the two string fields of a card loss or delete reply, filled through setters; being
 * Serializable, it can be put whole into an Intent or Bundle.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

/**
 * 卡挂失/删除返回数据，returnCode为"00"表示成功
 */
public class PrepayCardLossOrDeleteResponse implements Serializable {
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
