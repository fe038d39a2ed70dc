/*
 * Refund request with two key sets chosen by constructor. One uses lowercase-first keys such as
 * reqseq, tradeNo and msgSign, and the other uses FunCode, OrderCode, PayOrderNo and UserId.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayRefundRequest extends BaseRequest {
	private static String ORDERNO = "orderNo";
	private static String REQSEQ ="reqseq";
	private static String TRADENO ="tradeNo";
	private static String AMOUNT ="amount";
	private static String TXTIME ="txTime";
	private static String CHANNELID ="channelId";
	private static String TXNTYPE ="txnType";
	private static String MSGSIGN="msgSign";
	private static String FUNCODE ="FunCode";
	private static String ORDERCODE ="OrderCode";
	private static String PAYORDERNO ="PayOrderNo";
	private static String USERID ="UserId";
	/**
	 * msgSign is stored as given, and no signature is computed here, so the caller must supply it.
	 */
	public PrepayRefundRequest(String reqseq, String tradeNo,String orderNo,
			String amount, String txTime, String channelId,String txnType,
			String msgSign) {
		try {
			put(REQSEQ, reqseq);
			put(TRADENO, tradeNo);
			put(ORDERNO, orderNo);
			put(AMOUNT, amount);
			put(TXTIME, txTime);
			put(CHANNELID, channelId);
			put(TXNTYPE, txnType);
			put(MSGSIGN, msgSign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public PrepayRefundRequest(String FunCode, String OrderCode,
							   String WalletSn, String UserId) {
		try {
			put(FUNCODE, FunCode);
			put(ORDERCODE, OrderCode);
			// The WalletSn argument is sent under the PayOrderNo key.
			put(PAYORDERNO, WalletSn);
			put(USERID, UserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
