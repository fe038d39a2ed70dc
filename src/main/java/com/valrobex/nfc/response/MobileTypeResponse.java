/*
 * Serializable reply with function code, return code and message, page number and page total, and
 * a list of MobileDatasResponse entries.
 */
package com.valrobex.nfc.response;

import java.io.Serializable;
import java.util.List;

public class MobileTypeResponse implements Serializable {
	private String funCode;
	private String retCode;
	private String retMsg;
	/**
	 * The page number and page total are strings, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String pageno;
	private String totalpage;
	private List<MobileDatasResponse> datas;
	
	public String getFunCode() {
		return funCode;
	}
	public String getRetCode() {
		return retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public String getPageno() {
		return pageno;
	}
	public String getTotalpage() {
		return totalpage;
	}
	public List<MobileDatasResponse> getDatas() {
		return datas;
	}
}
