/*
 * Builds the forced sign-out request body: the constructor stores each of its seven
 * caller-supplied strings under a fixed key through the inherited put, and takes no value from
 * stored settings.
 */
package com.valrobex.volunteer.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @Function: 志愿者强制签退请求
 */
public class ForceSignOutRequest extends BaseRequest {
    private static String FUNCODE = "funcode";                          // 功能码
    private static String TYPE = "type";                                // 操作码
    private static String MOBILE_UNIQUE = "mobile_unique";              // 手机唯一号
    /**
     * The key is card_activityid, the same key the sign-in/sign-out request uses for the card
     * activity.
     */
    private static String ACTIVITY_ID = "card_activityid";              // 卡号活动ID
    private static String ZYZID = "zyzid";                              // 志愿者ID
    private static String EARTH_LNG = "earth_lng";                      // 经度
    private static String EARTH_LAT = "earth_lat";                      // 纬度

    public ForceSignOutRequest(String funcode, String type, String mobile_unique, String card_activityid,
                                 String zyzid, String earth_lng, String earth_lat) {
        // All puts share one try block, so a JSONException stops at the failing key; it is printed
        // and the constructor returns normally with only the earlier keys set.
        try {
            // 功能码
            put(FUNCODE, funcode);

            // 操作码
            put(TYPE, type);

            // 手机唯一号
            put(MOBILE_UNIQUE, mobile_unique);

            // 卡号活动ID
            put(ACTIVITY_ID, card_activityid);

            // 志愿者ID
            put(ZYZID, zyzid);

            // 经度
            put(EARTH_LNG, earth_lng);

            // 纬度
            put(EARTH_LAT, earth_lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
