/*
 * Handles the payment response of the second card-adding screen, with the same branches as the
 * first screen. Code "00" opens HZPay2Activity. "3019" offers retry or "忘记密码". A message equal to
 * "余额不足" offers another payment method. Other failures show an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc2PayResult implements ResultInterface {
    final HZAddSMC2Activity activity;

    Smc2PayResult(HZAddSMC2Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            Intent payIntent = new Intent(activity, HZPay2Activity.class);
            activity.startActivity(payIntent);
        } else if ("3019".equals(code)) {
            PayDialogs.showNormalDialog(activity.baseAt, msg, "重试", "忘记密码", new Smc2RetryDialogCallback(this));
        } else if ("余额不足".equals(msg)) {
            PayDialogs.showNormalDialog(activity.baseAt, msg, "取消", "其他付款方式", new Smc2OtherPayCallback(this));
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
