/*
 * Holds one record of unit-level figures as plain text. Every field is a String that starts as
 * null, and each getter returns exactly what its setter last stored, with no parsing, trimming or
 * checks. Amounts, counts and the year therefore reach callers unconverted, so any arithmetic or
 * comparison means the caller must parse them first and handle null or blank values. The class is
 * Serializable, so instances can be written through Java serialization along with their field
 * values.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class AccountGongSForm implements Serializable
{
    private String ala040;//():"单位名称"
    private String alc111;//():"年度"
    private String blc103;//():"社会保险结余金额"                    
    private String alc129;//():"实际缴费总次数"  
    private String alc138;//():"集体公务员应补/退金额"
    private String alc110;//():"已享受公务员医疗补助金额"  
    private String alc122;//():"集体累计划入单位账户金额"  
    /**
     * Not marked transient, so it is included when an instance is serialized, and its getter
     * returns it unmasked.
     */
    private String aac428;//():"查询口令"  
    private String alc131;//():"已享受增发医疗补助金额" 
    private String alc124;//():"已结算人数"  
    
    public String getAla040()
    {
        return ala040;
    }
    public void setAla040(String ala040)
    {
        this.ala040 = ala040;
    }
    public String getAlc111()
    {
        return alc111;
    }
    public void setAlc111(String alc111)
    {
        this.alc111 = alc111;
    }
    public String getBlc103()
    {
        return blc103;
    }
    public void setBlc103(String blc103)
    {
        this.blc103 = blc103;
    }
    public String getAlc129()
    {
        return alc129;
    }
    public void setAlc129(String alc129)
    {
        this.alc129 = alc129;
    }
    public String getAlc138()
    {
        return alc138;
    }
    public void setAlc138(String alc138)
    {
        this.alc138 = alc138;
    }
    public String getAlc110()
    {
        return alc110;
    }
    public void setAlc110(String alc110)
    {
        this.alc110 = alc110;
    }
    public String getAlc122()
    {
        return alc122;
    }
    public void setAlc122(String alc122)
    {
        this.alc122 = alc122;
    }
    public String getAac428()
    {
        return aac428;
    }
    public void setAac428(String aac428)
    {
        this.aac428 = aac428;
    }
    public String getAlc131()
    {
        return alc131;
    }
    public void setAlc131(String alc131)
    {
        this.alc131 = alc131;
    }
    public String getAlc124()
    {
        return alc124;
    }
    public void setAlc124(String alc124)
    {
        this.alc124 = alc124;
    }
    
    
}
