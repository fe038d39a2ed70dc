/*
 * Builds the site query request. The caller chooses funCode, and the paging values pageNum and
 * nums are strings. The second constructor also adds latitude and longitude. In both constructors,
 * errors are printed and swallowed, so earlier keys remain.
 */
package com.valrobex.secondclassroom.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 场所查询请求
 */
public class SitesRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String NAME = "name";
	private static String PAGENUM = "pageNum";
	private static String NUMS = "nums";
	private static String LATITUDE = "latitude";
	private static String LONGITUDE = "longitude";
	
	public SitesRequest(String funCode, String name, String pageNum, String nums) {
		try {
			put(FUNCODE, funCode);
			put(NAME, name);
			put(PAGENUM, pageNum);
			put(NUMS, nums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same keys as the four-argument form plus the two coordinate keys, which are put last.
	 */
	public SitesRequest(String funCode, String name, String pageNum, String nums, String latitude, String longitude) {
		try {
			put(FUNCODE, funCode);
			put(NAME, name);
			put(PAGENUM, pageNum);
			put(NUMS, nums);
			put(LATITUDE, latitude);
			put(LONGITUDE, longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
