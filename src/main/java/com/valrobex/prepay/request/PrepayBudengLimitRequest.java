/*
 * Request carrying a request sequence, a function code, a card number and a return-money flag
 * under capitalized keys such as ReqSeq and CardNumber.
 */
package com.valrobex.prepay.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PrepayBudengLimitRequest extends BaseRequest {
    private static String REQSEQ = "ReqSeq";
    private static String FUNCODE = "FunCode";
    private static String CARDNUMBER = "CardNumber";
    private static String RETURNMONEYFLAG = "ReturnMoneyFlag";

    public PrepayBudengLimitRequest(String ReqSeq, String FunCode, String CardNumber, String ReturnMoneyFlag) {
        // A JSONException is printed and swallowed, and every key after the one that failed is
        // left out.
        try {
            put(REQSEQ, ReqSeq);
            put(FUNCODE, FunCode);
            put(CARDNUMBER, CardNumber);
            put(RETURNMONEYFLAG, ReturnMoneyFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
