/*
 * Builds a request body that sets the codePay value for a user; both values come from the caller,
 * and the function code is fixed.
 */
package com.valrobex.scancodepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class ModifySwitchRequest extends BaseRequest {

	private static String  FUNCODE = "funCode";
	private static String  USERID = "userId";
	private static String  CODEPAY = "codePay";
	
	
	public ModifySwitchRequest(String _userId,String _codePay) {
		try {
			this.put(FUNCODE, "2001");
			this.put(USERID, _userId);
			this.put(CODEPAY, _codePay);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
