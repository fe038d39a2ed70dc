/*
 * Request body for resetting a password with an SMS code. The constructor fills order ID, code,
 * new password and type, while funCode starts as "6416" unless setFunCode changes it.
 */
package com.valrobex.personalcenter.request;

import java.io.Serializable;

/**
 * @details: 重置交易/查询密码（凭6415下发的验证码），用Gson转成请求体
 *
 */
public class ResetTradeOrServicePwdRequest implements Serializable{
	/**
	 * Gson builds the body from field names, so renaming a field changes the key sent to the
	 * server.
	 */
	private String funCode = "6416";
	private String orderid;//6415返回的订单号
	private String verifycode;//短信验证码
	private String newpwd;//新密码
	private String type;//密码类型 2交易密码 1查询密码
	public ResetTradeOrServicePwdRequest(String orderid, String verifycode,
			String newpwd, String type) {
		super();
		this.orderid = orderid;
		this.verifycode = verifycode;
		this.newpwd = newpwd;
		this.type = type;
	}
	public String getFunCode() {
		return funCode;
	}
	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getVerifycode() {
		return verifycode;
	}
	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}
	public String getNewpwd() {
		return newpwd;
	}
	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
