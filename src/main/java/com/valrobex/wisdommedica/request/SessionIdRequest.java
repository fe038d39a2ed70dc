/*
 * Builds a JSON object that carries identity details: id card number, real name, phone, open_id
 * and source. Each is stored as a string under its own key.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得sessionId
 * 
 */
public class SessionIdRequest extends JSONObject {
	
	private static String ID_CARD_NO = "id_card_no";
	private static String REAL_NAME = "real_name";
	private static String PHONE = "phone";
	private static String OPEN_ID = "open_id";
	private static String SOURCE = "source";
	
	/**
	 * Every argument maps to the key of the same name. A null one is omitted, and a JSONException
	 * is printed and swallowed.
	 */
	public SessionIdRequest(String id_card_no,String real_name,String phone,String open_id,String source){
		try {
			put(ID_CARD_NO, id_card_no);
			put(REAL_NAME, real_name);
			put(PHONE, phone);
			put(OPEN_ID, open_id);
			put(SOURCE, source);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
