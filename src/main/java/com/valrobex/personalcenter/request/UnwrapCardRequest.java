package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 解绑卡
 *
 */
public class UnwrapCardRequest extends BaseRequest {
	/**
	 * These are the key names the request sends; cardType and cardFlag follow the Card field
	 * meanings.
	 */
	private static String FUNCODE = "funCode";
	private static String USERID = "userId";
	private static String CARDNO = "cardNo";
	
	private static String CARDTYPE = "cardType";
	private static String CARDFLAG = "cardFlag";
	private static String NETID = "netId";
	private static String USERSYSTEM = "userSystem";
	private static String STATUS = "status";

	/**
	 * 解绑卡
	 * @param funcode
	 * @param userId 用户id 
	 * @param cardno 卡号
	 * @param cardType 卡类型
	 * @param cardFlag 卡标识
	 * @param netId 网点号
	 * @param userSystem 应用系统
	 * @param status 状态
	 * 
	 */
	public UnwrapCardRequest(String funcode, String userId, String cardno,
			String cardType, String cardFlag,
			String netId, String userSystem, String status) {
		try {
			// The eight values go out exactly as given, with no defaults. If one put throws, the
			// later keys are never added and the error is only printed.
			this.put(FUNCODE, funcode);
			this.put(USERID, userId);
			this.put(CARDNO, cardno);
			this.put(CARDTYPE, cardType);
			this.put(CARDFLAG, cardFlag);
			this.put(NETID, netId);
			this.put(USERSYSTEM, userSystem);
			this.put(STATUS, status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
