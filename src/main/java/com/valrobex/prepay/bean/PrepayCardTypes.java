/*
 * Serializable holder describing one prepay card type: its code and name, monthly allowance and
 * money amounts, and ticket flags and limits. Every value, amounts and flags included, is kept as
 * a String. The plain getters and setters neither parse nor check a value, so callers must convert
 * and validate it.
 */
package com.valrobex.prepay.bean;

import java.io.Serializable;

public class PrepayCardTypes implements Serializable {
	/**
	 * Field names start with a capital letter, unlike the accessors. The setters assign by bare
	 * name because no parameter shadows these fields.
	 */
	private String CardType;
	private String CardName;
	private String MonthAllow;
	private String MonthMoney;
	private String MonthLowMoney;
	private String TicketAllowed;
	private String TicketUpLimited;
	private String TicketLowLimited;

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getCardName() {
		return CardName;
	}

	public void setCardName(String cardName) {
		CardName = cardName;
	}

	public String getMonthAllow() {
		return MonthAllow;
	}

	public void setMonthAllow(String monthAllow) {
		MonthAllow = monthAllow;
	}

	public String getMonthMoney() {
		return MonthMoney;
	}

	public void setMonthMoney(String monthMoney) {
		MonthMoney = monthMoney;
	}

	public String getMonthLowMoney() {
		return MonthLowMoney;
	}

	public void setMonthLowMoney(String monthLowMoney) {
		MonthLowMoney = monthLowMoney;
	}

	public String getTicketAllowed() {
		return TicketAllowed;
	}

	public void setTicketAllowed(String ticketAllowed) {
		TicketAllowed = ticketAllowed;
	}

	public String getTicketUpLimited() {
		return TicketUpLimited;
	}

	public void setTicketUpLimited(String ticketUpLimited) {
		TicketUpLimited = ticketUpLimited;
	}

	public String getTicketLowLimited() {
		return TicketLowLimited;
	}

	public void setTicketLowLimited(String ticketLowLimited) {
		TicketLowLimited = ticketLowLimited;
	}

}
