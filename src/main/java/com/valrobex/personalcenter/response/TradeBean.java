/*
 * Holds one bill entry as thirteen strings and is Serializable so it can be put in an Intent.
 * Nothing is converted here: status, amount, time and type stay text, and each screen that shows a
 * bill parses or compares them itself. A null field passes through unchanged.
 */
package com.valrobex.personalcenter.response;

import java.io.Serializable;

/**
 * @details: 账单明细，随Intent传到账单详情
 *
 */
public class TradeBean implements Serializable {
	/**
	 * Compare with "1" and "0" as strings; any other value matches neither state.
	 */
	private String status;//状态 1成功 0未处理
	private String merchantName;//商户名称
	/**
	 * Fourteen digits in this exact pattern, so parse it with the same pattern; text of another
	 * length will not parse.
	 */
	private String txTime;//交易时间 yyyyMMddHHmmss
	private String tradeSeq;//交易流水号
	private String orderNo;//订单号
	private String merchantId;//商户编号
	private String storeId;//门店编号
	/**
	 * Compared as exact text, so the constants must match the server's spelling, case included.
	 */
	private String tradeType;//交易类型 PT_CONSUME、PT_RECHARGE、PT_TRANSFER等
	/**
	 * Example: "1250" is 1250 fen, shown as 12.50 yuan after dividing by 100.
	 */
	private String amount;//金额，单位：分
	private String payeePsnid;//收款方
	private String payeeName;
	private String payerPsnid;//付款方
	private String payerName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getTxTime() {
		return txTime;
	}

	public void setTxTime(String txTime) {
		this.txTime = txTime;
	}

	public String getTradeSeq() {
		return tradeSeq;
	}

	public void setTradeSeq(String tradeSeq) {
		this.tradeSeq = tradeSeq;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayeePsnid() {
		return payeePsnid;
	}

	public void setPayeePsnid(String payeePsnid) {
		this.payeePsnid = payeePsnid;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayerPsnid() {
		return payerPsnid;
	}

	public void setPayerPsnid(String payerPsnid) {
		this.payerPsnid = payerPsnid;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
}
