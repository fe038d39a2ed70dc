/*
 * Adds only the list of payment token codes to the common reply fields; the getter returns the
 * stored list as is, with no copy or null check.
 */
package com.valrobex.scancodepay.response;

import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.scancodepay.been.TxnTokenCodeBean;

import java.util.List;

/**
 * Reply to the funCode 1001 / QR1001 request: the payment codes to show in turn.
 */
public class GetQRCodeResponse extends CommonResponse {
	private List<TxnTokenCodeBean> txnTokenCodeList;

	public List<TxnTokenCodeBean> getTxnTokenCodeList() {
		return txnTokenCodeList;
	}

	public void setTxnTokenCodeList(List<TxnTokenCodeBean> txnTokenCodeList) {
		this.txnTokenCodeList = txnTokenCodeList;
	}
}
