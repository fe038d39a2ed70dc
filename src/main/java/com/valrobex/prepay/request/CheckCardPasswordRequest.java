/*
 * Request that packs a function code, card number, password and type under four keys through the
 * inherited put. A JSONException from a put is printed and swallowed, so the object is still built
 * but lacks the remaining keys.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CheckCardPasswordRequest extends BaseRequest {
	private static String FUNCODE = "FunCode";
	private static String CARDNUMBER = "cardnumber";
	private static String PWD = "pwd";
	private static String TYPE = "type";

	public CheckCardPasswordRequest(String funCode, String cardNumber,
			String pwd, String type) {
		try {
			put(FUNCODE, funCode);
			put(CARDNUMBER, cardNumber);
			put(PWD, pwd);
			put(TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
