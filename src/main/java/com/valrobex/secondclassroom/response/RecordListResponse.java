/*
 * Model for one record entry with venue, date, name and class strings, exposed only through
 * getters.
 */
package com.valrobex.secondclassroom.response;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordListResponse<T> extends JSONObject implements Serializable {
	private String venue;
	private String date;
	private String name;
	private String stuClass;

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}

	public String getStuClass() {
		return stuClass;
	}

	public String getVenue() {
		return venue;
	}

}
