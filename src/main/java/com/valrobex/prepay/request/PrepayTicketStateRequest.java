/*
 * Request carrying a function code, card number, month and type, plus a ReqSeq key that only the
 * five-argument constructor adds.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayTicketStateRequest extends BaseRequest {
    private static String FUNCODE = "FunCode";
    private static String CARDNUMBER = "CardNumber";
    private static String TYPE = "Type";
    /**
     * The month argument is sent under the literal held here, so any reader of the JSON must use
     * that exact key.
     */
    private static String MONTH = "Mouth";
    private static String REQSEQ = "ReqSeq";

    public PrepayTicketStateRequest(String ReqSeq, String FunCode, String CardNumber, String month, String Type) {
        try {
            put(REQSEQ, ReqSeq);
            put(FUNCODE, FunCode);
            put(CARDNUMBER, CardNumber);
            put(MONTH, month);
            put(TYPE, Type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same keys as the five-argument form except ReqSeq, which is left out.
     */
    public PrepayTicketStateRequest(String FunCode, String CardNumber, String month, String Type) {
        try {
            put(FUNCODE, FunCode);
            put(CARDNUMBER, CardNumber);
            put(MONTH, month);
            put(TYPE, Type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
