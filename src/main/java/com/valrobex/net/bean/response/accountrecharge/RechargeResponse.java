package com.valrobex.net.bean.response.accountrecharge;

import com.valrobex.net.bean.response.CommonResponse;

/**
 * 充值卡充值（2016）：只有返回码和返回信息
 */
public class RechargeResponse extends CommonResponse {
}
