/*
 * Serializable record of one prepay order: order code, wallet and payment serials, state, fee,
 * card code and number, type, start time, flags, description, invoice data and a business tag.
 * Fields use snake_case while the accessors use camelCase, so any name-based mapping has to follow
 * one of the two styles. Each setter stores its argument as is, with no check or conversion.
 */
package com.valrobex.prepay.bean;

import java.io.Serializable;

public class PrepayOrder implements Serializable{
	/**
	 * All fourteen fields are Strings, so the fee, the times and the is_ flags keep whatever text
	 * they were given, and callers must parse them.
	 */
	private String order_code;
	private String wallet_sn;
	private String pay_sn;
	private String order_state;
	private String order_fee;
	private String card_code;
	private String card_no;
	private String type;
	private String time_start;
	private String is_board;
	private String order_desc;
	private String is_invoiced;
	private String invoiced_time;
	private String business_tag_code;

	public String getOrderCode() {
		return order_code;
	}

	public void setOrderCode(String orderNo) {
		this.order_code = orderNo;
	}

	public String getWalletSn() {
		return wallet_sn;
	}

	public void setWalletSn(String walletSn) {
		this.wallet_sn = walletSn;
	}

	public String getPaySn() {
		return pay_sn;
	}

	public void setPaySn(String paysn) {
		this.pay_sn = paysn;
	}

	public String getOrderState() {
		return order_state;
	}

	/**
	 * No state value is checked, so any string, null included, replaces the current state.
	 */
	public void setOrderState(String state) {
		this.order_state = state;
	}

	public String getOrderFee() {
		return order_fee;
	}

	public void setOrderFee(String fee) {
		this.order_fee = fee;
	}

	public String getCardCode() {
		return card_code;
	}

	public void setCardCode(String code) {
		this.card_code = code;
	}

	public String getCardNo() {
		return card_no;
	}

	public void setCardNo(String no) {
		this.card_no = no;
	}

	public String getType() {
		return type;
	}

	public void setType(String typ) {
		this.type = typ;
	}

	public String getTimeStart() {
		return time_start;
	}

	public void setTimeStart(String timeStart) {
		this.time_start = timeStart;
	}

	public String getIsBoard() {
		return is_board;
	}

	public void setIsBoard(String isBoard) {
		this.is_board = isBoard;
	}

	public String getOrderDesc() {
		return order_desc;
	}

	public void setOrderDesc(String orderDesc) {
		this.order_desc = orderDesc;
	}

	public String getIsInvoiced() {
		return is_invoiced;
	}

	public void setIsInvoiced(String isInvoiced) {
		this.is_invoiced = isInvoiced;
	}

	/**
	 * This field is independent of is_invoiced, and this class does not keep the two in step, so
	 * set both when recording an invoice.
	 */
	public String getInvoicedTime() {
		return invoiced_time;
	}

	public void setInvoicedTime(String invoicedTime) {
		this.invoiced_time = invoicedTime;
	}

	public String getBusinessTagCode() {
		return business_tag_code;
	}

	public void setBusinessTagCode(String businessTagCode) {
		this.business_tag_code = businessTagCode;
	}

}
