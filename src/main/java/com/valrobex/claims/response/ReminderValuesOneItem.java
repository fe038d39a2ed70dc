/*
 * Has getters only. The private fields are filled by deserialization, and name carries the
 * switch's value.
 */
package com.valrobex.claims.response;

import java.io.Serializable;

/**
 * 一个消息开关：代码和取值
 */
public class ReminderValuesOneItem implements Serializable {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
