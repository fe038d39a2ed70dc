/*
 * Handles a ResultInterface reply for HZAddBank4Activity. On returnCode "00" it starts smsTimer
 * and replaces the activity's phoneToken with the reply's phonetoken. Otherwise it shows returnMsg
 * in an error dialog built on the activity itself rather than baseAt, and onError has an empty
 * body.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class SmsCodeCallback implements ResultInterface {
    final HZAddBank4Activity activity;

    SmsCodeCallback(HZAddBank4Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jo = JSONObject.parseObject(result.toString());
        String returnCode = jo.getString("returnCode");
        String returnMsg = jo.getString("returnMsg");
        if("00".equals(returnCode)) {
            activity.smsTimer.start();
            activity.phoneToken = jo.getString("phonetoken");
        }
        else {
            PayDialogs.showErrorDialog(activity, returnMsg);
        }
    }

    @Override
    public void onError(Object error) {

    }
}
