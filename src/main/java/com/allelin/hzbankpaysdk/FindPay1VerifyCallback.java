package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * Handles the reply that checks the pay-password reset data.
 */
class FindPay1VerifyCallback implements ResultInterface {

    HZFindPay1Activity activity;

    FindPay1VerifyCallback(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // Dismisses the busy indicator before any dialog is shown.
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        if(!"00".equals(code)) {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
            // After a failed check, resets the SMS countdown so a new code can be requested.
            activity.countDownTimer.reset();
        } else {
            // 忘记支付密码成功，关闭当前页面
            activity.finish();
        }
    }

    @Override
    public void onError(Object o) {

    }
}
