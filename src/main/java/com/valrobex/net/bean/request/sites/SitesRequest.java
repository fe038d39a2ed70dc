/*
 * Builds a site search request from nine strings given by the caller: function code, suitability,
 * area, coordinates, keyword, shop type, server type and page number, each stored under its own
 * key.
 */
package com.valrobex.net.bean.request.sites;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class SitesRequest extends BaseRequest {

	private static String FUNCODE  = "funCode";
	private static String SUITABLE  = "suitable";
	private static String AREA  = "area";
	private static String LATITUDE  = "latitude";
	private static String LONGITUDE  = "longitude";
	private static String KEYWORD  = "keyword";
	private static String SHOPTYPE  = "shoptype";
	private static String SERVERTYPE  = "servertype";
	private static String PAGENO  = "pageno";
			
	/**
	 * Latitude and longitude arrive as strings and are stored as given; the constructor neither
	 * parses nor checks any value.
	 */
	public SitesRequest(
			String funCode,
			String suitable,
			String area,
			String latitude,
			String longitude,
			String keyword,
			String shoptype,
			String servertype,
			String pageno) {
		super();
		
		try {
			put(FUNCODE, funCode);
			put(SUITABLE, suitable);
			put(AREA, area);
			put(LATITUDE, latitude);
			put(LONGITUDE, longitude);
			put(KEYWORD, keyword);
			put(SHOPTYPE, shoptype);
			put(SERVERTYPE, servertype);
			put(PAGENO, pageno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
