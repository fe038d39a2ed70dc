/*
 * Wraps the personal-rights response payload under the property responsedata; this is the body
 * half that PersonalRightHandAndBody pairs with a header.
 */
package com.valrobex.socialinsurance.bean;

import com.valrobex.socialinsurance.response.PersonalRightsResponse;

import java.io.Serializable;

/**
 * 个人权益---响应正文数据
 */
public class PersonalRightBody implements Serializable
{
    private PersonalRightsResponse responsedata;

    public PersonalRightsResponse getResponsedata()
    {
        return responsedata;
    }

    public void setResponsedata(PersonalRightsResponse responsedata)
    {
        this.responsedata = responsedata;
    }
    
    
}
