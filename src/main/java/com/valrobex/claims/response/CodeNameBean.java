/*
 * Serializable pair of a code and a name with plain accessors. Nothing is checked, so either value
 * may be null.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

/**
 * 编码与名称（合作银行、领卡网点、区域等）
 */
public class CodeNameBean implements Serializable {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
