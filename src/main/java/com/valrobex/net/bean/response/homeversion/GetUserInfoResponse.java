/*
 * Common reply plus three read-only strings; the level stays text, so callers parse it themselves.
 */
package com.valrobex.net.bean.response.homeversion;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 用户信息（6326）：等级（数字文字）、姓名、身份证号
 */
public class GetUserInfoResponse extends CommonResponse {
    private String userLevel;
    private String name;
    private String idNo;

    public String getUserLevel() {
        return userLevel;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }
}
