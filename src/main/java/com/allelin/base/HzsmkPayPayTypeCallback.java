/*
 * Chooses the next step from the merchant's payway and SdkState.cardVerified, which Pay set from
 * paytype. Payway "3" always stops with an error. Payway "0" allows only verified cards (Order),
 * and "1" only unverified ones (getBankList). Any other value sends verified cards to Order and
 * the rest to getBankList. Steps that continue keep the loading dialog up; every stop dismisses it
 * first.
 */
package com.allelin.base;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;
import com.allelin.hzbankpaysdk.SdkState;

import java.util.Map;

class HzsmkPayPayTypeCallback implements ResultInterface {
    final HzsmkPay pay;
    private final Map merMap;

    HzsmkPayPayTypeCallback(HzsmkPay pay, Map merMap) {
        this.pay = pay;
        this.merMap = merMap;
    }

    @Override
    public void onSuccess(Object resp) {
        JSONObject jsonObj = JSONObject.parseObject(resp.toString());
        String returnCode = jsonObj.getString("returnCode");
        String returnMsg = jsonObj.getString("returnMsg");

        if ("00".equals(returnCode)) {
            String payway = jsonObj.getString("payway");
            if ("3".equals(payway)) {
                pay.dismiss();
                PayDialogs.showErrorDialog(pay.mContext, "商户未开通支付功能，请联系商户");

            } else if ("0".equals(payway)) {
                if (SdkState.cardVerified) {
                    pay.Order(merMap);
                } else {
                    pay.dismiss();
                    PayDialogs.showErrorDialog(pay.mContext, "商户不支持此种支付方式");
                }

            } else if ("1".equals(payway)) {
                if (SdkState.cardVerified) {
                    pay.dismiss();
                    PayDialogs.showErrorDialog(pay.mContext, "商户不支持此种支付方式");
                } else {
                    pay.getBankList();
                }

            } else {
                // 其余情况按支付类型选择
                if (SdkState.cardVerified) {
                    // For example, payway "2" with paytype "0" given to Pay goes to Order.
                    pay.Order(merMap);
                } else {
                    pay.getBankList();
                }
            }

        } else {
            pay.dismiss();
            // A code other than "00" shows the server's returnMsg instead of the generic network
            // message.
            PayDialogs.showErrorDialog(pay.mContext, returnMsg);
        }
    }

    @Override
    public void onError(Object resp) {
        pay.dismiss();
        PayDialogs.showErrorDialog(pay.mContext, "服务器异常或网络连接失败");
    }

}
