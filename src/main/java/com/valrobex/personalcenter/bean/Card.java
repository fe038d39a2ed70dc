/*
 * Holds one card's details as eight string fields. Only card_name and cardFlag have setters. The
 * other six fields have no setter and no constructor, so this class only reads them. Every field
 * starts null until it is filled from outside.
 */
package com.valrobex.personalcenter.bean;

import java.io.Serializable;

/**
 * @details: 卡实体类
 *
 */
public class Card implements Serializable {
	private String card_no;
	private String card_name;
	private String acct_no;
	private String bank_no;
	private String bank_name;
	private String card_type;
	private String cardFlag;
	private String status;
	
	public String getCard_no() {
		return card_no;
	}
	public String getAcct_no() {
		return acct_no;
	}
	public String getBank_no() {
		return bank_no;
	}
	public String getBank_name() {
		return bank_name;
	}
	public String getCard_type() {
		return card_type;
	}
	public String getCardFlag() {
		return cardFlag;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}

	public String getStatus() {
		return status;
	}
}
