/*
 * Builds a JSON object that holds only the id of one registration record, stored as a string.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登记记录详情
 * 
 */
public class RegisterRecordDetailQueryRequest extends JSONObject {

	private static String ID = "id";
	
	public RegisterRecordDetailQueryRequest(String id){
		try {
			put(ID, id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
