/*
 * Generic payload carrier with a result string, a message and typed data. It exposes getters only,
 * with no setters.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

public class ClaimsResponseData<T> implements Serializable{

	private String result;
	private String message;
	private T data;
	public String getMessage() {
		return message;
	}
	
	public String getResult() {
		return result;
	}
	
	public T getData() {
		return data;
	}
	
}
