/*
 * Builds the body for the transfer history calls: the constructor sets funCode, and userId
 * defaults to the logged-in user.
 */
package com.valrobex.socialinsurance.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import java.io.Serializable;

/**
 * 医保转移历史（姓名和身份证号）查询请求，funCode "2006".
 * Plain serializable bean sent through Gson; its fields are the keys. The history is kept per
 * user, so the logged-in userId is taken when the request is built.
 */
public class HealthIsTransferListRequest implements Serializable{
    private String funCode;
    /**
     * The field initializer runs when the object is built, so a request made before login, or kept
     * across a user switch, carries the id from that moment; setUserId can overwrite it.
     */
    private String userId=UserSaveDataGlobal.getUserId();

    public HealthIsTransferListRequest(){
        this("2006");
    }

    /**
     * For the other history calls, which send the same keys under their own funCode.
     */
    protected HealthIsTransferListRequest(String funCode){
        // Subclasses pass their own code here; there is no setter, so funCode is fixed once the
        // object is built.
        this.funCode=funCode;
    }

    public String getFunCode() {
        return funCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
