/*
 * Builds the JSON body for a card report-loss call with the keys funCode, cardnumber and qrypwd.
 * SelectCardActivity passes the password as qrypwd. A JSONException during construction is only
 * printed, so the object may be sent partly filled.
 */
package com.valrobex.reportloss.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CardNumberReportLossRequest extends BaseRequest {
    private static String FUNCODE = "funCode";  //功能码
    private static String CARDNUMBER = "cardnumber"; //卡号
    private static String QRYPWD = "qrypwd";         //密码

    public CardNumberReportLossRequest(String funCode,String cardnumber,String qrypwd) {
        try {
            put(FUNCODE, funCode);
            put(CARDNUMBER ,cardnumber);
            put(QRYPWD ,qrypwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
