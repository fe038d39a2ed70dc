/*
 * Builds a book-detail request by storing the function code, record number and library under fixed
 * keys through the inherited put. A JSONException is printed and swallowed, so any key not yet put
 * is left out.
 */
package com.valrobex.library.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class BookDetailRequest extends BaseRequest {
	private static String FUNCODE = "FunCode";
	private static String BOOKRECNO = "bookrecno";
	private static String LIBRARY = "library";
	
	public BookDetailRequest(String FunCode, String bookrecno,
			String library) {
		
		try {
			put(FUNCODE, FunCode);
			put(BOOKRECNO, bookrecno);
			put(LIBRARY, library);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
