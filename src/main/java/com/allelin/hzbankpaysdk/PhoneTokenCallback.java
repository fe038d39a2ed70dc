/*
 * Handles the phone token reply for HZPay1Activity after dismissing baseAt and parsing the JSON.
 * "00" stores phonetoken on the activity. "3084" shows returnMsg with a 确定 button that runs
 * PhoneTokenDialogListener. Any other code shows a plain error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class PhoneTokenCallback implements ResultInterface {

    HZPay1Activity activity;

    PhoneTokenCallback(HZPay1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        if("00".equals(code)) { // 成功记录下手机token
            // In this callback only the "00" branch writes phoneToken, so a failed reply leaves
            // the field with its earlier value.
            activity.phoneToken = json.getString("phonetoken");
        } else if("3084".equals(code)) {
            PayDialogs.showErrorWithAction(activity.baseAt, msg, "确定",
                    new PhoneTokenDialogListener(this));
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg); // 其他错误提示
        }
    }

    @Override
    public void onError(Object o) {

    }
}
