/*
 * Request carrying a function code and an ID card value under the keys funCode and idCard. If a
 * put fails, the error is printed and the later key is skipped.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CheckHasMainAccountRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String IDCARD = "idCard";

	public CheckHasMainAccountRequest(String funCode,String idCard) {
		try {
			put(FUNCODE, funCode);
			put(IDCARD, idCard);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
