/*
 * Read-only reply wrapper of a return code, a message and WorkUnits rows. A dataList that is never
 * filled is null rather than empty.
 */
package com.valrobex.laborunion.response;

import com.valrobex.laborunion.bean.WorkUnits;

import java.io.Serializable;
import java.util.List;

/**
 * 功能编码 1007：工作单位列表
 */
public class WorkUnitsResponse implements Serializable {
	private String retCode;
	private String retMsg;
	private List<WorkUnits> dataList;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public List<WorkUnits> getDataList() {
		return dataList;
	}
}
