/*
 * Holds one person's yearly health-insurance summary as nine String properties, with identity
 * fields alongside balances and remaining counts. Each setter stores its argument as given and
 * each getter returns it, so blank, null or non-numeric values pass straight through to callers.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class PersonalHealthInsuredInfo implements Serializable
{
    private String lnzhze; //():"个人账户余额
    private String bkc778; //():"当年还可以划入大账户金额
    private String bkc321; //():"大额救助账户年度已审定费用
    private String aaa119; //():"剩余三医总计门诊统筹次数
    private String aae001; //():"所属年度
    /**
     * Name and person number are plain text fields, and this class applies no masking to them.
     */
    private String aac003; //():"姓名
    /**
     * Stored apart from the approved-cost field above it; this class never derives one from the
     * other, so they agree only if the source sends values that agree.
     */
    private String bkc115; //():"大额救助账户年度余额
    private String bkc101; //():"用户编号
    private String aac002; //():"个人编号
    
    
    public String getLnzhze()
    {
        return lnzhze;
    }
    public void setLnzhze(String lnzhze)
    {
        this.lnzhze = lnzhze;
    }
    public String getBkc778()
    {
        return bkc778;
    }
    public void setBkc778(String bkc778)
    {
        this.bkc778 = bkc778;
    }
    public String getBkc321()
    {
        return bkc321;
    }
    public void setBkc321(String bkc321)
    {
        this.bkc321 = bkc321;
    }
    public String getAaa119()
    {
        return aaa119;
    }
    public void setAaa119(String aaa119)
    {
        this.aaa119 = aaa119;
    }
    public String getAae001()
    {
        return aae001;
    }
    public void setAae001(String aae001)
    {
        this.aae001 = aae001;
    }
    public String getAac003()
    {
        return aac003;
    }
    public void setAac003(String aac003)
    {
        this.aac003 = aac003;
    }
    public String getBkc115()
    {
        return bkc115;
    }
    public void setBkc115(String bkc115)
    {
        this.bkc115 = bkc115;
    }
    public String getBkc101()
    {
        return bkc101;
    }
    public void setBkc101(String bkc101)
    {
        this.bkc101 = bkc101;
    }
    public String getAac002()
    {
        return aac002;
    }
    public void setAac002(String aac002)
    {
        this.aac002 = aac002;
    }
    
    
    
}
