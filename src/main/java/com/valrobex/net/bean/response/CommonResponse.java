/*
 * Read-only holder for the function code, return code, return message and system time of a reply;
 * it declares no setters.
 */
package com.valrobex.net.bean.response;

import java.io.Serializable;

public class CommonResponse implements Serializable{
	private String funCode;
	private String retCode;
	private String retMsg;
	private String systemTime;
	public String getFunCode() {
		return funCode;
	}
	public String getRetCode() {
		return retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public String getSystemTime() {
		return systemTime;
	}
}
