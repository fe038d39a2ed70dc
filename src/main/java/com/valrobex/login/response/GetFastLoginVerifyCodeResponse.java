/*
 * Extends CommonResponse with sendType, kept as an opaque string with a setter so the value can be
 * stored and sent back.
 */
package com.valrobex.login.response;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 快捷登录获取验证码返回（62033），sendType在验证时回传
 */
public class GetFastLoginVerifyCodeResponse extends CommonResponse {
    private String sendType;//发送方式

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }
}
