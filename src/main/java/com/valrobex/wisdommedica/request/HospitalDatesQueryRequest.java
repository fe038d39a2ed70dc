/*
 * Builds a JSON object that holds only a hospital_id, stored as a string.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院查询日期
 * 
 */
public class HospitalDatesQueryRequest extends JSONObject {
	
	private static String HOSPITAL_ID = "hospital_id";
	
	/**
	 * If hospital_id is null, org.json drops the key and the object stays empty.
	 */
	public HospitalDatesQueryRequest(String hospital_id){
		
		try {
			put(HOSPITAL_ID, hospital_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
