/*
 * Response model that carries a result code, a message, student name and class, a totals string
 * and a payload of type T. It has getters only, so nothing in this class assigns the fields.
 */
package com.valrobex.secondclassroom.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 返回实体模型
 *
 */
public class RecordDataResponse<T> extends JSONObject implements Serializable {
	private String result;
	private String message;
	private String stuName;
	private String stuClass;
	private String totals;
	private T data;

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public String getStuName() {
		return stuName;
	}

	public String getStuClass() {
		return stuClass;
	}

	public String getTotals() {
		return totals;
	}

	public T getData() {
		return data;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing RecordDataResponse instance; it
	 * holds a venue and a date.
	 */
	public class RecordData {
		private String venue;
		private String date;

		public String getDate() {
			return date;
		}

		public String getVenue() {
			return venue;
		}

	}

}
