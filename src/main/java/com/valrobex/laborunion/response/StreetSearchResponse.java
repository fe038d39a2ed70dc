/*
 * Read-only reply wrapper of a return code, a message and Street rows. A dataList that is never
 * filled is null rather than empty.
 */
package com.valrobex.laborunion.response;

import com.valrobex.laborunion.bean.Street;

import java.io.Serializable;
import java.util.List;

/**
 * 功能编码 1005：街道列表
 */
public class StreetSearchResponse implements Serializable {
	private String retCode;
	private String retMsg;
	private List<Street> dataList;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public List<Street> getDataList() {
		return dataList;
	}
}
