/*
 * Holds the user-info reply. It carries the return code and message, a card count and total amount
 * as strings, the list of the user's cards, and flags for the pay password and certification. Each
 * field has a getter and setter, and the card list uses the Card class.
 */
package com.valrobex.personalcenter.response;

import com.valrobex.personalcenter.bean.Card;

import java.io.Serializable;
import java.util.List;

/**
 * @details: 用户信息实体类
 * 
 */
public class UserInfoResponse implements Serializable {
	private String retCode;
	private String retMsg;
	/**
	 * Kept as a string, separately from cards. Nothing here keeps it equal to the size of the card
	 * list.
	 */
	private String num;
	private String totalAmount;
	/**
	 * Null until setCards or deserialization fills it, so callers should check for null before
	 * iterating.
	 */
	private List<Card> cards;
	private String pwdSet;
	private String certificationFlag;
	private String netUserForSfzCheck;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getNum() {
		return num;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this response.
	 */
	public List<Card> getCards() {
		return cards;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

	public String getPwdSet() {
		return pwdSet;
	}

	public void setPwdSet(String pwdSet) {
		this.pwdSet = pwdSet;
	}

	public String getCertificationFlag() {
		return certificationFlag;
	}

	public void setCertificationFlag(String certificationFlag) {
		this.certificationFlag = certificationFlag;
	}

	public String getNetUserForSfzCheck() {
		return netUserForSfzCheck;
	}

	public void setNetUserForSfzCheck(String netUserForSfzCheck) {
		this.netUserForSfzCheck = netUserForSfzCheck;
	}

}
