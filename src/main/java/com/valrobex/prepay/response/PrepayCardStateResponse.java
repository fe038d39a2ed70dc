/*
 * Carries one card's state as text: its identifiers, type and name, balance and limit amounts,
 * ticket permission and limits, and the monthly account fields.
 */
package com.valrobex.prepay.response;

import java.io.Serializable;

public class PrepayCardStateResponse implements Serializable {

    /**
     * The explicit serialVersionUID keeps the serialized form readable across changes to this
     * class; the sibling responses without one rely on the computed default.
     */
    private static final long serialVersionUID = 192631224636077278L;
    /**
     * Only getters exist, so these fields can be filled only from outside the class, for example
     * by reflection or Java deserialization.
     */
    private String CardNumber;
    private String CardType;
    private String CardNo;
    /**
     * Money values are strings: parse them before any arithmetic, and expect null for any field
     * that was never filled.
     */
    private String UnBoardMoney;
    private String CardBalanceMoney;
    private String CardName;
    private String CardLimitMoney;
    private String CardReduceMoney;

    private String TicketAllowed;
    private String TicketLowLimited;
    private String TicketUpLimited;
    /**
     * 月账户余额
     */
    private String MonthMoney;
    /**
     *月账户低额限制
     */
    private String MonthLowMoney;
    /**
     *月账户是否可用标识
     */
    private String MonthAllow;

    public String getCardType() {
        return CardType;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getCardBalanceMoney() {
        return CardBalanceMoney;
    }

    public String getUnBoardMoney() {
        return UnBoardMoney;
    }

    public String getCardName() {
        return CardName;
    }

    public String getCardLimitMoney() {
        return CardLimitMoney;
    }

    public String getCardReduceMoney() {
        return CardReduceMoney;
    }

    public String getTicketLowLimited() {
        return TicketLowLimited;
    }

    public String getTicketUpLimited() {
        return TicketUpLimited;
    }

    public String getTicketAllowed() {
        return TicketAllowed;
    }

    public String getMonthMoney() {
        return MonthMoney;
    }

    public String getMonthLowMoney() {
        return MonthLowMoney;
    }

    public String getMonthAllow() {
        return MonthAllow;
    }
}
