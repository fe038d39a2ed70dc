/*
 * Continues after the device-info request. Success moves on to getPayType with merMap and ignores
 * the reply body; failure dismisses the dialog and reports a network error.
 */
package com.allelin.base;

import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

import java.util.Map;

class HzsmkPayDeviceCallback implements ResultInterface {
    final HzsmkPay pay;
    private final Map merMap;

    HzsmkPayDeviceCallback(HzsmkPay pay, Map merMap) {
        this.pay = pay;
        this.merMap = merMap;
    }

    @Override
    public void onSuccess(Object resp) {
        pay.getPayType(merMap);
    }

    @Override
    public void onError(Object resp) {
        pay.dismiss();
        PayDialogs.showErrorDialog(pay.mContext, "服务器异常或网络连接失败");
    }

}
