/*
 * Common reply plus a single netId string, with no setter in this class.
 */
package com.valrobex.net.bean.response.homeversion;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 获取主账户 netId（6323）
 */
public class GetNetIdResponse extends CommonResponse {
    private String netId;

    public String getNetId() {
        return netId;
    }
}
