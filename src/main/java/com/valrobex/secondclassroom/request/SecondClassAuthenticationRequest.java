/*
 * Builds the authentication request: funCode is always "1002", followed by the caller's
 * clientName, certNo and type. A JSONException is printed and swallowed.
 */
package com.valrobex.secondclassroom.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 第二课堂认证接口请求
 */
public class SecondClassAuthenticationRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String CLIENTNAME = "clientName";
	private static String CERTNO = "certNo";
	private static String TYPE = "type";

	public SecondClassAuthenticationRequest(String clientName, String certNo, String type) {
		try {
			put(FUNCODE, "1002");
			put(CLIENTNAME, clientName);
			put(CERTNO, certNo);
			put(TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
