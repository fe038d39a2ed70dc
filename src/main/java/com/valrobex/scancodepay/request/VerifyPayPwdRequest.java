/*
 * Builds the pay-password check body. funCode starts as "2003", and the constructor fills userId
 * and the password, which is kept as given in a plain field.
 */
package com.valrobex.scancodepay.request;

/**
 * Checks the pay password before the payment code is switched on; turned into the request body
 * with Gson, so the field names are the JSON keys.
 */
public class VerifyPayPwdRequest {

	private String funCode = "2003";
	private String userId;
	private String payPwd;

	public VerifyPayPwdRequest(String userId, String payPwd) {
		this.userId = userId;
		this.payPwd = payPwd;
	}

	public String getFunCode() {
		return funCode;
	}

	/**
	 * Lets a caller replace the default code before the body is sent.
	 */
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}
}
