/*
 * Handles the server reply to an add-bank request made from HZAddBank4Activity. It closes the
 * progress display, parses the reply text as JSON, and then, based on returnCode and status,
 * either opens HZPay2Activity or shows one of three dialogs.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class AddBankResultCallback implements ResultInterface {

    final HZAddBank4Activity activity;

    AddBankResultCallback(HZAddBank4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object bo) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(bo.toString());
        String returnCode = jsonObject.getString("returnCode");
        String returnMsg = jsonObject.getString("returnMsg");
        // Only returnCode "00" together with status "01" moves on. For example, "00" with status
        // "02" shows returnMsg with an OK button handled by ProcessingResultAction.
        if ("00".equals(returnCode)) {
            String status = jsonObject.getString("status");
            if ("01".equals(status)) {
                Intent intent = new Intent(activity, HZPay2Activity.class);
                // Stores the activity's title in shared static state before the next screen
                // starts.
                SdkState.payTypeLabel = activity.displayTitle;
                activity.startActivity(intent);
            } else {
                PayDialogs.showErrorWithAction(activity.baseAt, returnMsg, "确定", new ProcessingResultAction(this));
            }
        } else if ("余额不足".equals(returnMsg)) {
            PayDialogs.showNormalDialog(activity.baseAt, returnMsg, "取消", "其他付款方式", new OpenPayAction(this));
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
    }

    @Override
    public void onError(Object bo) {

    }
}
