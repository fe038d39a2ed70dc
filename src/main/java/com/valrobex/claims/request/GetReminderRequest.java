/*
 * Builds a body whose only key is funCode, set to "1007".
 */
package com.valrobex.claims.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetReminderRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	
	/**
	 * Takes no arguments, so every instance carries the same body.
	 */
	public GetReminderRequest(){
		try {
			put(FUNCODE, "1007");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
