/*
 * Handles a request reply on HZRegister2Activity: only returnCode "00" together with result "0"
 * goes on to the activity's submitRegistration, after the loading indicator is closed; every other
 * outcome shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Register2VerifyCallback implements ResultInterface {

    final HZRegister2Activity activity;

    Register2VerifyCallback(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object results) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(results.toString());
        String returnCode = jsonObject.getString("returnCode");
        String returnMsg = jsonObject.getString("returnMsg");
        if ("00".equals(returnCode)) {
            String result = jsonObject.getString("result");
            // A "00" reply whose result is anything but "0", including missing, still shows
            // returnMsg, so both failure branches take the message from the same field.
            if ("0".equals(result)) {
                activity.submitRegistration();
            } else {
                PayDialogs.showErrorDialog(activity, returnMsg);
            }
        } else {
            PayDialogs.showErrorDialog(activity, returnMsg);
        }

    }

    /**
     * Errors need nothing here: BaseActivity's request listener dismisses baseAt and shows them.
     */
    @Override
    public void onError(Object result) {

    }

}
