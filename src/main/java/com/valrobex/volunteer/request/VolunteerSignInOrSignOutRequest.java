/*
 * Builds the sign-in or sign-out request body: all seven values, including the function code and
 * sign type, come from the caller and are stored under fixed keys through the inherited put.
 */
package com.valrobex.volunteer.request;

import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @Function: 志愿者签到/签退请求
 */
public class VolunteerSignInOrSignOutRequest extends BaseRequest {
    private static String FUNCODE = "funcode";                              // 功能码
    private static String SIGN_TYPE = "sign_type";                          // 签到类型
    private static String MOBILE_UNIQUE = "mobile_unique";                  // 手机唯一号
    private static String CARD_ACTIVITYID = "card_activityid";              // 卡号活动ID
    private static String ZYZID = "zyzid";                                  // 志愿者ID
    private static String EARTH_LNG = "earth_lng";                          // 经度
    private static String EARTH_LAT = "earth_lat";                          // 纬度

    /**
     * Uses the same keys as the forced sign-out request, except that the second value goes under
     * sign_type instead of type.
     */
    public VolunteerSignInOrSignOutRequest(String funcode, String sign_type, String mobile_unique, String card_activityid,
                                           String zyzid, String earth_lng, String earth_lat) {
        // Keys are put in order inside one try block; a JSONException is printed and the remaining
        // keys are skipped.
        try {
            // 功能码
            put(FUNCODE, funcode);

            // 签到类型
            put(SIGN_TYPE, sign_type);

            // 手机唯一号
            put(MOBILE_UNIQUE, mobile_unique);

            // 卡号活动ID
            put(CARD_ACTIVITYID, card_activityid);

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
