/*
 * Generic read-only envelope for a claims reply: function code, error code, error message and a
 * typed payload. It has no setters, so these methods only read values put there by other means.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

public class ClaimsResponse<T> implements Serializable {

	private String funCode;

	private String errCode;

	private String errMsg;
	
	private T resData;

	public String getFunCode() {
		return funCode;
	}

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
