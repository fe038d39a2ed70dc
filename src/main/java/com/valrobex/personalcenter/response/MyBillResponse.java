/*
 * Common reply plus one page of TradeBean rows; the getter and setter hand over the same list
 * object, not a copy.
 */
package com.valrobex.personalcenter.response;

import com.valrobex.net.bean.response.CommonResponse;

import java.util.List;

/**
 * @details: 我的账单（1004/PQ0002），每页一组交易
 *
 */
public class MyBillResponse extends CommonResponse {
	private List<TradeBean> tradeList;

	public List<TradeBean> getTradeList() {
		return tradeList;
	}

	public void setTradeList(List<TradeBean> tradeList) {
		this.tradeList = tradeList;
	}
}
