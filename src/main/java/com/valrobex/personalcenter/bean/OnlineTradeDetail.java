/*
 * Adds a status string to an inherited trade row and converts the row to a TradeDetail. The
 * constructor receives merchant name, time, amount, transaction name and status in that order,
 * with status passed even when null.
 */
package com.valrobex.personalcenter.bean;

import com.valrobex.net.bean.response.cardquery.TransactionRecordsDetailResponse;

/**
 * 
 * @details: 账户交易记录（6206）中的一条：交易行加上处理状态
 *
 */
public class OnlineTradeDetail extends TransactionRecordsDetailResponse {
	private String status;//状态

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 转成列表显示用的TradeDetail
	 */
	public TradeDetail getTradeDetail() {
		return new TradeDetail(getMchntname(), getTxntime(), getTxnamt(), getTxnname(), status);
	}
}
