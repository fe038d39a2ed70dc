/*
 * Builds a JSON object for an inspection detail lookup that holds a name, an examinet_id and a
 * hospital_id. These key names match fields in CheckList.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查详情
 * 
 */
public class InspectionQueryRequest extends JSONObject {

	private static String NAME = "name";
	private static String EXAMINET_ID = "examinet_id";
	private static String HOSPITAL_ID = "hospital_id";
	
	/**
	 * Each string is stored under its key. A null drops that key, and an exception leaves the
	 * object partly filled.
	 */
	public InspectionQueryRequest(String name, String examinet_id, String hospital_id){
		try {
			put(NAME, name);
			put(EXAMINET_ID, examinet_id);
			put(HOSPITAL_ID, hospital_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
