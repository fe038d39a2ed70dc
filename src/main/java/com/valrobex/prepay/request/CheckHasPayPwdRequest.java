/*
 * Request carrying a function code and a psnid under funCode and psnid. If a put throws, the error
 * is printed and construction still completes.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CheckHasPayPwdRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String PSNID = "psnid";

	public CheckHasPayPwdRequest(String funCode,String psnid) {
		try {
			put(FUNCODE, funCode);
			put(PSNID, psnid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
