/*
 * Serializable result of checking card application data: a result, a message, a photo flag, a
 * reside type and the application bean. Two getters fill in defaults on first read, so callers
 * never get null from them.
 */
package com.valrobex.claims.response;

import com.valrobex.claims.bean.CardApplyBean;

import java.io.Serializable;

/**
 * 
 * 校验卡申请资料正确性返回数据
 *
 */
public class CheckApplyCardInfoResponse implements Serializable{
	private String result;
	
	private String message;
	
	private String hasPhoto;
	
	private String resideType;
	
	private CardApplyBean cardapply;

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

	public String getHasPhoto() {
		// With no flag set, this stores and returns "-1", so every later read sees "-1" as well.
		if (hasPhoto == null) {
			hasPhoto = "-1";
		}
		return hasPhoto;
	}

	public void setHasPhoto(String hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public String getResideType() {
		return resideType;
	}

	public void setResideType(String resideType) {
		this.resideType = resideType;
	}

	public CardApplyBean getCardapply() {
		// Creates and keeps an empty CardApplyBean on first read when none was set, so callers can
		// use the result without a null check.
		if (cardapply == null) {
			cardapply = new CardApplyBean();
		}
		return cardapply;
	}

	public void setCardapply(CardApplyBean cardapply) {
		this.cardapply = cardapply;
	}
	
}
