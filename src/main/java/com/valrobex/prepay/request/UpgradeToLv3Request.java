/*
 * Request carrying eleven values under lowercase-first keys: function code, psnid, name, ID card,
 * card number, card type, transaction password, type, mobile, verify code and user id.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class UpgradeToLv3Request extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String PSNID = "psnid";
    private static String NAME = "name";
    private static String IDCARD = "idCard";
    private static String CARDNO = "cardNo";
    private static String CARDTYPE = "cardType";
    private static String TXNPWD = "txnPwd";
    private static String TYPE = "type";
    private static String MOBILE = "mobile";
    private static String USERID = "userId";
    private static String VERIFYCODE = "verifyCode";

    /**
     * verifyCode comes before userId in this argument list, so callers must pass them in that
     * order. Each value goes under its own key, and a failing put prints the error and skips the
     * rest.
     */
    public UpgradeToLv3Request(String funCode, String psnid, String name, String idCard, String cardNo,
                               String cardType, String txnPwd, String type, String mobile,
                               String verifyCode, String userId) {
        try {
            put(FUNCODE, funCode);
            put(PSNID, psnid);
            put(NAME, name);
            put(IDCARD, idCard);
            put(CARDNO, cardNo);
            put(CARDTYPE, cardType);
            put(TXNPWD, txnPwd);
            put(TYPE, type);
            put(MOBILE, mobile);
            put(VERIFYCODE, verifyCode);
            put(USERID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
