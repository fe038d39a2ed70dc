/*
 * Builds a JSON object for a paged list of registration records. It holds a temp value, the page
 * number and the page size, all as strings.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已登记记录查询
 * 
 */
public class RegisterRecordQueryRequest extends JSONObject {
	
	private static String Temp = "temp";
	
	private static String PAGE_NO = "page_no";
	private static String PAGE_SIZE = "page_size";
		
	/**
	 * The temp argument is stored under the lowercase key "temp". Paging values are strings, so
	 * they serialize as "1" and not as 1.
	 */
	public RegisterRecordQueryRequest(String temp, String page_no, String page_size){
		try {
			put(Temp, temp);
			put(PAGE_NO, page_no);
			put(PAGE_SIZE, page_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
