/*
 * Builds a funCode "1005" body with queryType "2", holding the person's name, certificate number,
 * a bankCode and a sourceType.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetCardAreaRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	private static String QUERYTYPE = "queryType";
	private static String CLIENTNAME = "clientName";
	private static String CERTNO = "certNo";
	private static String BANKCODE = "bankCode";
	private static String SOURCETYPE = "sourceType";
	
	public GetCardAreaRequest(String client_name, String cert_no,
							  String bankCode, String sourceType){
		try {
			put(FUNCODE, "1005");
			// The queryType is what separates this body from the other two funCode "1005"
			// requests, which use "1" and "3".
			put(QUERYTYPE, "2");
			put(CLIENTNAME, client_name);
			put(CERTNO, cert_no);
			put(BANKCODE, bankCode);
			put(SOURCETYPE, sourceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
