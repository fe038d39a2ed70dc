/*
 * Handles a ResultInterface reply for HZAddBank4Activity. On returnCode "00" it opens
 * HZPay2Activity. Otherwise it picks one of three dialogs and resets smsTimer, and onError resets
 * smsTimer as well.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class PayCallback implements ResultInterface {
    final HZAddBank4Activity activity;

    PayCallback(HZAddBank4Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jo = JSONObject.parseObject(result.toString());
        String returnCode = jo.getString("returnCode");
        String returnMsg = jo.getString("returnMsg");
        if ("00".equals(returnCode)) {
            Intent intent = new Intent(activity, HZPay2Activity.class);
            // Stores displayTitle in SdkState.payTypeLabel before the next screen starts, so it can
            // read the value.
            SdkState.payTypeLabel = activity.displayTitle;
            activity.startActivity(intent);
        } else {
            // Code "3084" is tested before the message, so it wins even when returnMsg is 余额不足.
            // Its one-button dialog hands the click to PayConfirmCallback2, while the 余额不足 case
            // offers two buttons wired to Pay1RedirectListener.
            if ("3084".equals(returnCode)) {
                PayDialogs.showErrorWithAction(activity.baseAt, returnMsg, "确定", new PayConfirmCallback2(PayCallback.this));
            } else if ("余额不足".equals(returnMsg)) {
                PayDialogs.showNormalDialog(activity.baseAt, returnMsg, "取消", "其他付款方式",
                        new Pay1RedirectListener(PayCallback.this));
            } else {
                PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
            }
            activity.smsTimer.reset();
        }
    }

    @Override
    public void onError(Object error) {
        activity.smsTimer.reset();
    }
}
