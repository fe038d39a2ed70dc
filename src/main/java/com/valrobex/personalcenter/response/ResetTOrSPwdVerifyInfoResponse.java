/*
 * Holds the reply to a send-verification-code request. Besides return code and message, it carries
 * the order id, the phone number, the number of sends so far and the maximum allowed. All are
 * strings with getters and setters.
 */
package com.valrobex.personalcenter.response;

import com.valrobex.net.bean.response.BaseResponse2;

/**
 * @details: 返回发送验证码结果
 *
 */
public class ResetTOrSPwdVerifyInfoResponse extends BaseResponse2{
	private String retCode;
	/**
	 * A string, so comparing it with sendnum needs parsing first. A non-numeric value would make
	 * Integer.parseInt throw.
	 */
	private String maxsendnum;
	private String orderid;
	private String telphone;
	private String sendnum;
	private String retMsg;
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getMaxsendnum() {
		return maxsendnum;
	}
	public void setMaxsendnum(String maxsendnum) {
		this.maxsendnum = maxsendnum;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getSendnum() {
		return sendnum;
	}
	public void setSendnum(String sendnum) {
		this.sendnum = sendnum;
	}
	public String getRetMsg() {
		return retMsg;
	}
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}
	
}
