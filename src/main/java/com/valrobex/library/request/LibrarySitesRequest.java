/*
 * Builds a library-site lookup request by putting eight string arguments, from the function code
 * through the coordinates, under fixed keys with the inherited put.
 */
package com.valrobex.library.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class LibrarySitesRequest extends BaseRequest {
	private static String FUNCODE = "FunCode";
	private static String CATEGORY = "category";
	private static String AREA = "area";
	private static String KEYWORD = "keyword";
	private static String PAGE = "page";
	private static String PAGESIZE = "pageSize";
	private static String LONGITUDE = "longitude";
	private static String LATITUDE = "latitude";

	/**
	 * All values, including page numbers and coordinates, are stored as the strings given; a
	 * JSONException is printed and swallowed, so the keys after the failing put are missing.
	 */
	public LibrarySitesRequest(String FunCode, String category, String area,
			String keyword, String page, String pageSize, String longitude,
			String latitude) {
		try {
			put(FUNCODE, FunCode);
			put(CATEGORY, category);
			put(AREA, area);
			put(KEYWORD, keyword);
			put(PAGE, page);
			put(PAGESIZE, pageSize);
			put(LONGITUDE, longitude);
			put(LATITUDE, latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
