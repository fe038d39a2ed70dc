/*
 * Holds a record list payload of type D with a return code, message, system time and merchant id,
 * each with a getter and setter.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayRecordListResponse<D> implements Serializable {
    private String RetCode;
    private String RetMsg;
    private String Systime;
    private String merchant_Id;
    private D data;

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

    public String getSystime() {
        return Systime;
    }

    public void setSystime(String systime) {
        Systime = systime;
    }

    /**
     * These accessors use the name MerchantId but read and write the field merchant_Id, so
     * anything that maps by field name sees merchant_Id.
     */
    public String getMerchantId() {
        return merchant_Id;
    }

    public void setMerchantId(String merchantId) {
        this.merchant_Id = merchantId;
    }

    public D getData() {
        return data;
    }

    public void setData(D datas) {
        data = datas;
    }
}
