/*
 * Read-only reply wrapper: the fields have getters but no setters, so only something that sets
 * fields directly, such as a JSON parser, can fill them, and datas takes whatever type the caller
 * names for T.
 */
package com.valrobex.secondclassroom.response;

import java.io.Serializable;

/**
 * 最近查询的身份证列表（funCode 6232）；T 由调用方指定
 */
public class QueryRecordResponse<T> implements Serializable {
	private String retCode;
	private String retMsg;
	private T datas;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public T getDatas() {
		return datas;
	}

	/**
	 * 一条记录：name1 为身份证号，name2 为姓名
	 */
	public static class CardRecord implements Serializable {
		private String id;
		private String name1;
		private String name2;

		public String getId() {
			return id;
		}

		public String getName1() {
			return name1;
		}

		public String getName2() {
			return name2;
		}
	}
}
