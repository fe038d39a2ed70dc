/*
 * Builds the request to recover the pay password. The constructor puts the caller's function code,
 * user id, mobile number, verification code and new password under five fixed keys through the
 * inherited put.
 */
package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 找回支付密码接口
 *
 */
public class ResetPayPwdRequest extends BaseRequest{
	
	private static String FUNCODE = "funCode";
	private static String PSNID = "psnId";
	private static String MOBILE = "mobile";
	private static String VERIFYCODE = "verifyCode";
	private static String PWDNEW = "pwdNew";
	/**
	 * 找回支付密码接口
	 * @param funcode
	 * @param psnid
	 * @param mobile
	 * @param verifyCode
	 * @param pwdNew
	 */
	public ResetPayPwdRequest(String funcode, String psnid, String mobile, String verifyCode, String pwdNew) {
		// A JSONException stops the remaining puts and is only printed, so a partly filled request
		// can still be returned to the caller.
		try {
			this.put(FUNCODE, funcode);
			this.put(PSNID, psnid);
			this.put(MOBILE, mobile);
			this.put(VERIFYCODE, verifyCode);
			this.put(PWDNEW, pwdNew);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
