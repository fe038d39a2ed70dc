/*
 * Read-only reply holder with a return code, message, system time string and a payload of
 * caller-chosen type D; no field is assigned in this class, so every getter returns null until
 * something outside sets the fields.
 */
package com.valrobex.campuscard.response;

import java.io.Serializable;

public class SystimeResponse<D> implements Serializable{

	private String retCode;
	private String retMsg;
	private String systime;
	private D response;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getSystime() {
		return systime;
	}

	public D getResponse() {
		return response;
	}
}
