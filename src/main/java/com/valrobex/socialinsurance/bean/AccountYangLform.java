/*
 * Holds four pension-account values as Strings; each accessor pair stores and returns its value
 * unchanged, and a field is null until set.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class AccountYangLform implements Serializable
{
    private String bic417;//():"个人缴费工资
    /**
     * A flag kept as text; this class enforces no set of allowed values, so callers must compare
     * it against whatever codes the source sends.
     */
    private String aae381;//():"补缴标志"
    private String aae269;//():"参保未缴费月数"
    private String bic418;//():"离退休类别"
    
    public String getBic417()
    {
        return bic417;
    }
    public void setBic417(String bic417)
    {
        this.bic417 = bic417;
    }
    public String getAae381()
    {
        return aae381;
    }
    public void setAae381(String aae381)
    {
        this.aae381 = aae381;
    }
    public String getAae269()
    {
        return aae269;
    }
    public void setAae269(String aae269)
    {
        this.aae269 = aae269;
    }
    public String getBic418()
    {
        return bic418;
    }
    public void setBic418(String bic418)
    {
        this.bic418 = bic418;
    }
    
    
}
