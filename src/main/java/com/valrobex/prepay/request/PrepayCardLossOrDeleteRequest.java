/*
 * Request with seven String fields for a card operation: sequence, person id, wallet card number,
 * chip number, card type, operation type and transaction type.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayCardLossOrDeleteRequest extends BaseRequest {
    private static String REQSEQ = "reqseq";
    private static String PSNID = "psnId";
    private static String WALLETCARDNO = "walletCardNo";
    private static String CHIPNO = "chipNo";
    private static String CARDTYPE = "cardType";
    private static String OPERATETYPE = "operateType";
    private static String TXNTYPE = "txnType";

    /**
     * Each argument goes under its own key, and the keys mix casings such as psnId and
     * walletCardNo. The constructor never throws: a JSONException is printed and the remaining
     * keys are dropped.
     */
    public PrepayCardLossOrDeleteRequest(String reqseq, String psnid, String walletCardNo, String chipNo,
                                         String cardType, String operateType, String txnType) {
        try {
            put(REQSEQ, reqseq);
            put(PSNID, psnid);
            put(WALLETCARDNO, walletCardNo);
            put(CHIPNO, chipNo);
            put(CARDTYPE, cardType);
            put(OPERATETYPE, operateType);
            put(TXNTYPE, txnType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
