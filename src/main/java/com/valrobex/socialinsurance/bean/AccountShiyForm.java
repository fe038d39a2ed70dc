/*
 * Groups five unemployment-account values as Strings, with plain getters and setters that store
 * each argument as given. The base and the rate are kept apart as text, so no contribution derived
 * from them is computed here; a caller must parse both and choose its own rounding.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class AccountShiyForm implements Serializable
{
    private String bjc001;//():"个人缴费基数"
    private String bjc002;//():"个人费率"
    private String bjc003;//():"个人累计缴费"
    /**
     * Certificate numbers are kept as Strings, so leading zeros and any letters survive unchanged.
     */
    private String bjc004;//():"失业证号"
    private String bjc005;//():"就业证号"
    
    public String getBjc001()
    {
        return bjc001;
    }
    public void setBjc001(String bjc001)
    {
        this.bjc001 = bjc001;
    }
    public String getBjc002()
    {
        return bjc002;
    }
    public void setBjc002(String bjc002)
    {
        this.bjc002 = bjc002;
    }
    public String getBjc003()
    {
        return bjc003;
    }
    public void setBjc003(String bjc003)
    {
        this.bjc003 = bjc003;
    }
    public String getBjc004()
    {
        return bjc004;
    }
    public void setBjc004(String bjc004)
    {
        this.bjc004 = bjc004;
    }
    public String getBjc005()
    {
        return bjc005;
    }
    public void setBjc005(String bjc005)
    {
        this.bjc005 = bjc005;
    }
    
    
}
