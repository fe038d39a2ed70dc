/*
 * Holds a feedback submission's return code and message. Both have getters only and extend
 * BaseRequest.
 */
package com.valrobex.personalcenter.response;

import com.valrobex.net.bean.request.BaseRequest;

/**
 * @details: 提交意见反馈
 *
 */
public class SuggestionResponse extends BaseRequest {
	private String retCode;
	private String retMsg;
	public String getRetCode() {
		return retCode;
	}
	public String getRetMsg() {
		return retMsg;
	}
}
