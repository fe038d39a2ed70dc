/*
 * Builds a request with a function code from the caller plus either app name and type or a page
 * number, depending on which constructor is used.
 */
package com.valrobex.net.bean.request.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class UrlAndIdsRequest extends BaseRequest {
	private static String FUNCODE  = "funCode";
	private static String APPNAME = "appname";
	private static String APPTYPE = "apptype";
	private static String PAGENO = "pageno";
			
	public UrlAndIdsRequest(String funCode,String appname,String apptype) {
			try {
				put(FUNCODE, funCode);
				put(APPNAME, appname);
				put(APPTYPE, apptype);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * This form sends no app name or type. The page number goes as a string under pageno.
	 */
	public UrlAndIdsRequest(String funCode,String pageno) {
			try {
				put(FUNCODE, funCode);
				put(PAGENO, pageno);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

}
