/*
 * Wraps an api_name and a params object in one JSON object, with an optional session id and
 * identity fields. The overridden toString rewrites the serialized text, so a params value that
 * was stored as a string is output as a nested object.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础请求
 * 
 */
public class WisdomMedicaBaseRequest extends JSONObject {
	
	private static String API_NAME = "api_name";
	private static String PARAMS = "params";
	private static String SESSION_ID = "session_id";
	private static String ID_CARD_NO = "id_card_no";
	private static String REAL_NAME = "real_name";
	
	public WisdomMedicaBaseRequest(String api_name, JSONObject params, String session_id){
		try {
			put(API_NAME, api_name);
			put(PARAMS, params);
			put(SESSION_ID, session_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * It writes the same three keys as the first constructor, plus id_card_no and real_name.
	 */
	public WisdomMedicaBaseRequest(String api_name, JSONObject params, String session_id, String id_card_no, String real_name){
		try {
			put(API_NAME, api_name);
			put(PARAMS, params);
			put(SESSION_ID, session_id);
			put(ID_CARD_NO, id_card_no);
			put(REAL_NAME, real_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This constructor stores params as text, so params must not be null. toString later turns
	 * that quoted text back into a nested object.
	 */
	public WisdomMedicaBaseRequest(String api_name, JSONObject params){
		try {
			put(API_NAME, api_name);
			put(PARAMS, params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** 重写toString方法，去掉转义符及参数params外的引号 */
    @Override
	public String toString() {
		// This removes every backslash, then drops a quote before "{" and after "}". For example,
		// {"api_name":"x","params":"{\"smid\":\"7\"}"} becomes
		// {"api_name":"x","params":{"smid":"7"}}.
		return super.toString().replace("\\", "").replace("\"{", "{").replace("}\"", "}");
	}
}
