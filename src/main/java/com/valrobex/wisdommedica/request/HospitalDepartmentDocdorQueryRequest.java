/*
 * Builds a JSON object for a paged list of doctors in one department. It holds the page number,
 * the page size and the faculty id.
 */
package com.valrobex.wisdommedica.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院科室医生信息
 *
 */
public class HospitalDepartmentDocdorQueryRequest extends JSONObject {

	private static String PAGE_NO = "page_no";//第几页
	private static String PAGE_SIZE = "page_size";//每页几条
	private static String FACULTY_ID = "faculty_id";//医院科室Id
	
	
	/**
	 * Paging values are strings, so they serialize as "1" and "10" and not as the numbers 1 and
	 * 10.
	 */
	public HospitalDepartmentDocdorQueryRequest(String page_no, String page_size, String faculty_id){
		
		try {
			put(PAGE_NO, page_no);
			put(PAGE_SIZE, page_size);
			put(FACULTY_ID, faculty_id);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
