/*
 * Builds a query keyed like HealthSettleRequest, but ps and pi are fixed at "1", so callers supply
 * only funCode, wcode, aac002 and one year.
 */
package com.valrobex.socialinsurance.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

public class PersonalHealthRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String Wcode = "wcode";
    private static String Aac002 = "aac002";
    private static String Begin = "begin";
    private static String End = "end";
    private static String Ps = "ps";
    private static String Pi = "pi";

    public PersonalHealthRequest(String funCode, String wcode, String aac002,String year){
        super();
        try {
            put(FUNCODE, funCode);
            put(Wcode, wcode);
            put(Aac002, aac002);
            // Begin and end both receive year, which limits the range to that single value.
            put(Begin, year);
            put(End, year);
            // These are constants with no constructor override, so changing them here affects
            // every caller.
            put(Ps, "1");
            put(Pi, "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
