/*
 * Builds the query for a settlement lookup by putting each constructor argument under a fixed key
 * through BaseRequest's put.
 */
package com.valrobex.socialinsurance.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 医保结算查询
 */
public class HealthSettleRequest extends BaseRequest {
    /**
     * These keys are static but not final, so assigning a new value to one changes the key that
     * every later instance uses.
     */
    private static String FUNCODE = "funCode";
    private static String Wcode = "wcode";
    private static String Aac002 = "aac002";
    private static String Begin = "begin";
    private static String End = "end";
    private static String Ps = "ps";
    private static String Pi = "pi";

    public HealthSettleRequest(String funCode, String wcode, String aac002, String year, String ps, String pi){
        super();
        try {
            put(FUNCODE, funCode);
            put(Wcode, wcode);
            put(Aac002, aac002);
            // The single year argument goes into both begin and end, so the range covers only that
            // one value.
            put(Begin, year);
            put(End, year);
            put(Ps, ps);
            put(Pi, pi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
