/*
 * Holds one payment record as seven String properties; each accessor pair stores and returns its
 * value unchanged, and a field is null until set. The amount, base, period and arrival time are
 * not parsed or formatted here, so any totals or date handling belong to the caller.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class InsuredPaymentData implements Serializable
{
    /**
     * Kept as text, so an amount such as 100.50 keeps its trailing zero exactly as received.
     */
    private String aaa115;//():"缴费金额"
    private String aab001;//():"费用所属年度"
    private String aae003;//():"缴费期号"
    private String aae020;//():"缴费基数"
    private String aae180;//():"到款时间"
    private String aab004;//():"企业名称"
    private String aae140;//():"缴费类型名称"
    
    
    public String getAae003()
    {
        return aae003;
    }
    public void setAae003(String aae003)
    {
        this.aae003 = aae003;
    }
    public String getAab001()
    {
        return aab001;
    }
    public void setAab001(String aab001)
    {
        this.aab001 = aab001;
    }
    public String getAae020()
    {
        return aae020;
    }
    public void setAae020(String aae020)
    {
        this.aae020 = aae020;
    }
    public String getAaa115()
    {
        return aaa115;
    }
    public void setAaa115(String aaa115)
    {
        this.aaa115 = aaa115;
    }
    public String getAae180()
    {
        return aae180;
    }
    public void setAae180(String aae180)
    {
        this.aae180 = aae180;
    }
    public String getAab004()
    {
        return aab004;
    }
    public void setAab004(String aab004)
    {
        this.aab004 = aab004;
    }
    public String getAae140()
    {
        return aae140;
    }
    public void setAae140(String aae140)
    {
        this.aae140 = aae140;
    }
    
    
    
}
