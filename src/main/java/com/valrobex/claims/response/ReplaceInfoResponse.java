/*
 * Extends the org.json JSONObject, but keeps its error code, message and typed payload in plain
 * fields, not in the JSON map. Only the payload has a setter.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

import org.json.JSONObject;

public class ReplaceInfoResponse<T> extends JSONObject implements Serializable{

	private String errCode;

	private String errMsg;
	
	private T resData;

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public T getResData() {
		return resData;
	}

	public void setResData(T resData) {
		this.resData = resData;
	}
}
