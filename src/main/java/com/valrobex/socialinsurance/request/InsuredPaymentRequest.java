/*
 * Packs seven caller-supplied strings under fixed keys into a BaseRequest for a payment query. The
 * paging values are passed through unchanged as pagesize and pageindex.
 */
package com.valrobex.socialinsurance.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * 个人缴费情况
 */
public class InsuredPaymentRequest extends BaseRequest {
    private static String FUNCODE = "funCode";
    private static String Wcode = "wcode";
    private static String Aac002 = "aac002";
    private static String Year = "year";
    private static String Aae140 = "aae140";
    private static String Pagesize = "pagesize";
    private static String Pageindex = "pageindex";

    /**
     * Arguments are stored as given, with no null or format checks. The puts run in order, so a
     * JSONException skips every key after the failing one.
     */
    public InsuredPaymentRequest(String funCode, String wcode, String aac002, String year, String aae140, String pagesize, String pageindex) {
        super();
        try {
            put(FUNCODE, funCode);
            put(Wcode, wcode);
            put(Aac002, aac002);
            put(Year, year);
            put(Aae140, aae140);
            put(Pagesize, pagesize);
            put(Pageindex, pageindex);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
