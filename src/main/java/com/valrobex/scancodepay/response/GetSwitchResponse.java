/*
 * Adds one string field to the common reply fields; nothing here turns the switch value into a
 * boolean or checks its range.
 */
package com.valrobex.scancodepay.response;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * Reply to the funCode 2002 request: the payment-code switch, "1" on and "0" off.
 */
public class GetSwitchResponse extends CommonResponse {
	private String codePay;

	public String getCodePay() {
		return codePay;
	}

	public void setCodePay(String codePay) {
		this.codePay = codePay;
	}
}
