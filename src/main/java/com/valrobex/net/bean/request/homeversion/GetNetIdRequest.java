/*
 * Builds request 6323 with the stored user id. The stored identity number and name are sent only
 * when the given user level is above 1.
 */
package com.valrobex.net.bean.request.homeversion;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetNetIdRequest extends BaseRequest {

	private static String FUNCODE  = "funCode";
	private static String USERID = "userId";
	private static String IDNO = "idNo";
	private static String NAME = "name";
			
	public GetNetIdRequest(int userlevel) {
		super();
		
		try {
			put(FUNCODE, "6323");
			put(USERID, UserSaveDataGlobal.getUserId());

			// Levels 1 and below send both fields as empty strings, so level 1 gives idNo "" and
			// name "". Level 2 sends the stored values instead.
			if (userlevel <= 1) {
				put(IDNO, "");
				put(NAME, "");
			}else if(userlevel > 1){
				put(IDNO, UserSaveDataGlobal.getIdNo());
				put(NAME, UserSaveDataGlobal.getName());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
