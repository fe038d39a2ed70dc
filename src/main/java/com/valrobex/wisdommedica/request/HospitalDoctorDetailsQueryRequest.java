/*
 * Builds a JSON object that holds one id, stored as a JSON number because the parameter is an int.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院医生详情
 * 
 */
public class HospitalDoctorDetailsQueryRequest extends JSONObject {

	private static String ID = "id";
	
	/**
	 * An id of 0 is still written as "id":0, since a primitive int can never be null.
	 */
	public HospitalDoctorDetailsQueryRequest(int id){
		try {
			put(ID, id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
