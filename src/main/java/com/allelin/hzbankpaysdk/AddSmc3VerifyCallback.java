/*
 * Handles the reply to code verification. It calls dismiss on baseAt and parses the JSON body. A
 * "00" return code moves on to the activity's account query; any other code shows returnMsg in an
 * error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class AddSmc3VerifyCallback implements ResultInterface {

    final HZAddSMC3Activity activity;

    AddSmc3VerifyCallback(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String retCode = jsonObject.getString("returnCode");
        String message = jsonObject.getString("returnMsg");
        if ("00".equals(retCode)) {
            // On success this starts the next request rather than finishing the flow.
            activity.queryAccount();
        }
        else {
            PayDialogs.showErrorDialog(activity.baseAt, message);
        }
    }

    @Override
    public void onError(Object result) {

    }

}
