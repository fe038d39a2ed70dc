/*
 * Builds a version-check request that always sends function code 6225, along with the caller's app
 * name, app type and version.
 */
package com.valrobex.net.bean.request.homeversion;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class AppVersionCheckRequest extends BaseRequest {

	private static String FUNCODE  = "funCode";
	private static String APPNAME = "appname";
	private static String APPTYPE = "apptype";
	private static String VERSION = "version";
			
	public AppVersionCheckRequest(String appname,String apptype,String version) {
		super();
		
		// If any put throws a JSONException, the trace is printed and the keys after it are
		// skipped, so the request may be partly filled.
		try {
			put(FUNCODE, "6225");
			put(APPNAME, appname);
			put(APPTYPE, apptype);
			put(VERSION, version);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
