/*
 * Builds a JSON object for a general schedule lookup, keyed by dept_code, dept_name and
 * hospital_id.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一般预约挂号
 * 
 */
public class HospitalGeneralScheduleRequest extends JSONObject {
	
	private static String DEPT_CODE = "dept_code";
	private static String NAME = "dept_name";
	private static String ID = "hospital_id";
	
	/**
	 * It writes the same keys and values as HospitalDoctorRequest, so the two can only be told
	 * apart by how callers use them.
	 */
	public HospitalGeneralScheduleRequest(String dept_code, String dept_name, String hospital_id){
		try {
			put(DEPT_CODE, dept_code);
			put(NAME, dept_name);
			put(ID, hospital_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
