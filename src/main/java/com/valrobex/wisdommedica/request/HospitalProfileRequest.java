/*
 * Builds a JSON object for a single hospital's profile. It stores the id at the top level and
 * again inside a one-element hospital_ids array.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个医院详情
 * 
 */
public class HospitalProfileRequest extends JSONObject {
	
	private static String ID = "id";
	private static String HOSPITAL_IDS = "hospital_ids";
	
	public HospitalProfileRequest(String id){
		try {
			put(ID, id);
			
			JSONArray jsonArray = new JSONArray();
			// For id "12" the finished object is {"id":"12","hospital_ids":[{"id":"12"}]}, with
			// the same value in both places.
			jsonArray.put(new JSONObject().put(ID, id));
			put(HOSPITAL_IDS, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
