/*
 * A plain serializable holder for one pay option. Every getter and setter returns or stores the
 * value as given, with no validation and no derived values. All values, type and balance included,
 * are Strings, so type is compared as text such as "1" and not as a number.
 */
package com.allelin.model;

import java.io.Serializable;

/**
 * One entry of the pay-option list: a bound bank card (type "1"), a citizen card (type "0"), or an
 * entry such as the account balance or "add a new card".
 */
public class BankCard implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;// 银行名称或卡名称
	private String detail;// 卡号后四位
	private String cardNo;
	private String type;// 银行卡:1；市民卡:0
	private String bankId;
	private String bankNo;
	private String bankCode;// 银行简称，用于选择图标
	private String mobile;
	/**
	 * Kept as text, so no number formatting or rounding happens here.
	 */
	private String balance;
	/**
	 * Options start enabled and unselected unless a setter changes them.
	 */
	private boolean enabled = true;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
