/*
 * Holds return code and message, ad ids and URLs as single strings, and a payload of a type chosen
 * by the caller, T, in datas.
 */
package com.valrobex.net.bean.response.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

public class AdURLsResponse<T> extends BaseRequest {
	private String retCode;
	private String retMsg;

	private String ids;
	private String urls;
	
	private T datas;
	
	public String getRetCode() {
		return retCode;
	}
	public String getIDS() {
		return ids;
	}
	public String getURLs() {
		return urls;
	}
	public String getRetMsg() {
		return retMsg;
	}
	
	public T getDatas() {
		return datas;
	}

}
