package com.valrobex.personalcenter.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 查询人卡交易记录
 *
 */
public class PersonalCardTradingRecordQueryRequest extends BaseRequest{
	
	private static String FUNCODE = "funCode";
	/**
	 * The key is lowercase "cardno", while RealNameAuthenticationRequest and UnwrapCardRequest
	 * send "cardNo".
	 */
	private static String CARDNO = "cardno";
	private static String USERID = "userId";
	private static String SMID = "smid";
	private static String QUERYTYPE = "queryType";
	private static String NETID = "netId";
	private static String PAGENO = "pageno";
	private static String TYPE = "type";
	/**
	 * 查询人卡交易记录
	 * @param funcode
	 * @param cardno 卡号
	 * @param userId 用户id
	 * @param smid 用户标识
	 * @param queryType 查询时间范围
	 * @param netId
	 * @param pageno 页数
	 * @param type
	 */
	public PersonalCardTradingRecordQueryRequest(String funcode, String cardno, String userId, String smid, String queryType, String netId, String pageno, String type){
		// Every value is passed through unchanged, including funcode. If a put throws, the keys
		// after it are missing and the error is only printed.
		try {
			this.put(FUNCODE, funcode);
			this.put(CARDNO, cardno);
			this.put(USERID, userId);
			this.put(SMID, smid);
			this.put(QUERYTYPE, queryType);
			this.put(NETID, netId);
			this.put(PAGENO, pageno);
			this.put(TYPE, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
