/*
 * Four string fields exposed only through getters, so nothing in this class fills them; they must
 * be set field by field from outside, such as by a parser.
 */
package com.valrobex.secondclassroom.response;

import java.io.Serializable;

/**
 * 第二课堂身份验证结果（resData）；schId 为空表示非高校学生
 */
public class SecondClassAuthenticationInfoResponse implements Serializable {
	private String result;
	private String message;
	private String schId;
	private String schName;

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	public String getSchId() {
		return schId;
	}

	public String getSchName() {
		return schName;
	}
}
