/*
 * Carries a set of account totals, balances and counts as String properties. Each one is set and
 * read on its own, and no rule across fields is kept here. Nothing checks that the totals agree,
 * for example that a year's transfers stay within the running total, so callers that need such
 * checks must parse and compare the values themselves. Unset fields stay null.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class AccountPayForm implements Serializable
{
    private String akb065; //():"账户累计划入总额"
    private String bkc009; //():"个人账户支出合计"
    private String bkc010; //():"本年度已划入个人账户金额"
    private String bkc011; //():"年末个人账户累计余额"
    /**
     * Held as text, so the caller decides which strings mean yes or no; this class accepts any
     * value, including null.
     */
    private String akc260; //():"是否享受个账补助"
    private String bke058; //():"可计费结算笔数"
    private String akc261; //():"补助个账余额"
    private String ake038; //():"当年已划入总额"
    private String bke076; //():"自费项目数"

    /**
     * The bke076 accessors come before the others, out of declaration order, which has no effect
     * on behaviour.
     */
    public String getBke076()
    {
        return bke076;
    }

    public void setBke076(String bke076)
    {
        this.bke076 = bke076;
    }

    public String getAkb065()
    {
        return akb065;
    }

    public void setAkb065(String akb065)
    {
        this.akb065 = akb065;
    }

    public String getBkc009()
    {
        return bkc009;
    }

    public void setBkc009(String bkc009)
    {
        this.bkc009 = bkc009;
    }

    public String getBkc010()
    {
        return bkc010;
    }

    public void setBkc010(String bkc010)
    {
        this.bkc010 = bkc010;
    }

    public String getBkc011()
    {
        return bkc011;
    }

    public void setBkc011(String bkc011)
    {
        this.bkc011 = bkc011;
    }

    public String getAkc260()
    {
        return akc260;
    }

    public void setAkc260(String akc260)
    {
        this.akc260 = akc260;
    }

    public String getBke058()
    {
        return bke058;
    }

    public void setBke058(String bke058)
    {
        this.bke058 = bke058;
    }

    public String getAkc261()
    {
        return akc261;
    }

    public void setAkc261(String akc261)
    {
        this.akc261 = akc261;
    }

    public String getAke038()
    {
        return ake038;
    }

    public void setAke038(String ake038)
    {
        this.ake038 = ake038;
    }
    
    
}
