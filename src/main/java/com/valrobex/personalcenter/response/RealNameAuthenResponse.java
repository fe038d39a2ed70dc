/*
 * Holds the real-name authentication reply: return code, message, user level and id number. It has
 * getters only and no constructor.
 */
package com.valrobex.personalcenter.response;

import java.io.Serializable;

/**
 * @details: 实名认证
 *
 */
public class RealNameAuthenResponse implements Serializable{
	private String retCode;//返回码
	private String retMsg;//返回信息
	private String userLevel;//用户level
	private String idNo;//身份证号
	public String getRetCode() {
		return retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public String getIdNo() {
		return idNo;
	}
}
