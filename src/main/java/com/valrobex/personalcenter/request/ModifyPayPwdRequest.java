/*
 * Builds the request to change or set the pay password. The constructor puts the caller's function
 * code, user id, old password and new password under fixed keys through the inherited put.
 */
package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 修改/设置支付密码接口
 *
 */
public class ModifyPayPwdRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String PSNID = "psnId";
	private static String PWDOLD = "pwdOld";
	private static String PWDNEW = "pwdNew";
	
	/**
	 * 修改/设置支付密码接口
	 * @param funcode
	 * @param psnid
	 * @param pwdOld
	 * @param pwdNew
	 */
	public ModifyPayPwdRequest(String funcode, String psnid, String pwdOld, String pwdNew) {
		// If a put throws JSONException, the remaining keys are skipped and the exception is only
		// printed, so the request is still constructed.
		try {
			this.put(FUNCODE, funcode);
			this.put(PSNID, psnid);
			this.put(PWDOLD, pwdOld);
			this.put(PWDNEW, pwdNew);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
