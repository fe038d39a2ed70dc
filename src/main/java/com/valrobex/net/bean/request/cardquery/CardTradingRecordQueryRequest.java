/*
 * JSON body for a card transaction-record query: the constructor writes seven caller-supplied
 * strings under fixed keys, from funCode through the page number and query type. The page number
 * is stored as a string, not a number. Because it extends JSONObject, the built object is the
 * request body.
 */
package com.valrobex.net.bean.request.cardquery;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @ClassName: 市民卡交易记录查询
 */
public class CardTradingRecordQueryRequest extends BaseRequest {

    private static String FUNCODE="funCode";
    private static String CARDNUMBER="cardnumber";
    private static String QRYPWD="qrypwd";
    private static String PAGENO="pageno";
    private static String TYPE="type";
    private static String NETID="netId";
    private static String QUERYTYPE="queryType";

    /**
     * Arguments map to keys in order; a null argument leaves its key absent, and a JSONException
     * is only printed.
     */
    public CardTradingRecordQueryRequest(String funCode,String cardNumber,String qryPwd,
                                         String pageNo,String type,String netId,String queryType ){
        super();
        try {
            this.put(FUNCODE, funCode);
            this.put(CARDNUMBER,cardNumber);
            this.put(QRYPWD,qryPwd);
            this.put(PAGENO,pageNo);
            this.put(TYPE,type);
            this.put(NETID,netId);
            this.put(QUERYTYPE,queryType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
