/*
 * Common reply plus one read-only string, smid, taken from the registration reply.
 */
package com.valrobex.net.bean.response.register;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 注册应答：smid 为注册后的用户标识
 */
public class RegisterResponse extends CommonResponse {
    private String smid;

    public String getSmid() {
        return smid;
    }
}
