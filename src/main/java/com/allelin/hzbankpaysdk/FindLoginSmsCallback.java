/*
 * Handles the reply to the SMS code request of the login-password recovery screen after dismissing
 * activity.baseAt. A non-"00" returnCode shows returnMsg in an error dialog. On "00" it restarts
 * the countdown, stores the returned mobile on the activity and puts a masked form of it in the
 * hint text.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class FindLoginSmsCallback implements ResultInterface {

    HZFindLoginActivity activity;

    FindLoginSmsCallback(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        if (!"00".equals(code)) {
            // 提示错误信息
            PayDialogs.showErrorDialog(activity, msg);
        } else {
            // 重置短信倒计时
            activity.countDownTimer.start();
            // 获取发送短信的电话
            activity.mobile = json.getString("mobile");
            // 若取到的电话号码长度为11则可进行后续处理
            if (activity.mobile.length() == 11) {
                // Keeps the first three and last four digits, so 13812345678 becomes 138****5678.
                String mobileSms = activity.mobile.substring(0, 3) + "****"
                        + activity.mobile.substring(7, 11);
                activity.hintText.setText("已向您的绑定手机号" + mobileSms + "发送短信验证码");
            }
        }
    }

    @Override
    public void onError(Object o) {
    }
}
