/*
 * Groups seven separately typed parts of a rights result: a fee grid and six account forms, each
 * with its own getter and setter. It is a plain Serializable bean, not a JSONObject subclass, so
 * every value lives only in these fields. Each field starts null and stays null until its setter
 * runs.
 */
package com.valrobex.socialinsurance.response;

import com.valrobex.socialinsurance.bean.AccountGongSForm;
import com.valrobex.socialinsurance.bean.AccountPayForm;
import com.valrobex.socialinsurance.bean.AccountShengYForm;
import com.valrobex.socialinsurance.bean.AccountShiyForm;
import com.valrobex.socialinsurance.bean.AccountYangLform;
import com.valrobex.socialinsurance.bean.AccountYilForm;
import com.valrobex.socialinsurance.bean.FeeInfogrId;

import java.io.Serializable;

/**
 * Java serialization of an instance throws NotSerializableException if any non-null field holds an
 * object whose class is not Serializable. Each bean type imported here must therefore stay
 * serializable.
 */
public class PersonalRightsResponse implements Serializable{
    private FeeInfogrId feeinfogrid;
    private AccountYangLform accountyanglform;
    private AccountYilForm accountyilform;
    private AccountPayForm accountpayform;
    private AccountGongSForm accountgongsform;
    private AccountShengYForm accountshengyform;
    private AccountShiyForm accountshiyform;



    /**
     * Getters return the stored reference itself, so changes made through it show up in this
     * response.
     */
    public FeeInfogrId getFeeinfogrid() {
        return feeinfogrid;
    }

    public void setFeeinfogrid(FeeInfogrId feeinfogrid) {
        this.feeinfogrid = feeinfogrid;
    }

    public AccountYangLform getAccountyanglform() {
        return accountyanglform;
    }

    public void setAccountyanglform(AccountYangLform accountyanglform) {
        this.accountyanglform = accountyanglform;
    }

    public AccountYilForm getAccountyilform() {
        return accountyilform;
    }

    public void setAccountyilform(AccountYilForm accountyilform) {
        this.accountyilform = accountyilform;
    }

    public AccountPayForm getAccountpayform() {
        return accountpayform;
    }

    public void setAccountpayform(AccountPayForm accountpayform) {
        this.accountpayform = accountpayform;
    }

    public AccountGongSForm getAccountgongsform() {
        return accountgongsform;
    }

    public void setAccountgongsform(AccountGongSForm accountgongsform) {
        this.accountgongsform = accountgongsform;
    }

    public AccountShengYForm getAccountshengyform() {
        return accountshengyform;
    }

    public void setAccountshengyform(AccountShengYForm accountshengyform) {
        this.accountshengyform = accountshengyform;
    }

    public AccountShiyForm getAccountshiyform() {
        return accountshiyform;
    }

    public void setAccountshiyform(AccountShiyForm accountshiyform) {
        this.accountshiyform = accountshiyform;
    }
}
