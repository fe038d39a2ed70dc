/*
 * Builds a body of a caller-chosen funCode plus a name and certificate number.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class ClaimsQueryRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	private static String CLIENTNAME = "clientName";
	private static String CERTNO = "certNo";
	
	/**
	 * funCode is taken from the first argument, so the same class can carry several request codes
	 * with identical fields.
	 */
	public ClaimsQueryRequest(String funCode,String client_name, String cert_no){
		try {
			put(FUNCODE, funCode);
			put(CLIENTNAME, client_name);
			put(CERTNO, cert_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
