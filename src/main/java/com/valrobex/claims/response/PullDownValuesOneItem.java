/*
 * One pull-down group: a code string paired with its list of PullDownValuesChildItem entries. Both
 * are plain properties that stay null until set.
 */
package com.valrobex.claims.response;

import java.io.Serializable;
import java.util.List;

public class PullDownValuesOneItem implements Serializable{
	private List<PullDownValuesChildItem> childData;
	private String code;
	public List<PullDownValuesChildItem> getChildData() {
		return childData;
	}
	public void setChildData(List<PullDownValuesChildItem> childData) {
		this.childData = childData;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	
}
