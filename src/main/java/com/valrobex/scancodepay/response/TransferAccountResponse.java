/*
 * Extends the common reply with the transfer status, serial number, settle time and amount, all
 * kept as the raw strings received.
 */
package com.valrobex.scancodepay.response;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * Reply to the funCode 1003 transfer; passed on to the result screen as "orderInfo".
 */
public class TransferAccountResponse extends CommonResponse {
	private String status;        //转账状态 1成功 4处理中 2失败
	private String txnSsn;        //流水号
	private String settleDate;    //交易时间 yyyyMMddHHmmss
	/**
	 * In fen, so "1050" means 10.50 yuan; divide by 100 before showing it.
	 */
	private String settleAmt;     //金额，单位：分

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTxnSsn() {
		return txnSsn;
	}

	public void setTxnSsn(String txnSsn) {
		this.txnSsn = txnSsn;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public String getSettleAmt() {
		return settleAmt;
	}

	public void setSettleAmt(String settleAmt) {
		this.settleAmt = settleAmt;
	}
}
