package com.valrobex.prepay.response;

import java.io.Serializable;

/**
 * Holds a list of card types of any type D, along with a function code, return sequence, return
 * code, message, count and system time, each with a getter and setter.
 */
public class PrepayCardTypesResponse<D> implements Serializable {

    /**
     * D is left open, so the same wrapper can carry whatever list or array type the caller picks.
     */
    private D CardTypes;
    private String FunCode;
    private String ReturnSeq;
    private String RetCode;
    private String RetMsg;
    /**
     * Count is text and is not tied to the size of CardTypes; nothing here checks that the two
     * agree.
     */
    private String Count;
    private String Systime;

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

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getSystime() {
        return Systime;
    }

    public void setSystime(String time) {
        Systime = time;
    }

    public D getCardTypes() {
        return CardTypes;
    }

    public void setCardTypes(D cardTypes) {
        CardTypes = cardTypes;
    }
}
