/*
 * Carries the four string values of a payment code result, with a getter and setter for each and
 * no checks; being Serializable, it can be passed between components.
 */
package com.valrobex.scancodepay.been;

import java.io.Serializable;

public class TxnTokenCodeBean implements Serializable {
	/**付款码数据**/
	private String respTxnTime;
	private String seqId;
	private String respTxnSsn;
	/**
	 * Has the same name as the key GetCodeInfoRequest sends; that request takes the value only as
	 * its constructor argument.
	 */
	private String txnTokenCode;

	public String getRespTxnTime() {
		return respTxnTime;
	}

	public void setRespTxnTime(String respTxnTime) {
		this.respTxnTime = respTxnTime;
	}

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getRespTxnSsn() {
		return respTxnSsn;
	}

	public void setRespTxnSsn(String respTxnSsn) {
		this.respTxnSsn = respTxnSsn;
	}

	public String getTxnTokenCode() {
		return txnTokenCode;
	}

	public void setTxnTokenCode(String txnTokenCode) {
		this.txnTokenCode = txnTokenCode;
	}
}
