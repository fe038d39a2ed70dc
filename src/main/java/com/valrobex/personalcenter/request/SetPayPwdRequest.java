/*
 * Builds the set-pay-password request. The constructor puts the caller's function code, the user
 * id and the password through the inherited put. The user id goes under the key "psnid", written
 * all in lowercase.
 */
package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 设置支付密码
 *
 */
public class SetPayPwdRequest extends BaseRequest{
	
	private static String FUNCODE = "funCode";
	private static String PSNID = "psnid";
	private static String PWD = "pwd";
	/**
	 * 设置支付密码
	 * @param funcode
	 * @param psnid 用户id
	 * @param pwd 支付密码
	 */
	public SetPayPwdRequest(String funcode, String psnid, String pwd){
		// On JSONException the remaining puts are skipped and the exception is only printed.
		try {
			this.put(FUNCODE, funcode);
			this.put(PSNID, psnid);
			this.put(PWD, pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
