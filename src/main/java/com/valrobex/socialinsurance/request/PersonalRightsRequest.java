/*
 * A plain Serializable holder for a rights query rather than a BaseRequest, so its values live in
 * fields with getters and setters instead of put keys.
 */
package com.valrobex.socialinsurance.request;

import java.io.Serializable;

public class PersonalRightsRequest implements Serializable{
    private String wcode;
    private String aac002;
    private String year;
    /**
     * Defaults to "1004". The constructor does not touch it, so only setFunCode changes it.
     */
    private String funCode="1004";
    /**
     * No checks are made, so null arguments are stored as null.
     */
    public PersonalRightsRequest(String wcode, String aac002, String year){
        super();
        this.wcode=wcode;
        this.aac002=aac002;
        this.year=year;
    }

    public String getWcode() {
        return wcode;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }

    public String getAac002() {
        return aac002;
    }

    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }
}
