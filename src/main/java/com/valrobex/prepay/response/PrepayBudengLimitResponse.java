/*
 * Holds the result of a prepay limit query as plain text fields. It has a function code, a return
 * sequence, a return code and message, and two amounts, each read and written through a matching
 * getter and setter.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayBudengLimitResponse implements Serializable {
    private String FunCode;
    private String ReturnSeq;
    private String RetCode;
    private String RetMsg;
    /**
     * Amounts are kept as strings, so callers must parse them before comparing or adding; a field
     * never set stays null.
     */
    private String Amount;
    private String UpAmount;

    public String getFunCode() {
        return FunCode;
    }

    public void setFunCode(String funCode) {
        FunCode = funCode;
    }

    public String getReturnSeq() {
        return ReturnSeq;
    }

    public void setReturnSeq(String returnSeq) {
        ReturnSeq = returnSeq;
    }

    public String getRetCode() {
        return RetCode;
    }

    public void setRetCode(String retCode) {
        RetCode = retCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public void setRetMsg(String retMsg) {
        RetMsg = retMsg;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getUpAmount() {
        return UpAmount;
    }

    public void setUpAmount(String upAmount) {
        UpAmount = upAmount;
    }
}
