/*
 * Request for a page of order records, filtered by user, card number and order state.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayRecordListRequest extends BaseRequest {
	private static String FUNCODE = "FunCode";
	private static String USERID = "UserId";
	private static String CARDNO = "CardNo";
	private static String ORDERSTATE = "OrderState";
	private static String PAGEINDEX = "PageIndex";
	private static String PAGESIZE = "PageSize";

	/**
	 * The CurrPage argument is stored under PageIndex. Both paging values are Strings, so no range
	 * is checked here, and a failing put drops the keys after it.
	 */
	public PrepayRecordListRequest(String FunCode, String UserId,
			String CardNo, String OrderState, String CurrPage, String PageSize) {
		try {
			put(FUNCODE, FunCode);
			put(USERID, UserId);
			put(CARDNO, CardNo);
			put(ORDERSTATE, OrderState);
			put(PAGEINDEX, CurrPage);
			put(PAGESIZE, PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
