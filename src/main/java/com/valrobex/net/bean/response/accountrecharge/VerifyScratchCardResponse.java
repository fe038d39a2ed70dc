/*
 * Holds the result of a scratch card check: return code and message plus transaction amount,
 * customer name and card number, all kept as strings.
 */
package com.valrobex.net.bean.response.accountrecharge;

import java.io.Serializable;

public class VerifyScratchCardResponse implements Serializable {

	private String retCode;
	private String retMsg;

	private String txnamt;
	private String customername;
	private String cardno;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getTxnamt() {
		return txnamt;
	}

	public String getCustomername() {
		return customername;
	}

	public String getCardno() {
		return cardno;
	}

}
