/*
 * Pairs a response header with a PersonalRightBody, so the payload is reached through
 * getBody().getResponsedata(). Either part is null until set, so callers must check both before
 * reading.
 */
package com.valrobex.socialinsurance.bean;

import com.valrobex.socialinsurance.response.HeadDataResponse;

import java.io.Serializable;

/**
 * 个人权益---响应报文数据
 */
public class PersonalRightHandAndBody implements Serializable
{
    private PersonalRightBody body;
    private HeadDataResponse head;
    
    public PersonalRightBody getBody()
    {
        return body;
    }
    public void setBody(PersonalRightBody body)
    {
        this.body = body;
    }
    public HeadDataResponse getHead()
    {
        return head;
    }
    public void setHead(HeadDataResponse head)
    {
        this.head = head;
    }
    
    
}
