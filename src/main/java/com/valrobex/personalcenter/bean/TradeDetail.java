/*
 * Holds one transaction as five strings: merchant name, trade time, amount, trade name and status.
 * They are set through the constructor or the setters. The trade time is stored raw and only
 * reformatted when it is read back.
 */
package com.valrobex.personalcenter.bean;

import java.io.Serializable;

/**
 * 
 * @details: 交易详情
 *
 */
public class TradeDetail implements Serializable{
	private String merchantname;//商户名称
	private String tradedatetime;//交易时间
	private String amount;//金额
	private String tradename;//交易名称
	private String status;//状态
	public TradeDetail() {
		
	}
	public TradeDetail(String merchantname, String tradedatetime,
			String amount, String tradename, String status) {
		super();
		this.merchantname = merchantname;
		this.tradedatetime = tradedatetime;
		this.amount = amount;
		this.tradename = tradename;
		this.status = status;
	}
	public String getMerchantname() {
		return merchantname;
	}
	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	/**
	 * The raw value is never returned. Each call reformats it, so a stored time whose length is
	 * not 14 reads back as an empty string.
	 */
	public String getTradedatetime() {
		return getDateWithFormat(this.tradedatetime);
	}
	public void setTradedatetime(String tradedatetime) {
		this.tradedatetime = tradedatetime;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getTradename() {
		return tradename;
	}
	public void setTradename(String tradename) {
		this.tradename = tradename;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	// yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss, 其他长度返回空串
	private String getDateWithFormat(String time) {
		String result = "";
		// A null time gives the same empty result as a wrong length, so callers cannot tell the
		// two apart.
		if(time == null) {
			return result;
		}
		if(time.length() !=14) {
			return result;
		}
		// Only the length is checked, so any 14 characters are split at fixed offsets 4, 6, 8, 10
		// and 12. For example, "12345678901234" becomes "1234-56-78 90:12:34".
		result = time.substring(0, 4)+"-"+time.substring(4,6)+"-"+time.substring(6,8)+" "+time.substring(8,10)+":"+time.substring(10,12)+":"+time.substring(12,14);
		return result;
	}
}
