/*
 * Builds a request whose only entry is the caller's function code, stored under the key funCode.
 */
package com.valrobex.net.bean.request.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class AdURLsRequest extends BaseRequest {
	private static String FUNCODE  = "funCode";
	public AdURLsRequest(String funCode) {
			try {
				put(FUNCODE, funCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

}
