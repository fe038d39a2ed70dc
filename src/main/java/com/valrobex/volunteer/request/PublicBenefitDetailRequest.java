/*
 * Builds the public benefit detail request: the function code is fixed at 1005 and the device
 * identifier is read from UserSaveDataGlobal, so callers supply only the item id.
 */
package com.valrobex.volunteer.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @Function: 公益活动详情请求
 */
public class PublicBenefitDetailRequest extends BaseRequest {
    private static String FUNCODE = "funcode";                      // 功能码
    private static String MOBILE_UNIQUE = "mobile_unique";          // 手机/设备唯一标识符
    private static String ID = "id";                                // 公益ID

    public PublicBenefitDetailRequest(String id) {
        // A JSONException from any put is printed and swallowed, leaving the later keys unset.
        try {
            // 功能码
            put(FUNCODE, "1005");

            // 手机/设备唯一标识符
            put(MOBILE_UNIQUE, UserSaveDataGlobal.getDeviceId());

            // 公益ID
            put(ID, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
