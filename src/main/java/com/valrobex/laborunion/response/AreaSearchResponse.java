/*
 * Read-only reply wrapper of a return code, a message and Area rows. A dataList that is never
 * filled is null, not empty.
 */
package com.valrobex.laborunion.response;

import com.valrobex.laborunion.bean.Area;

import java.io.Serializable;
import java.util.List;

/**
 * 功能编码 1004：区县列表
 */
public class AreaSearchResponse implements Serializable {
	private String retCode;
	private String retMsg;
	private List<Area> dataList;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public List<Area> getDataList() {
		return dataList;
	}
}
