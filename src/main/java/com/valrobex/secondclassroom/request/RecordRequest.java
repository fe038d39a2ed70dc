/*
 * Builds a request body by putting values under fixed keys into the BaseRequest. One constructor
 * sends merchId, iden, sign and smid; the other sends funCode and iden. The same values are also
 * kept in fields for the getters. A JSONException is printed and swallowed, so any keys put before
 * the failure stay in the object.
 */
package com.valrobex.secondclassroom.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 第二课堂记录请求
 */
public class RecordRequest extends BaseRequest {
	/**
	 * JSON key names shared by both constructors.
	 */
	private static String MERCHID = "merchId";
	private static String IDEN = "iden";
	private static String SIGN = "sign";
	private static String SMID = "smid";
	private static String FUNCODE = "funCode";
	private String merchId;
	private String iden;
	private String sign;
	private String smid;
	private String funCode;

	/**
	 * @param merchId
	 *            商户Id
	 * @param sign
	 *            sign 字段
	 * @param iden
	 *            身份证明
	 * @param smid
	 *            smid 字段
	 */
	public RecordRequest(String merchId, String iden, String sign, String smid) {
		this.merchId = merchId;
		this.iden = iden;
		this.sign = sign;
		this.smid = smid;

		// Keys are put in this order, so if one put fails, only the keys before it are present.
		try {
			put(MERCHID, merchId);
			put(IDEN, iden);
			put(SIGN, sign);
			put(SMID, smid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param funCode
	 *            功能码
	 * @param iden
	 *            身份Id
	 */
	public RecordRequest(String funCode, String iden) {
		// This form leaves merchId, sign and smid null, so their getters return null.
		this.funCode = funCode;
		this.iden = iden;
		try {
			put(FUNCODE, funCode);
			put(IDEN, iden);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getMerchId() {
		return merchId;
	}

	public String getIden() {
		return iden;
	}

	public String getSign() {
		return sign;
	}

}
