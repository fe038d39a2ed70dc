/*
 * Generic serializable envelope for a paged query reply: a return code and message, paging
 * counters kept as strings, and a payload of type T.
 */
package com.valrobex.library.response;

import java.io.Serializable;

public class BookQueryResponse<T> implements Serializable {
	private String retCode;
	private String retMsg;
	private String curPage;
	private String pageSize;
	private String allPage;
	private String recordNum;

	/**
	 * Serializing the envelope succeeds only if the payload held here at runtime is itself
	 * serializable.
	 */
	private T datas;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getCurPage() {
		return curPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getAllPage() {
		return allPage;
	}

	public String getRecordNum() {
		return recordNum;
	}

	public T getDatas() {
		return datas;
	}
}
