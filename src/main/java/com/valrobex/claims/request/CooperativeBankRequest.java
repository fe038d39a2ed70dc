/*
 * Builds a funCode "1005" body with queryType "1", identifying a person by name and certificate
 * number and adding sourceType and scene.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CooperativeBankRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	private static String QUERYTYPE = "queryType";
	private static String CLIENTNAME = "clientName";
	private static String SOURCETYPE = "sourceType";
	private static String CERTNO = "certNo";
	private static String SCENE = "scene";
	
	public CooperativeBankRequest(String client_name, String cert_no,
								  String sourceType, String scene){
		try {
			// GetCardAreaRequest and GetCardBankSitesRequest send the same funCode with queryType
			// "2" and "3".
			put(FUNCODE, "1005");
			put(QUERYTYPE, "1");
			put(CLIENTNAME, client_name);
			put(CERTNO, cert_no);
			put(SOURCETYPE, sourceType);
			put(SCENE, scene);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
