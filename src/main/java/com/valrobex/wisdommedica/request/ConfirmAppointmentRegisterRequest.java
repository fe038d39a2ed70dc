/*
 * Builds the JSON object that confirms an appointment. It carries the clinic number, card id,
 * hospital id, clinic_bc and clinic_time, each as a string.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认预约挂号
 *
 */
public class ConfirmAppointmentRegisterRequest extends JSONObject {
	private static String CLINIC_NO = "clinic_no";
	private static String CARD_ID = "card_id";
	private static String HOSPITAL_ID = "hospital_id";
	private static String CLINIC_BC = "clinic_bc";
	private static String CLINIC_TIME = "clinic_time";
	
	/**
	 * Arguments arrive in the same order as the keys are written. A null value is omitted, and a
	 * JSONException is only printed.
	 */
	public ConfirmAppointmentRegisterRequest(String clinic_no,String card_id,String hospital_id,String clinic_bc,String clinic_time){
		try {
			put(CLINIC_NO, clinic_no);
			put(CARD_ID, card_id);
			put(HOSPITAL_ID, hospital_id);
			put(CLINIC_BC, clinic_bc);
			put(CLINIC_TIME, clinic_time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
