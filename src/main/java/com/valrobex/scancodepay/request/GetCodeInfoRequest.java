/*
 * Builds the request body that sends a token code to be looked up. It uses fixed function and
 * transaction codes and the stored device id as termCode, so the caller supplies only the token.
 */
package com.valrobex.scancodepay.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class GetCodeInfoRequest extends BaseRequest {

	private static String funCode="funCode";
	private static String txnCode="txnCode";
	private static String txnTokenCode="txnTokenCode";
	private static String termCode="termCode";
	
	public GetCodeInfoRequest(String _txnTokenCode) {
		try {
			this.put(funCode, "1002");
			this.put(txnCode, "QR1002");
			this.put(txnTokenCode, _txnTokenCode);
			this.put(termCode, UserSaveDataGlobal.getDeviceId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
