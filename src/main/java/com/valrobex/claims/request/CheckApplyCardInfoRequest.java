/*
 * Builds a funCode "1001" body holding a name, a certificate number and a card type.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CheckApplyCardInfoRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	private static String CLIENTNAME = "clientName";
	private static String CERTNO = "certNo";
	private static String CARDTYPE = "cardType";
	
	/**
	 * Unlike the application requests, the caller supplies the card type here, so one class covers
	 * every cardType value.
	 */
	public CheckApplyCardInfoRequest(String client_name, String cert_no, String cardType){
		try {
			put(FUNCODE, "1001");
			put(CLIENTNAME, client_name);
			put(CERTNO, cert_no);
			put(CARDTYPE, cardType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
