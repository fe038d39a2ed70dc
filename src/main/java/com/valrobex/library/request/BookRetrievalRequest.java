/*
 * Builds a catalogue search request by storing six string arguments under fixed keys through the
 * inherited put, in the order shown.
 */
package com.valrobex.library.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class BookRetrievalRequest extends BaseRequest {
	private static String FUNCODE = "FunCode";
	private static String CATEGORY = "category";
	private static String CONTENNT = "content";
	private static String LIBRARY = "library";
	private static String PAGESIZE = "pageSize";
	private static String TOPAGE = "toPage";

	/**
	 * Paging values arrive as strings, so callers format the page size and page number themselves;
	 * a JSONException is only printed, and the keys after the failing put stay unset.
	 */
	public BookRetrievalRequest(String FunCode, String category,
			String content, String library, String pageSize, String toPage) {
		try {
			put(FUNCODE, FunCode);
			put(CATEGORY, category);
			put(CONTENNT, content);
			put(LIBRARY, library);
			put(PAGESIZE, pageSize);
			put(TOPAGE, toPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
