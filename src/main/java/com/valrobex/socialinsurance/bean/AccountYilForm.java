/*
 * Holds five medical-account values as Strings. Each is set and read on its own with no parsing,
 * so numbers and dates keep the exact text they were given.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class AccountYilForm implements Serializable
{
    /**
     * The monthly amounts for in-service and retired persons live in separate fields; nothing here
     * chooses between them, so the caller decides which one applies.
     */
    private String bkc007; //():"个人账户月划入金额
    private String bkc115; //():"大额救助账户年度余额
    private String bke058; //():"可计费结算笔数
    private String ake038; //():"参保时间
    private String akc094; //():"个人账户月划入金额(退休)
    
    public String getBke058()
    {
        return bke058;
    }
    public void setBke058(String bke058)
    {
        this.bke058 = bke058;
    }
    public String getBkc115()
    {
        return bkc115;
    }
    public void setBkc115(String bkc115)
    {
        this.bkc115 = bkc115;
    }
    public String getAke038()
    {
        return ake038;
    }
    public void setAke038(String ake038)
    {
        this.ake038 = ake038;
    }
    public String getBkc007()
    {
        return bkc007;
    }
    public void setBkc007(String bkc007)
    {
        this.bkc007 = bkc007;
    }
    public String getAkc094()
    {
        return akc094;
    }
    public void setAkc094(String akc094)
    {
        this.akc094 = akc094;
    }
}
