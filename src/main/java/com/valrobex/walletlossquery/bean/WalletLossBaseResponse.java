/*
 * Generic response envelope built on BaseResponse2: it holds a system time, a return code and a
 * return message as strings, plus a payload of type T, each with a plain getter and setter.
 */
package com.valrobex.walletlossquery.bean;

import com.valrobex.net.bean.response.BaseResponse2;

//基类响应
public class WalletLossBaseResponse<T> extends BaseResponse2 {
   
	private String  systime;// 	系统时间yyyyMMddHHmmss
	private String  retCode;// 	系统返回码
	private String  retMsg;// 	系统返回提示
	/**
	 * The payload's type comes from the caller's type argument, and it stays null until
	 * setResponse is called.
	 */
	private  T response;
	
	public String getSystime() {
		return systime;
	}
	public void setSystime(String systime) {
		this.systime = systime;
	}
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	public T getResponse() {
		return response;
	}
	public void setResponse(T response) {
		this.response = response;
	}
	
}
