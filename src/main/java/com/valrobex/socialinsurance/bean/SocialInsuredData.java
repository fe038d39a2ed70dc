/*
 * Holds the personal record as six strings with plain getters and setters; nothing here validates
 * or converts a field, so an unknown code stays exactly as received.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

/**
 * 社保个人基础信息 (baseinfoform). Coded fields are mapped to text through the
 * aac004/aac084/akc021/aac009 code and msg arrays.
 */
public class SocialInsuredData implements Serializable
{
    /**
     * ID number and name sit in plain fields and are serialized along with the rest.
     */
    private String aac002;//():"身份证号码"
    private String aac003;//():"姓名"
    /**
     * From here on the fields are codes: aac004, aac009, aac084 and akc021.
     */
    private String aac004;//():"性别"
    private String aac009;//():"户口性质"
    private String aac084;//():"离退休标志"
    private String akc021;//():"医疗人员类别"
    
    public String getAac002()
    {
        return aac002;
    }
    public void setAac002(String aac002)
    {
        this.aac002 = aac002;
    }
    public String getAac003()
    {
        return aac003;
    }
    public void setAac003(String aac003)
    {
        this.aac003 = aac003;
    }
    public String getAac004()
    {
        return aac004;
    }
    public void setAac004(String aac004)
    {
        this.aac004 = aac004;
    }
    public String getAac009()
    {
        return aac009;
    }
    public void setAac009(String aac009)
    {
        this.aac009 = aac009;
    }
    public String getAac084()
    {
        return aac084;
    }
    public void setAac084(String aac084)
    {
        this.aac084 = aac084;
    }
    public String getAkc021()
    {
        return akc021;
    }
    public void setAkc021(String akc021)
    {
        this.akc021 = akc021;
    }
}
