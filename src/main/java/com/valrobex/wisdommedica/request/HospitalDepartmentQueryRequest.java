/*
 * Builds a JSON object for a paged department lookup. One constructor takes the page, the size and
 * a string hospital id. The other takes an int hospital id plus a keyword.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院科室查询
 *
 */
public class HospitalDepartmentQueryRequest extends JSONObject {

	private static String PAGE_NO = "page_no";//第几页
	private static String PAGE_SIZE = "page_size";//每页几条
	private static String HOSPITAL_ID = "hospital_id";//医院Id
	private static String KEYWORD = "keyword";//查询关键字
	
	/**
	 * This constructor writes no keyword key, and hospital_id is stored as a JSON string, for
	 * example "5".
	 */
	public HospitalDepartmentQueryRequest(String page_no,String page_size,String hospital_id){
		try {
			put(PAGE_NO, page_no);
			put(PAGE_SIZE, page_size);
			put(HOSPITAL_ID, hospital_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Because hospital_id is an int, it serializes as a JSON number such as 5 and not as "5",
	 * unlike the first constructor.
	 */
	public HospitalDepartmentQueryRequest(String page_no,String page_size,int hospital_id,String keyword){
		try {
			put(PAGE_NO, page_no);
			put(PAGE_SIZE, page_size);
			put(HOSPITAL_ID, hospital_id);
			put(KEYWORD, keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
