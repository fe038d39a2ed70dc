/*
 * Builds a JSON request carrying a function code, an ID type and an ID number under fixed keys,
 * for querying the cards linked to an identity; a JSONException during construction is only
 * printed.
 */
package com.valrobex.reportloss.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class CardListQueryRequest extends BaseRequest {
    private static String FUNCODE = "funCode";  //功能码
    private static String IDTYPE = "idtype";    //证件类型
    private static String IDCARD = "idcard";    //证件号

    public CardListQueryRequest(String funCode,String idtype,String idcard) {
        try {
            put(FUNCODE, funCode);
            put(IDTYPE,idtype);
            put(IDCARD,idcard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
