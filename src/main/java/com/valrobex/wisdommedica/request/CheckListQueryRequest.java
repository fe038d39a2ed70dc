/*
 * Builds a JSON object for a check-list lookup that carries a clinic number, a hospital id and a
 * begin and end date. Each value is stored as a string under its own key.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检验记录查询
 *
 */
public class CheckListQueryRequest extends JSONObject {
	private static String CLINIC_NO = "clinic_no";
	//医院id
	private static String HOSPITAL_ID = "hospital_id";
	//查询起始时间
	private static String BEIGN_DATE = "begin_date";
	//查询终止时间
	private static String END_DATE = "end_date";
	/**
	 * A null argument leaves its key out, because org.json removes a key when it is put with null.
	 * A JSONException is printed and swallowed, so the object can be left partly filled.
	 */
	public CheckListQueryRequest(String clinic_no, String hospital_id, String begin_date, String end_date){
		try {
			put(CLINIC_NO, clinic_no);
			put(HOSPITAL_ID, hospital_id);
			put(BEIGN_DATE, begin_date);
			put(END_DATE, end_date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
