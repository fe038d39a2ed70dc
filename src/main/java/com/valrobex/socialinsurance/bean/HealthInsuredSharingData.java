/*
 * Three strings from the sharing-account info: the transferable amount, a record number and a
 * phone number, kept unchanged so every later screen reads the same values.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

/**
 * 医保共济账户信息 (basicinfo of 2001); passed on in a Bundle to the transfer screens.
 */
public class HealthInsuredSharingData implements Serializable
{
    /**
     * A string; nothing here checks that it is numeric or non-negative.
     */
    private String amount;//():"可转移金额"
    private String recordno;//():"共济记录号"
    private String siphone;//():"社保预留手机号"
    
    public String getAmount()
    {
        return amount;
    }
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
    public String getRecordno()
    {
        return recordno;
    }
    public void setRecordno(String recordno)
    {
        this.recordno = recordno;
    }
    public String getSiphone()
    {
        return siphone;
    }
    public void setSiphone(String siphone)
    {
        this.siphone = siphone;
    }
}
