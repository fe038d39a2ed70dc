/*
 * Request with two alternative key sets: reqseq, psnId and txnType, or FunCode and UserId. Each
 * instance carries only the keys of its constructor.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayHistoryCardRequest extends BaseRequest {
    private static String REQSEQ = "reqseq";
    private static String PSNID = "psnId";
    private static String TXNTPE = "txnType";
    private static String FunCode = "FunCode";
    private static String UserId = "UserId";

    public PrepayHistoryCardRequest(String reqseq, String psnId, String txnType) {
        try {
            put(REQSEQ, reqseq);
            put(PSNID, psnId);
            put(TXNTPE, txnType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-argument form with capitalized keys. If a put fails, the error is printed and the object
     * is still returned.
     */
    public PrepayHistoryCardRequest(String funCode, String userId) {
        try {
            put(FunCode, funCode);
            put(UserId, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
