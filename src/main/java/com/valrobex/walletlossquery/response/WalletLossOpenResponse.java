/*
 * Mutable holder for the opening result: card number, cardAsn, state code and open time, all
 * strings with getters and setters. state is a code string, so compare it with equals against the
 * listed values.
 */
package com.valrobex.walletlossquery.response;

import java.io.Serializable;

//开通钱包挂失结果，随Bundle传到结果页
public class WalletLossOpenResponse implements Serializable {

	private String  cardNo;// 	市民卡号
	private String  cardAsn;// 	凹位号
	private String  state;// 	开通状态 1已线上预登记 2已插卡 3不允许开通
	private String  openDate;// 	开通时间

	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardAsn() {
		return cardAsn;
	}
	public void setCardAsn(String cardAsn) {
		this.cardAsn = cardAsn;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getOpenDate() {
		return openDate;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
}
