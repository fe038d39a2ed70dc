/*
 * Builds a JSON object for an expert schedule lookup. It uses the department and hospital keys of
 * the general request and adds a doctor_code.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家预约挂号
 *
 */
public class HospitalSpecialScheduleRequest extends JSONObject {
	
	private static String DEPT_CODE = "dept_code";
	private static String NAME = "dept_name";
	private static String ID = "hospital_id";
	private static String DOCTOR_CODE = "doctor_code";
	
	/**
	 * doctor_code is the only key beyond those of HospitalGeneralScheduleRequest. Any null
	 * argument drops its key, and a JSONException is only printed.
	 */
	public HospitalSpecialScheduleRequest(String dept_code, String dept_name, String hospital_id, String doctor_code){
		try {
			put(DEPT_CODE, dept_code);
			put(NAME, dept_name);
			put(ID, hospital_id);
			put(DOCTOR_CODE, doctor_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
