/*
 * Holds the server's reply to a card-replacement data check. It keeps result and message, card
 * facts and bank details as raw strings, plus a nested pending-change record whose type T the
 * caller picks when deserializing.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

/**
 * 补换卡资料校验返回数据，cardchange为未完成的换卡申请
 */
public class ReplaceInfoDataResponse<T> implements Serializable {
	/**
	 * Status and text are kept exactly as received. The class does not interpret them.
	 */
	private String result;
	private String message;
	private String cardType;// 卡类型
	/**
	 * Kept as the raw string flag, with no conversion to a boolean here.
	 */
	private String needUploadPhoto;// 是否需要上传照片
	private String cardStatus;// 卡状态
	private String hasBank;// 是否有银行功能，"1"为有
	private String bankName;
	private String bankCode;
	/**
	 * Generic, so the caller chooses the record type. It stays null when the reply carries no such
	 * record.
	 */
	private T cardchange;

	/**
	 * Explicit no-argument constructor, which reflection-based deserializers can use.
	 */
	public ReplaceInfoDataResponse() {
		super();
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getNeedUploadPhoto() {
		return needUploadPhoto;
	}

	public void setNeedUploadPhoto(String needUploadPhoto) {
		this.needUploadPhoto = needUploadPhoto;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getHasBank() {
		return hasBank;
	}

	public void setHasBank(String hasBank) {
		this.hasBank = hasBank;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public T getCardchange() {
		return cardchange;
	}

	public void setCardchange(T cardchange) {
		this.cardchange = cardchange;
	}
}
