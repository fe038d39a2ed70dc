/*
 * Response model for the site query, holding the return code and message, paging values kept as
 * strings, an image prefix and the rows payload of type T. The class has getters only.
 */
package com.valrobex.secondclassroom.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 场所查询接口响应对象
 *
 */
public class SitesResponse<T> extends JSONObject implements Serializable {
	private String retCode;
	private String retMsg;
	private String pageNo;
	private String size;
	private String total;
	private String first;
	private String imgPrefix;
	private T rows;
	
	public String getRetCode() {
		return retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public String getPageNo() {
		return pageNo;
	}
	public String getSize() {
		return size;
	}
	public String getTotal() {
		return total;
	}
	public String getFirst() {
		return first;
	}
	public String getImgPrefix() {
		return imgPrefix;
	}
	public T getRows() {
		return rows;
	}
	
}
