/*
 * Response envelope with an error code, an error message and a payload of type T, all exposed only
 * through getters.
 */
package com.valrobex.secondclassroom.response;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordResponse<T> extends JSONObject implements Serializable {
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

}
