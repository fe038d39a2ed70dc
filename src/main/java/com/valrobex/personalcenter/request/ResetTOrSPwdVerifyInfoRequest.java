/*
 * Carries the card number, customer name and id card for a send-verification-code request. It is a
 * plain serializable object with getters and setters rather than a BaseRequest subclass.
 */
package com.valrobex.personalcenter.request;

import java.io.Serializable;

/**
 * @details: 请求发送验证码对象
 *
 */
public class ResetTOrSPwdVerifyInfoRequest implements Serializable{
	/**
	 * Defaults to "6415". The constructor does not take it, so only setFunCode can change it.
	 */
	private String funCode = "6415";
	private String cardnumber;
	private String custname;
	private String idcard;
	public ResetTOrSPwdVerifyInfoRequest(String cardnumber, String custname,
			String idcard) {
		// Calls the implicit Object constructor; funCode keeps its field initializer value.
		super();
		this.cardnumber = cardnumber;
		this.custname = custname;
		this.idcard = idcard;
	}
	public String getFunCode() {
		return funCode;
	}
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	public String getCardnumber() {
		return cardnumber;
	}
	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
