/*
 * Adds a single wcode string, with a getter and a setter, to whatever BaseResponse2 already
 * carries.
 */
package com.valrobex.socialinsurance.response;

import com.valrobex.net.bean.response.BaseResponse2;

public class SocialAccountBindResponse extends BaseResponse2{
    private String wcode;
    public String getWcode() {
        return wcode;
    }

    public void setWcode(String wcode) {
        this.wcode = wcode;
    }
}
