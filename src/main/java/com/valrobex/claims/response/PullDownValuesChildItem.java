/*
 * Has only getters and private fields, so both values come from deserialization or reflection.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

/**
 * 下拉选择列表的一个选项：代码和名称
 */
public class PullDownValuesChildItem implements Serializable {
	private String childCode;
	private String childName;

	public String getChildCode() {
		return childCode;
	}

	public String getChildName() {
		return childName;
	}
}
