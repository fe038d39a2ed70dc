package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

/**
 * Handles the reply to the request that sends the pay-password reset SMS code.
 */
class FindPay1SmsCallback  implements ResultInterface {

    HZFindPay1Activity activity;

    FindPay1SmsCallback(HZFindPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // Dismisses the busy indicator before reading the reply, so it closes on both paths.
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        // The countdown starts only on "00"; on any other code the user can ask for a code again
        // at once.
        if(!"00".equals(code)) {
            PayDialogs.showErrorDialog(activity, msg);
        } else {
            // 重置短信倒计时
            activity.countDownTimer.start();
        }
    }

    @Override
    public void onError(Object o) {}
}
