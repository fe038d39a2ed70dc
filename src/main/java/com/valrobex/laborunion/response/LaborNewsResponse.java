/*
 * Read-only reply wrapper holding the return code and message, one shared base address and the
 * news items. Callers join that address with each item's newsId.
 */
package com.valrobex.laborunion.response;

import com.valrobex.laborunion.bean.LaborNew;

import java.io.Serializable;
import java.util.List;

/**
 * 功能编码 1006：工会资讯列表；baseUrl 加上 newsId 即详情页地址
 */
public class LaborNewsResponse implements Serializable {
	private String retCode;
	private String retMsg;
	private String baseUrl;
	private List<LaborNew> list;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public List<LaborNew> getList() {
		return list;
	}
}
