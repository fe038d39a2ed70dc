/*
 * Holds one transaction record as strings: merchant name, time, amount and transaction name, with
 * getters only.
 */
package com.valrobex.net.bean.response.cardquery;

public class TransactionRecordsDetailResponse {

	private String mchntname;
	private String txntime;
	private String txnamt;
	private String txnname;

	public String getMchntname() {
		return mchntname;
	}

	public String getTxntime() {
		return txntime;
	}

	public String getTxnamt() {
		return txnamt;
	}

	public String getTxnname() {
		return txnname;
	}

}
