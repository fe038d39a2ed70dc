/*
 * Builds the school search request with funCode "1003", the school name and the page value pStart
 * as given. Page size is always 20. Errors are printed and swallowed.
 */
package com.valrobex.secondclassroom.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 第二课堂搜索学校接口请求
 */
public class SecondClassSearchSchoolRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String SCHNAME = "schName";
	private static String PSTART = "pStart";
	private static String PLIMIT = "pLimit";

	/**
	 * 构造函数
	 * @param schName 学校名称
	 * @param pStart 当前搜索页面编号
	 */
	public SecondClassSearchSchoolRequest(String schName, String pStart) {
		try {
			put(FUNCODE, "1003");
			put(SCHNAME, schName);
            put(PSTART, pStart);
            // The fixed page size sent with every search, so each page asks for at most 20
            // schools.
            put(PLIMIT, "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
