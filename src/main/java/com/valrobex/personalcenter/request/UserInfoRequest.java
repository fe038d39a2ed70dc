/*
 * Builds the user-info request, which takes no arguments. Function code "6205" and user system
 * "0010" are fixed. The user id and smid are read from UserSaveDataGlobal at construction time.
 */
package com.valrobex.personalcenter.request;

import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.bean.request.BaseRequest;

import org.json.JSONException;

/**
 * @details: 用户信息
 */
public class UserInfoRequest extends BaseRequest {

    private static String FUNCODE = "funCode";
    private static String USERSYSTEM = "userSystem";
    private static String USERID = "userId";
    private static String SMID = "smid";

    /**
     * 用户信息
     */
    public UserInfoRequest() {
        try {
            this.put(FUNCODE, "6205");
            this.put(USERSYSTEM, "0010");
            // Both values are read once here. Later changes to the saved data do not affect a
            // request that has already been built.
            this.put(USERID, UserSaveDataGlobal.getUserId());
            this.put(SMID, UserSaveDataGlobal.getSmid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
