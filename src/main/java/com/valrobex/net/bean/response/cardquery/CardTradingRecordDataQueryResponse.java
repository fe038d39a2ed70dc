/*
 * Wraps a list of transaction record details under trade, readable through one getter.
 */
package com.valrobex.net.bean.response.cardquery;

import java.util.List;

public class CardTradingRecordDataQueryResponse {
	
	private List<TransactionRecordsDetailResponse> trade;

	public List<TransactionRecordsDetailResponse> getTrade() {
		return trade;
	}
	
}
