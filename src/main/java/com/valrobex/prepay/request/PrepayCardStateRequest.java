/*
 * Request whose keys depend on the constructor used. The six-argument form uses lowercase-first
 * keys such as reqseq and txnType, and the three-argument form uses FunCode, CardNo and UserNo. An
 * instance holds only the keys of the constructor that built it.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayCardStateRequest extends BaseRequest {
    private static String REQSEQ = "reqseq";
    private static String PSNID = "psnid";
    private static String WALLETCARDNO = "walletCardNo";
    private static String CARDTYPE = "cardType";
    private static String CHANID = "chanid";
    private static String TXNTYPE = "txnType";
    /**
     * These three constants name the keys of the three-argument form, and none of them is used by
     * the six-argument form.
     */
    private static String FunCode = "FunCode";
    private static String CardNo = "CardNo";
    private static String UserNo = "UserNo";

    public PrepayCardStateRequest(String reqseq, String psnid, String walletCardNo, String cardType, String chanid,
                                  String txnType) {
        try {
            put(REQSEQ, reqseq);
            put(PSNID, psnid);
            put(WALLETCARDNO, walletCardNo);
            put(CARDTYPE, cardType);
            put(CHANID, chanid);
            put(TXNTYPE, txnType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the six-argument form, this form sends no sequence and no channel id.
     */
    public PrepayCardStateRequest(String funCode, String cardNo, String userNo) {
        try {
            put(FunCode, funCode);
            put(CardNo, cardNo);
            put(UserNo, userNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
