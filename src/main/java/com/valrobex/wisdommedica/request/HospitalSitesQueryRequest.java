/*
 * Builds a JSON object that holds one free-text keywords string for a hospital search.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按关键字查询医院信息
 * 
 */
public class HospitalSitesQueryRequest extends JSONObject {
	
	private static String KEYWORDS = "keywords";
	
	/**
	 * The keywords are stored as given, and a null value leaves the object empty.
	 */
	public HospitalSitesQueryRequest(String keywords){
		try {
			put(KEYWORDS, keywords);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
