/*
 * Builds a request body that looks up a switch setting for the given user id and user system, both
 * passed in, under a fixed function code.
 */
package com.valrobex.scancodepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetSwitchRequest extends BaseRequest {

	private static String  FUNCODE = "funCode";
	private static String  USERID = "userId";
	private static String  USERSYSTEM = "userSystem";
	
	
	public GetSwitchRequest(String _userId,String _userSystem) {
		try {
			this.put(FUNCODE, "2002");
			this.put(USERID, _userId);
			this.put(USERSYSTEM, _userSystem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
