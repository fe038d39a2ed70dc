/*
 * Carries an order result as strings with getters only: the return code, message and time, the
 * merchant order and trace numbers, and the amount. It also holds the transaction date and time,
 * description, type, signature, user name and card number.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayOrderResponse<D> implements Serializable {

    private String RetCode;
    private String RetMsg;
    private String Systime;
    private String Merorderno;
    private String MerchantId;
    private String Mertxtraceno;
    /**
     * Amount is text, so parse it before any arithmetic; it stays null if never filled.
     */
    private String Amount;
    private String Txdate;
    private String Txtime;
    private String Orderdesc;
    private String Mertxtypeid;
    /**
     * Mersign is returned exactly as held; nothing in this class checks it against the other
     * fields.
     */
    private String Mersign;
    private String Username;
    private String Cardnumber;


    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getSystime() {
        return Systime;
    }

    public String getMerorderno() {
        return Merorderno;
    }

    public String getMerchantId() {
        return MerchantId;
    }

    public String getMertxtraceno() {
        return Mertxtraceno;
    }

    public String getAmount() {
        return Amount;
    }

    public String getTxdate() {
        return Txdate;
    }

    public String getTxtime() {
        return Txtime;
    }

    public String getOrderdesc() {
        return Orderdesc;
    }

    public String getMertxtypeid() {
        return Mertxtypeid;
    }

    public String getMersign() {
        return Mersign;
    }

    public String getUsername() {
        return Username;
    }

    public String getCardnumber() {
        return Cardnumber;
    }
}
