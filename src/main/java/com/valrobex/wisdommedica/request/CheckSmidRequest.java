/*
 * Builds a JSON object that holds two string keys, funCode and smid.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检验Id查询
 * 
 */
public class CheckSmidRequest extends JSONObject {
	
	private static String FUNCODE = "funCode";
	private static String SMID = "smid";
	
	/**
	 * Both values are stored unchanged, and a null one is dropped from the object.
	 */
	public CheckSmidRequest(String funCode, String smid){
		try {
			put(FUNCODE, funCode);
			put(SMID, smid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
