/*
 * Carries one pushed scan-to-pay result as plain strings, so it can travel as a Serializable
 * Intent extra and be read back field by field on the result screen.
 */
package com.valrobex.receiver.response;

import java.io.Serializable;

/**
 * 扫码支付结果推送：CodePayResultActivity 从 intent 取出展示。
 */
public class PayResultPushResponse implements Serializable {
	private String tradeType; // 交易类型：PT_REFUND 为退款
	private String status; // 1 成功，4 处理中
	/**
	 * Kept as received text; nothing here parses or formats the time.
	 */
	private String time;
	private String settleAmt; // 实付金额（元）
	/**
	 * Merchant name and store id say where the payment was made.
	 */
	private String merName;
	private String merStoreId;
	/**
	 * Two discount amounts kept apart; this bean never sums them or checks them against settleAmt.
	 */
	private String discountAmt1;
	private String discountAmt2;

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSettleAmt() {
		return settleAmt;
	}

	public void setSettleAmt(String settleAmt) {
		this.settleAmt = settleAmt;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getMerStoreId() {
		return merStoreId;
	}

	public void setMerStoreId(String merStoreId) {
		this.merStoreId = merStoreId;
	}

	public String getDiscountAmt1() {
		return discountAmt1;
	}

	public void setDiscountAmt1(String discountAmt1) {
		this.discountAmt1 = discountAmt1;
	}

	public String getDiscountAmt2() {
		return discountAmt2;
	}

	public void setDiscountAmt2(String discountAmt2) {
		this.discountAmt2 = discountAmt2;
	}
}
