/*
 * One insured-type row as four strings with plain getters and setters; Serializable, so a list of
 * these can be passed between screens.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

/**
 * One insured type row (insureinfogrid); travels in a Bundle inside an ArrayList.
 */
public class InsuredData implements Serializable
{
    private String aab004;//():"单位名称"
    /**
     * Status and type are stored as received; this bean maps no code to text.
     */
    private String aac008;//():"参保状态"
    /**
     * Year and month only, for example "201903" for March 2019, with no day part.
     */
    private String aac030;//():"参保时间(yyyyMM)"
    private String aae140;//():"险种类型"
    
    public String getAab004()
    {
        return aab004;
    }
    public void setAab004(String aab004)
    {
        this.aab004 = aab004;
    }
    public String getAac008()
    {
        return aac008;
    }
    public void setAac008(String aac008)
    {
        this.aac008 = aac008;
    }
    public String getAac030()
    {
        return aac030;
    }
    public void setAac030(String aac030)
    {
        this.aac030 = aac030;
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
