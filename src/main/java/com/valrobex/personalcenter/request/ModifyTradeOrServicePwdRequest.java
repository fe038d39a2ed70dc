package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 修改/设置 交易/查询 密码
 *
 */
public class ModifyTradeOrServicePwdRequest extends BaseRequest {
	
	private static String FUNCODE = "funCode";
	private static String CARDNUMBER = "cardnumber";
	private static String NEWPWD = "newpwd";
	private static String OLDPWD = "oldpwd";
	private static String TYPE = "type";
	private static String IDNO = "idNo";
	/**
	 * 修改/设置 交易/查询 密码
	 * @param cardnumber
	 * @param newpwd 新密码
	 * @param oldpwd 旧密码
	 * @param type 密码类型
	 * @param idNo 身份证号
	 */
	public ModifyTradeOrServicePwdRequest(String cardnumber, String newpwd, String oldpwd, String type, String idNo){
		// A put that throws leaves the rest of the keys unset; the constructor does not rethrow.
		try {
			// The function code is fixed here, unlike in most requests, so the callers cannot
			// choose it.
			this.put(FUNCODE, "6414");
			this.put(CARDNUMBER, cardnumber);
			this.put(NEWPWD, newpwd);
			this.put(OLDPWD, oldpwd);
			this.put(TYPE, type);
			this.put(IDNO, idNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
