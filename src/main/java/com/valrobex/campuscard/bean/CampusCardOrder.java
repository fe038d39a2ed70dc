/*
 * Serializable holder for one card order's fields, all kept as strings, with a getter and setter
 * for each. Nothing here parses, formats, checks or computes a value, so amount, date, time and
 * sign reach readers exactly as they were set.
 */
package com.valrobex.campuscard.bean;

public class CampusCardOrder implements java.io.Serializable {
	private String Username;
	private String Mertxtraceno;
	private String Merorderno;
	/**
	 * Its accessors are named getMerchantid and setMerchantid, so anything that reads properties
	 * through accessors sees "merchantid", while anything that reads fields sees "MerchantId".
	 */
	private String MerchantId;
	/**
	 * Stored as text, so no rounding or number checks happen here; the caller fixes the format.
	 */
	private String Amount;
	private String Txdate;
	private String Txtime;
	private String Orderdesc;
	private String Mertxtypeid;
	private String Cardnumber;//流水号sid_no
	/**
	 * Held as given; no code in this class builds or checks the signature.
	 */
	private String Mersign;
	
	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getMertxtraceno() {
		return Mertxtraceno;
	}

	public void setMertxtraceno(String mertxtraceno) {
		Mertxtraceno = mertxtraceno;
	}

	public String getMerorderno() {
		return Merorderno;
	}

	public void setMerorderno(String merorderno) {
		Merorderno = merorderno;
	}

	public String getMerchantid() {
		return MerchantId;
	}

	public void setMerchantid(String merchantid) {
		MerchantId = merchantid;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}
	
	public String getTxdate() {
		return Txdate;
	}

	public void setTxdate(String txdate) {
		Txdate = txdate;
	}

	public String getTxtime() {
		return Txtime;
	}

	public void setTxtime(String txtime) {
		Txtime = txtime;
	}

	public String getOrderdesc() {
		return Orderdesc;
	}

	public void setOrderdesc(String orderdesc) {
		Orderdesc = orderdesc;
	}

	public String getMertxtypeid() {
		return Mertxtypeid;
	}

	public void setMertxtypeid(String mertxtypeid) {
		Mertxtypeid = mertxtypeid;
	}

	public String getCardnumber() {
		return Cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		Cardnumber = cardnumber;
	}

	public String getMersign() {
		return Mersign;
	}

	public void setMersign(String mersign) {
		Mersign = mersign;
	}

}
