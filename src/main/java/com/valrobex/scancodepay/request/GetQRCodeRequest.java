/*
 * Builds the request body for fetching a QR code of the type the caller names. Besides the fixed
 * function and transaction codes, it reads the user's name, user id and device id from stored user
 * data once, in the constructor, so values stored later are not picked up.
 */
package com.valrobex.scancodepay.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetQRCodeRequest extends BaseRequest {

	private static String funCode="funCode";
	private static String qrcTypeNo="qrcTypeNo";
	private static String txnCode="txnCode";
	private static String termCode="termCode";
	private static String userId="userId";
	private static String userName="userName";
	
	
	public GetQRCodeRequest(String _qrcTypeNo) {
		try {
			this.put(funCode, "1001");
			this.put(qrcTypeNo, _qrcTypeNo);
			this.put(txnCode, "QR1001");
			this.put(userName, UserSaveDataGlobal.getName());
			this.put(userId, UserSaveDataGlobal.getUserId());
			this.put(termCode, UserSaveDataGlobal.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
