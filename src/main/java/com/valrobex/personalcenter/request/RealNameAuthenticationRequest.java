package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 上传个人卡号、姓名、身份证号
 *
 */
public class RealNameAuthenticationRequest extends BaseRequest{
	private static String FUNCODE = "funCode";
	private static String USERID = "userId";
	/**
	 * The key is "cardNo" with a capital N, although the parameter is spelled cardno.
	 */
	private static String CARDNO = "cardNo";
	private static String IDNO = "idNo";
	private static String NICKNAME = "nickname";
	private static String TYPE = "type";
	private static String USERSYSTEM = "userSystem";
	/**
	 * 上传个人卡号、姓名、身份证号
	 * @param funcode
	 * @param userId 用户id
	 * @param cardno 卡号
	 * @param IdNo 身份证号
	 * @param nickname 姓名
	 * @param type
	 * @param userSystem
	 */
	public RealNameAuthenticationRequest(String funcode, String userId, String cardno, String IdNo, String nickname, String type, String userSystem){
		// The seven keys are put in order; a JSONException skips the rest and is only printed, so
		// the request can go out incomplete.
		try {
			this.put(FUNCODE, funcode);
			this.put(USERID, userId);
			this.put(CARDNO, cardno);
			this.put(IDNO, IdNo);
			this.put(NICKNAME, nickname);
			this.put(TYPE, type);
			this.put(USERSYSTEM, userSystem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
