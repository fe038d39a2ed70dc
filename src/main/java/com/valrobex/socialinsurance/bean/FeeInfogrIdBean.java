/*
 * Describes one fee row, the element type of FeeInfogrId's row list. Every value is kept as a
 * String, and no field is computed from another.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class FeeInfogrIdBean implements Serializable
{
    /**
     * The period is kept as text and its format is never checked, so any comparison of rows by
     * this value is lexical unless the caller parses it.
     */
    private String aic020;//: "社保年月",
    private String ced020;//: "缴费基数",
    private String akc010;//: "缴费工资",
    private String ced021;//: "单位缴费比例",
    private String ajc020;//: "个人缴费费率",
    private String ced022;//: "所属缴费机构编号",
    /**
     * The total is stored as supplied, not derived from the base, rate or wage fields, so calling
     * those setters does not update it.
     */
    private String mon;//: "缴费总额",
    private String aac031;//: "个人参保状态",
    
    public String getAic020()
    {
        return aic020;
    }
    public void setAic020(String aic020)
    {
        this.aic020 = aic020;
    }
    public String getCed020()
    {
        return ced020;
    }
    public void setCed020(String ced020)
    {
        this.ced020 = ced020;
    }
    public String getAkc010()
    {
        return akc010;
    }
    public void setAkc010(String akc010)
    {
        this.akc010 = akc010;
    }
    public String getCed021()
    {
        return ced021;
    }
    public void setCed021(String ced021)
    {
        this.ced021 = ced021;
    }
    public String getAjc020()
    {
        return ajc020;
    }
    public void setAjc020(String ajc020)
    {
        this.ajc020 = ajc020;
    }
    public String getCed022()
    {
        return ced022;
    }
    public void setCed022(String ced022)
    {
        this.ced022 = ced022;
    }
    public String getMon()
    {
        return mon;
    }
    public void setMon(String mon)
    {
        this.mon = mon;
    }
    public String getAac031()
    {
        return aac031;
    }
    public void setAac031(String aac031)
    {
        this.aac031 = aac031;
    }
    
    
}
