/*
 * Exposes the fields of a code-info reply through getters only. Nothing in the class assigns them,
 * so they stay null unless set by other means, such as reflection. The type parameter decides what
 * qrcTxnInfo holds, for example QrcTxnInfo.
 */
package com.valrobex.scancodepay.response;

import com.valrobex.net.bean.request.BaseRequest;

public class GetCodeInfoResponse<T> extends BaseRequest {
	private String retCode;
	private String retMsg;
	private String retCode2;
	private String retMsg2;
	private String qrcTypeNo;
	private String discountType;        //活动类型
	private String discountDesc;        //活动描述
	private T qrcTxnInfo;
	
	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getRetCode2() {
		return retCode2;
	}

	public String getRetMsg2() {
		return retMsg2;
	}

	public String getQrcTypeNo() {
		return qrcTypeNo;
	}
	
	public T getQrcTxnInfo() {
		return qrcTxnInfo;
	}

	public String getDiscountType() {
		return discountType;
	}

	public String getDiscountDesc() {
		return discountDesc;
	}
}
