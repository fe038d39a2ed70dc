/*
 * Serializable wrapper around a list of CodeNameBean entries. The list stays null until setData is
 * called.
 */
package com.valrobex.claims.response;

import java.io.Serializable;
import java.util.List;

public class CodeNameResponse implements Serializable{
	private List<CodeNameBean> data;

	public CodeNameResponse() {
		super();
	}
	
	public List<CodeNameBean> getData() {
		return data;
	}

	public void setData(List<CodeNameBean> data) {
		this.data = data;
	}
	
}
