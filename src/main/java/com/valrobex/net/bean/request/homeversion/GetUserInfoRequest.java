/*
 * Builds request 6326, which sends only the user id, read from stored user data when the object is
 * constructed.
 */
package com.valrobex.net.bean.request.homeversion;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetUserInfoRequest extends BaseRequest {

	private static String FUNCODE  = "funCode";
	private static String USERID = "userId";
			
	public GetUserInfoRequest() {
		super();
		
		try {
			put(FUNCODE, "6326");
			// The id is read once here, so a later change to the stored id does not reach a
			// request that is already built.
			put(USERID, UserSaveDataGlobal.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
