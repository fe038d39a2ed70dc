/*
 * Builds a JSON object for a department lookup by schedule date, schedule type and hospital id.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院科室
 * 
 */
public class HospitalOfficeRequest extends JSONObject {
	private static String DATE = "clinic_date";
	private static String TYPE = "clinic_typ";
	private static String ID = "hospital_id";
	
	/**
	 * The type value is stored under the key "clinic_typ", exactly as that key is spelled in this
	 * class.
	 */
	public HospitalOfficeRequest(String clinic_date, String clinic_typ, String hospital_id){
		try {
			put(DATE, clinic_date);
			put(TYPE, clinic_typ);
			put(ID, hospital_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
