/*
 * Builds the request that saves a profile: funCode "1004" with client name, certificate number,
 * school id, type and photo, each passed through as given strings. A JSONException is printed and
 * swallowed.
 */
package com.valrobex.secondclassroom.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 第二课堂保存资料接口请求
 */
public class SecondClassSetUpCommitRequest extends BaseRequest {
	private static String FUNCODE = "funCode";
	private static String CLIENTNAME = "clientName";
	private static String CERTNO = "certNo";
	private static String SCHID = "schId";
	private static String PHOTO = "photo";
	private static String TYPE = "type";

	public SecondClassSetUpCommitRequest(String clientName, String certNo, String schId, String type, String photo) {
		try {
			put(FUNCODE, "1004");
			put(CLIENTNAME, clientName);
			put(CERTNO, certNo);
			put(SCHID, schId);
			put(TYPE, type);
			put(PHOTO, photo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
