/*
 * Holds one row of the transfer record list as six strings with plain getters and setters and no
 * checks, so every value stays exactly as received.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

/**
 * One transfer record row (2005); the date is yyyy-MM-dd first, the relation a code.
 */
public class HealthInsuranceTransferRecordBean implements Serializable
{
    /**
     * Stored whole, so code that shows only the date has to take the leading ten characters, the
     * length of yyyy-MM-dd, itself.
     */
    private String transdate;//():"转移时间"
    private String direction;//():"转移方向(转入/转出)"
    private String xm;//():"姓名"
    private String sfz;//():"身份证号"
    /**
     * A code, not text; it has to be mapped to a label before display.
     */
    private String relation;//():"与本人关系代码"
    /**
     * A string; convert it before any arithmetic.
     */
    private String amount;//():"转移金额"
    
    public String getTransdate()
    {
        return transdate;
    }
    public void setTransdate(String transdate)
    {
        this.transdate = transdate;
    }
    public String getDirection()
    {
        return direction;
    }
    public void setDirection(String direction)
    {
        this.direction = direction;
    }
    public String getXm()
    {
        return xm;
    }
    public void setXm(String xm)
    {
        this.xm = xm;
    }
    public String getSfz()
    {
        return sfz;
    }
    public void setSfz(String sfz)
    {
        this.sfz = sfz;
    }
    public String getRelation()
    {
        return relation;
    }
    public void setRelation(String relation)
    {
        this.relation = relation;
    }
    public String getAmount()
    {
        return amount;
    }
    public void setAmount(String amount)
    {
        this.amount = amount;
    }
}
