/*
 * Carries a single handshake result, the validity period, as a String; callers must parse it
 * before using it as a number of seconds.
 */
package com.valrobex.socialinsurance.bean;

import java.io.Serializable;

public class HealthInsuredSharingVerifyData implements Serializable
{
    private String cantrans; //握手返回有效期时间段（秒）

    public String getCantrans()
    {
        return cantrans;
    }

    public void setCantrans(String cantrans)
    {
        this.cantrans = cantrans;
    }
}
