/*
 * Builds a JSON object for looking up a department's doctors, keyed by dept_code, dept_name and
 * hospital_id.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院科室医生查询
 * 
 */
public class HospitalDoctorRequest extends JSONObject {
	private static String CODE = "dept_code";
	private static String NAME = "dept_name";
	private static String ID = "hospital_id";
	
	/**
	 * Each string goes under its matching key, and a null one is left out of the object.
	 */
	public HospitalDoctorRequest(String dept_code, String dept_name, String hospital_id){
		
		try {
			put(CODE, dept_code);
			put(NAME, dept_name);
			put(ID, hospital_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
