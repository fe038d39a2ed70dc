/*
 * Holds campus card details from a card query: return code and message, card status, holder name,
 * ID number and type, card kind and its description, and mobile number.
 */
package com.valrobex.campusfitness.response;

import java.io.Serializable;

/**
* <p>
* 查询校园卡信息返回
* </p> 
*/
public class QueryCardInfoResponse  implements Serializable {
	
	/**
	 * Unlike the fitness responses these fields are camel-case, and every getter returns its field
	 * unchanged.
	 */
	private String retCode;//返回码
	
	private String retMsg;//返回信息
	
	private String cardStat;//卡状态
	
	private String username;//姓名
	
	private String idno;//身份证
	
	private String idtype;//证件类型
	
	private String cardkind;//卡类型
	
	private String cardType;//卡类型描述
	
	private String mobile;//手机号码

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getCardStat() {
		return cardStat;
	}

	public String getUsername() {
		return username;
	}

	public String getIdno() {
		return idno;
	}

	public String getIdtype() {
		return idtype;
	}

	public String getCardkind() {
		return cardkind;
	}

	public String getCardType() {
		return cardType;
	}

	public String getMobile() {
		return mobile;
	}

	
	
}
