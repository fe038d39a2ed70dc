/*
 * Builds a funCode "1005" body with queryType "3" from only a bankCode and an areaCode.
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetCardBankSitesRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	private static String QUERYTYPE = "queryType";
	private static String BANKCODE = "bankCode";
	private static String AREACODE = "areaCode";
	
	/**
	 * No name or certificate number is sent, so the body depends only on the bank and area codes.
	 */
	public GetCardBankSitesRequest(String bankCode, String areaCode){
		try {
			put(FUNCODE, "1005");
			put(QUERYTYPE, "3");
			put(BANKCODE, bankCode);
			put(AREACODE, areaCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
