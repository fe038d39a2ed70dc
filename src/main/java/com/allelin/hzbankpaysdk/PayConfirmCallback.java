/*
 * Handles a server reply for HZPay1Activity after dismissing baseAt and parsing the JSON. A
 * returnCode of "00" opens HZPay2Activity. "3084" shows returnMsg with a 确定 button that runs
 * PayConfirmDialogListener. Any other code shows returnMsg in a plain error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class PayConfirmCallback implements ResultInterface {

    HZPay1Activity activity;

    PayConfirmCallback(HZPay1Activity activity) {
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
        } else if("3084".equals(code)) {
            // The listener receives this callback so it can reach the activity through
            // owner.activity.
            PayDialogs.showErrorWithAction(activity.baseAt, msg, "确定",
                    new PayConfirmDialogListener(this));
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override
    public void onError(Object o) {}
}
