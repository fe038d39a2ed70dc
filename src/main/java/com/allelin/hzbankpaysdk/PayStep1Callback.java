/*
 * Handles a payment reply for HZPay1Activity after dismissing baseAt and parsing the JSON. "00"
 * opens HZPay2Activity. "3019" offers a retry or a forgotten-password route through
 * PayRetryDialogListener2. "3084" shows an error whose button ends the flow through
 * PayCancelDialogListener. Any other code shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class PayStep1Callback implements ResultInterface {

    HZPay1Activity activity;

    PayStep1Callback(HZPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        if("00".equals(code)) { // 成功后跳转至下一步支付页面
            Intent payIntent = new Intent(activity, HZPay2Activity.class);
            activity.startActivity(payIntent);
        } else if("3019".equals(code)) { // 输入密码错误
            // The button labels "重试" and "忘记密码" are what PayRetryDialogListener2 compares against;
            // both listeners reach the activity through owner.activity.
            PayDialogs.showNormalDialog(activity.baseAt, msg, "重试", "忘记密码",
                    new PayRetryDialogListener2(this));
        } else if("3084".equals(code)) {
            PayDialogs.showErrorWithAction(activity.baseAt, msg, "确定",
                    new PayCancelDialogListener(this));
        } else { // 其他错误提示
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override
    public void onError(Object o) {}
}
