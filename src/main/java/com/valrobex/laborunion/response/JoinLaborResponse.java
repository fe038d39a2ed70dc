/*
 * Read-only reply wrapper in which result stays a raw string. Callers compare it to the listed
 * codes themselves.
 */
package com.valrobex.laborunion.response;

import java.io.Serializable;

/**
 * 功能编码 1002：入会，result 为 "0" 失败、"1" 审核中、"2" 已入会
 */
public class JoinLaborResponse implements Serializable {
	private String retCode;
	private String retMsg;
	private String result;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getResult() {
		return result;
	}
}
