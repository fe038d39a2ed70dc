/*
 * Read-only record that pairs a company id and name with a union id and name. It has only getters,
 * so its values come from deserialization.
 */
package com.valrobex.laborunion.bean;

import java.io.Serializable;

/**
 * 工作单位（工会或合作社），选中后作为 intent extra 传回
 */
public class WorkUnits implements Serializable {
	private String companyName;
	private String companyId;
	private String unionId;
	private String unionName;

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getUnionName() {
		return unionName;
	}
}
