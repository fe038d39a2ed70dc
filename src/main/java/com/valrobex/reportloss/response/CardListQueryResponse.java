/*
 * Serializable holder for a card-list query reply: function code, return code, return message and
 * the card-number text. Each field is set and read through plain setters and getters, with no
 * checks.
 */
package com.valrobex.reportloss.response;

import java.io.Serializable;

public class CardListQueryResponse implements Serializable{
    private String funCode;  //功能码
    private String retCode;  //返回码
    private String retMsg;   //返回信息
    private String carnumber;//卡号

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    /**
     * The parameter is named cardnumber, but it writes the field carnumber, which is what
     * getCarnumber returns.
     */
    public void setCarnumber(String cardnumber) {
        this.carnumber = cardnumber;
    }

    public String getFunCode() {
        return funCode;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getCarnumber() {
        return carnumber;
    }
}
