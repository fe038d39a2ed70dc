/*
 * A Serializable value object carrying the four caller strings for an account-bind request plus a
 * fixed funCode. Unlike the BaseRequest classes, nothing is put into a JSON map here.
 */
package com.valrobex.socialinsurance.request;

import java.io.Serializable;

public class SocialAccountBindRequest implements Serializable{
    /**
     * Fixed at "1001" with no getter or setter, so only code that reads fields directly can see
     * it, such as Java serialization, which writes all non-transient fields.
     */
    private String funCode="1001";
    private String wcode;
    private String aac003;
    private String bae017;
    private String aac002;
    public SocialAccountBindRequest(String wcode, String aac003, String bae017, String aac002){
        super();
        this.wcode=wcode;
        this.aac003=aac003;
        this.bae017=bae017;
        this.aac002=aac002;
    }

    public String getWcode() {
        return wcode;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }

    public String getAac003() {
        return aac003;
    }

    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }

    public String getBae017() {
        return bae017;
    }

    public void setBae017(String bae017) {
        this.bae017 = bae017;
    }

    public String getAac002() {
        return aac002;
    }

    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }
}
