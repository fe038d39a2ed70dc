/*
 * Handles the payment response of the first card-adding screen. Code "00" opens HZPay2Activity.
 * Code "3019" offers a dialog with "重试" and "忘记密码". A returnMsg equal to "余额不足" offers "取消" or
 * "其他付款方式". Everything else shows an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc1PayResult implements ResultInterface {
    final HZAddSMC1Activity activity;

    Smc1PayResult(HZAddSMC1Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            Intent payIntent = new Intent(activity, HZPay2Activity.class);
            activity.startActivity(payIntent);
        } else if ("3019".equals(code)) {
            PayDialogs.showNormalDialog(activity.baseAt, msg, "重试", "忘记密码", new Smc1RetryDialogCallback(this));
        } else if ("余额不足".equals(msg)) {
            PayDialogs.showNormalDialog(activity.baseAt, msg, "取消", "其他付款方式", new Smc1OtherPayCallback(this));
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
