/*
 * Order request built by one of two constructors that share FunCode, UserId, CardNo, Money, Type,
 * SmId and UserName. The nine-argument form adds CardCode and CardType, and the eight-argument
 * form adds OrderCode instead.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayOrderRequest extends BaseRequest {
	private static String FunCode = "FunCode";
	private static String UserId = "UserId";
	private static String CardNo = "CardNo";
	private static String CardCode = "CardCode";
	private static String Money = "Money";
	private static String Type = "Type";
	private static String CardType = "CardType";
	private static String SmId = "SmId";
	private static String NetId = "NetId";
	private static String UserName = "UserName";
	private static String OrderCode = "OrderCode";

	/**
	 * Form without an order code. Money and type are passed as Strings and stored unchanged.
	 */
	public PrepayOrderRequest(String funcode, String userId, String cardNo,
			String cardCode, String money, String type, String cardType,
			String smId, String userName) {
		try {
			put(FunCode, funcode);
			put(UserId, userId);
			put(CardNo, cardNo);
			put(CardCode, cardCode);
			put(Money, money);
			put(Type, type);
			put(CardType, cardType);
			put(SmId, smId);
			put(UserName, userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Form keyed by an existing order code. Its argument order differs from the other constructor,
	 * with orderCode second.
	 */
	public PrepayOrderRequest(String funcode, String orderCode, String userId,
			String cardNo, String money, String type, String smId,
			String userName) {
		try {
			put(FunCode, funcode);
			put(OrderCode, orderCode);
			put(UserId, userId);
			put(CardNo, cardNo);
			put(Money, money);
			put(Type, type);
			put(SmId, smId);
			put(UserName, userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
