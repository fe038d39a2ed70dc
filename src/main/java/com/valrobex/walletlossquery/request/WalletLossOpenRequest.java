/*
 * Holds a card number and a function code that the field initializer sets to 1010. Every new
 * request carries that code unless setFunCode changes it.
 */
package com.valrobex.walletlossquery.request;

//开通钱包挂失请求，用Gson转成请求体
public class WalletLossOpenRequest {

	private String  FunCode = "1010";// 	功能码
	private String  cardNo;// 	市民卡号

	public WalletLossOpenRequest(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getFunCode() {
		return FunCode;
	}
	public void setFunCode(String funCode) {
		FunCode = funCode;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
