/*
 * Holds one page of card trading records: return code and message, balance, paging figures and a
 * list of items of type D.
 */
package com.valrobex.net.bean.response.cardquery;

import java.io.Serializable;
import java.util.List;

public class CardTradingRecordQueryResponse<D> implements Serializable{

	private String retCode;
	private String retMsg;
	/**
	 * Balance and the paging numbers stay strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String balance;
	private String pageno;
	private String pagesize;
	private String totalpage;
	private List<D> datas;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public List<D> getDatas() {
		return datas;
	}

	public String getBalance() {
		return balance;
	}

	public String getPageno() {
		return pageno;
	}

	public String getPagesize() {
		return pagesize;
	}

	public String getTotalpage() {
		return totalpage;
	}

}
