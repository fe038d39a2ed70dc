/*
 * Wallet query response holding status fields, the card balance, the last trade time and a generic
 * Trades payload whose type the caller picks. getCardMoney converts the stored fen amount to yuan
 * on every call through the one-argument StringUtil.changeF2Y, while the row class uses the
 * two-argument form.
 */
package com.valrobex.net.bean.response.walletquery;

import com.valrobex.utils.string.StringUtil;

import java.io.Serializable;

/**
 * 钱包交易查询
 */
public class WalletQueryResponse<T> implements Serializable{
    private String FunCode;
    private String ReturnSeq;
    private String RetCode;
    private String RetMsg;
    private String CardMoney;    //	金额
    private String LastTradeTime;    //结束交易日期
    private T Trades;  //明细记录

    public String getFunCode() {
        return FunCode;
    }

    public String getReturnSeq() {
        return ReturnSeq;
    }

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMsg() {
        return RetMsg;
    }

    public String getCardMoney() {
        return StringUtil.changeF2Y(CardMoney);//把分转换为元
    }

    public String getLastTradeTime() {
        return LastTradeTime;
    }

    public T getTrades() {
        return Trades;
    }
}
