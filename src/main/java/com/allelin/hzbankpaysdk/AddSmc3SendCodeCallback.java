/*
 * Handles the reply to a verification-code send. After dismissing baseAt and parsing the JSON
 * body, a "00" return code starts the activity's countdown timer; any other code shows returnMsg
 * in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class AddSmc3SendCodeCallback implements ResultInterface {

    final HZAddSMC3Activity activity;

    AddSmc3SendCodeCallback(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String retCode = jsonObject.getString("returnCode");
        String message = jsonObject.getString("returnMsg");
        if ("00".equals(retCode)) {
            // The countdown starts only once the server reports the send as accepted.
            activity.countDownTimer.start();
        }
        else {
            PayDialogs.showErrorDialog(activity, message);
        }
    }

    @Override
    public void onError(Object result) {

    }

}
