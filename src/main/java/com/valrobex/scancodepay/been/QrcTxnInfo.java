/*
 * Holds the details of one QR code transaction as plain string fields, each with a getter and
 * setter. It is Serializable, so it can travel in a Bundle or Intent extra. Nothing here validates
 * or converts values, so any parsing or formatting happens in the code that reads them.
 */
package com.valrobex.scancodepay.been;

import java.io.Serializable;

public class QrcTxnInfo implements Serializable {
	private String qrcTypeNo;     //QRCODE类型编码
	private String txnProId;      //订单流水号
	private String merName;       //商家名称
	private String merStoreId;    //门店编号
	private String merId;         //商家编号
	private String txnDes;        //交易描述
	/**
	 * Kept as a String, so decimal places and format are whatever the source supplied; no
	 * arithmetic is done on it here.
	 */
	private String txnAmt;        //交易金额
	private String discountType;        //活动类型
	private String discountDesc;        //活动描述

	/**
	 * userName and userId use the same key names that GetQRCodeRequest sends, but this class never
	 * fills them itself; they stay null until a setter is called.
	 */
	private String userName;//用户姓名
	private String userId;//用户证件号码

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getQrcTypeNo() {
		return qrcTypeNo;
	}

	public void setQrcTypeNo(String qrcTypeNo) {
		this.qrcTypeNo = qrcTypeNo;
	}

	public String getTxnProId() {
		return txnProId;
	}

	public void setTxnProId(String txnProId) {
		this.txnProId = txnProId;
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

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getTxnDes() {
		return txnDes;
	}

	public void setTxnDes(String txnDes) {
		this.txnDes = txnDes;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public String getDiscountDesc() {
		return discountDesc;
	}

	public void setDiscountDesc(String discountDesc) {
		this.discountDesc = discountDesc;
	}
}
