/*
 * Common reply plus the balance and mobile number as strings; the balance stays in fen, so "1050"
 * means 10.50 yuan.
 */
package com.valrobex.personalcenter.response;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * @details: 卡余额查询（2009）
 *
 */
public class CardBalanceQueryResponse extends CommonResponse {
	private String balance;//余额，单位：分
	private String mobile;//预留手机号

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
