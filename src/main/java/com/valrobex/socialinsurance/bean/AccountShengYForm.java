/*
 * Plain Serializable bean holding four maternity account items, each a string with a getter and
 * setter. Nothing here parses the amounts, so formatting or adding them up is left to the code
 * that shows them.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

/**
 * Maternity account fields, all strings as received.
 */
public class AccountShengYForm implements Serializable
{
    private String bmc010;//():"生育医疗费"
    private String bmc011;//():"生育医疗补助"
    private String bmc012;//():"生育其它待遇项目"
    private String bmc049;//():"生育津贴"
    
    public String getBmc010()
    {
        return bmc010;
    }
    public void setBmc010(String bmc010)
    {
        this.bmc010 = bmc010;
    }
    public String getBmc011()
    {
        return bmc011;
    }
    public void setBmc011(String bmc011)
    {
        this.bmc011 = bmc011;
    }
    public String getBmc012()
    {
        return bmc012;
    }
    public void setBmc012(String bmc012)
    {
        this.bmc012 = bmc012;
    }
    public String getBmc049()
    {
        return bmc049;
    }
    public void setBmc049(String bmc049)
    {
        this.bmc049 = bmc049;
    }
}
