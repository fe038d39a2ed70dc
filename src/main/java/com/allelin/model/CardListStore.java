/*
 * A plain serializable bean: every field stays null until its setter runs, and nothing here checks
 * or converts values. getCards returns the stored list itself, so edits to that list change this
 * object's cards.
 */
package com.allelin.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in payer and the cards that can pay, as the login and card-list replies give them.
 */
public class CardListStore implements Serializable {
	/**
	 * Fixed at 1L, so instances serialized by this class read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String psnId;
	private String name;
	private String idNumber;
	private String mobile;
	/**
	 * Kept as the text the reply gave, not parsed into a number.
	 */
	private String totalAmount;// 账户余额
	private String certificationFlag;
	private String mode;
	private List<BankCard> cards;

	public String getPsnId() {
		return psnId;
	}

	public void setPsnId(String psnId) {
		this.psnId = psnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setCertificationFlag(String certificationFlag) {
		this.certificationFlag = certificationFlag;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public List<BankCard> getCards() {
		return cards;
	}

	public void setCards(List<BankCard> cards) {
		this.cards = cards;
	}
}
