/*
 * Adds two code and message pairs on top of the inherited order fields, so one reply object both
 * reports outcomes and carries the order data.
 */
package com.valrobex.scancodepay.response;

import com.valrobex.campuscard.bean.CampusCardOrder;

/**
 * Reply to the funCode 1005 order request: the merchant order fields handed to the pay SDK (the
 * same fields as CampusCardOrder), with a second code and message pair for the discount check.
 */
public class GenerateOrderResponse extends CampusCardOrder {
	/**
	 * Kept apart from the discount check pair below, so a caller has to test each pair on its own.
	 */
	private String retCode;
	private String retMsg;
	private String retCode2;        //优惠校验返回码
	private String retMsg2;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getRetCode2() {
		return retCode2;
	}

	public void setRetCode2(String retCode2) {
		this.retCode2 = retCode2;
	}

	public String getRetMsg2() {
		return retMsg2;
	}

	public void setRetMsg2(String retMsg2) {
		this.retMsg2 = retMsg2;
	}
}
