/*
 * Holds the set-pay-password reply's return code and message. Both have getters only.
 */
package com.valrobex.personalcenter.response;

import java.io.Serializable;

/**
 * @details: 设置支付密码
 *
 */
public class SetPayPwdResponse implements Serializable{
	private String retCode;//返回码
	private String retMsg;//返回信息
	public String getRetCode() {
		return retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
}
