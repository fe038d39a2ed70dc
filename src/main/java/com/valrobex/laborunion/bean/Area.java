/*
 * Read-only county entry of a name, a number and a string flag, all filled by deserialization.
 * Callers compare xzjd to "1" themselves.
 */
package com.valrobex.laborunion.bean;

import java.io.Serializable;

/**
 * 区县
 * xzjd 为 "1" 时，该区还须选择街道
 */
public class Area implements Serializable {
	private String county;
	private String number;
	private String xzjd;

	public String getCounty() {
		return county;
	}

	public String getNumber() {
		return number;
	}

	public String getXzjd() {
		return xzjd;
	}
}
