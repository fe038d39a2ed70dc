/*
 * Builds a body whose only key is funCode, set to "1003".
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetPullDownValuesRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	
	/**
	 * Takes no arguments, so every instance carries the same body.
	 */
	public GetPullDownValuesRequest(){
		try {
			put(FUNCODE, "1003");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
