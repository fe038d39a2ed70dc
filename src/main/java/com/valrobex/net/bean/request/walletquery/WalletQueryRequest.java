/*
 * Builds a wallet query request from eight strings given by the caller, including request
 * sequence, card number, paging and card type. Keys start with a capital, such as FunCode and
 * ReqSeq, apart from the lower-case smid.
 */
package com.valrobex.net.bean.request.walletquery;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class WalletQueryRequest extends BaseRequest {

	/**
	 * This key is FunCode with a capital F, unlike funCode in the other requests, so the two
	 * spellings are not interchangeable.
	 */
	private static String FUNCODE  = "FunCode";
	private static String RWQSEQ  = "ReqSeq";
	private static String CARDNUMBER  = "CardNumber";
	private static String CURRPAGE  = "Currpage";
	private static String PAGESIZE  = "PageSize";
	private static String CARDTYPE  = "CardType";
	private static String USERNO  = "UserNo";
	private static String SMID  = "smid";

	public WalletQueryRequest(String funCode, String reqSeq, String cardNumber,
			String currPage, String pageSize, String cardType,
			String userNo, String smid) {
		super();
		
		try {
			put(FUNCODE, funCode);
			put(RWQSEQ, reqSeq);
			put(CARDNUMBER, cardNumber);
			put(CURRPAGE, currPage);
			put(PAGESIZE, pageSize);
			put(CARDTYPE, cardType);
			put(USERNO, userNo);
			put(SMID, smid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
