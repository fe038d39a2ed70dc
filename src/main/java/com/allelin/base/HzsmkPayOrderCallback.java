/*
 * Handles the order reply. On "00" it stores the merchant name. If SdkState.payMethod is "0" it
 * chains into Login and keeps the loading dialog up; otherwise it dismisses the dialog and opens
 * HZLoginActivity. Any other code, or a failed request, dismisses the dialog and shows an error.
 */
package com.allelin.base;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;
import com.allelin.hzbankpaysdk.HZLoginActivity;
import com.allelin.hzbankpaysdk.SdkState;

class HzsmkPayOrderCallback implements ResultInterface {
    final HzsmkPay pay;

    HzsmkPayOrderCallback(HzsmkPay pay) {
        this.pay = pay;
    }

    @Override
    public void onSuccess(Object resp) {
        JSONObject jsonObj = JSONObject.parseObject(resp.toString());
        String returnCode = jsonObj.getString("returnCode");
        String returnMsg = jsonObj.getString("returnMsg");

        if ("00".equals(returnCode)) {
            SdkState.merchantName = jsonObj.getString("merchantname");

            if ("0".equals(SdkState.payMethod)) {
                // No dismiss here; HzsmkPayLoginCallback dismisses once the login reply arrives.
                pay.Login();
            } else {
                pay.dismiss();
                Intent intent = new Intent(pay.mContext, HZLoginActivity.class);
                pay.mContext.startActivity(intent);
            }


        } else {
            pay.dismiss();
            PayDialogs.showErrorDialog(pay.mContext, returnMsg);
        }
    }

    @Override
    public void onError(Object resp) {
        pay.dismiss();
        PayDialogs.showErrorDialog(pay.mContext, "服务器异常或网络连接失败");
    }

}
