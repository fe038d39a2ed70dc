/*
 * Read-only reply wrapper of code, message and result. No parsing happens here, so callers compare
 * the result string themselves.
 */
package com.valrobex.laborunion.response;

import java.io.Serializable;

/**
 * 功能编码 1003：退会，result 为 "0" 失败、"1" 成功
 */
public class QuitLaborResponse implements Serializable {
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
