/*
 * Builds a request holding only the fixed function code 6318 under the key funCode, with no other
 * parameters.
 */
package com.valrobex.net.bean.request.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class StartPageRequest extends BaseRequest {

	private static String FUNCODE  = "funCode";
			
	public StartPageRequest() {
		super();
		
		try {
			put(FUNCODE, "6318");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
