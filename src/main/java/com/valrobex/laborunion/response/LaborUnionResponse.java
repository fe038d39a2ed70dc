/*
 * Read-only membership reply holding the return code and message, the raw state string, and the
 * member's id, icon address, name and id-card number. All of these are filled by deserialization,
 * with no setters or checks.
 */
package com.valrobex.laborunion.response;

import java.io.Serializable;

/**
 * 功能编码 1001：会员状态，state 为 "0" 未入会、"1" 审核中、"2" 已入会
 */
public class LaborUnionResponse implements Serializable {
	private String retCode;
	private String retMsg;
	private String state;
	private String id;
	private String iconUrl;
	private String name;
	private String idCard;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getState() {
		return state;
	}

	public String getId() {
		return id;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getIdCard() {
		return idCard;
	}
}
