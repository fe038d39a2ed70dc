/*
 * Handles the reply to the add-card payment query. It calls dismiss on baseAt and parses the JSON
 * body. It then opens HZPay2Activity, shows a retry/forgot-password dialog, shows an
 * insufficient-balance dialog, or shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class AddSmc3QueryCallback implements ResultInterface {

    final HZAddSMC3Activity activity;

    AddSmc3QueryCallback(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String retCode = jsonObject.getString("returnCode");
        String message = jsonObject.getString("returnMsg");
        // Checks run in order: code "00" first, then code "3019", and only then the message text.
        // For example, a "3019" reply whose message reads 余额不足 still gets the retry dialog.
        if ("00".equals(retCode)) {
            Intent intent = new Intent(activity, HZPay2Activity.class);
            activity.startActivity(intent);
        }
        else if ("3019".equals(retCode)) {
            PayDialogs.showNormalDialog(activity.baseAt, message, "重试", "忘记密码", new PayRetryDialogListener(this));
        }
        else if ("余额不足".equals(message)) {
            PayDialogs.showNormalDialog(activity.baseAt, message, "取消", "其他付款方式", new InsufficientBalanceDialogListener(this));
        }
        else {
            PayDialogs.showErrorDialog(activity.baseAt, message);
        }
    }

    @Override
    public void onError(Object result) {

    }

}
