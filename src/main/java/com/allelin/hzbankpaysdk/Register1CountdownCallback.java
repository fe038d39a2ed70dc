/*
 * Handles a request reply for HZRegister1Activity: it closes the loading indicator, parses the
 * JSON text, and starts the activity's countDown on success or shows returnMsg in an error dialog
 * otherwise.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Register1CountdownCallback implements ResultInterface {

    final HZRegister1Activity activity;

    Register1CountdownCallback(HZRegister1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String returnCode = jsonObject.getString("returnCode");
        String returnMsg = jsonObject.getString("returnMsg");
        // Only returnCode "00" starts countDown; any other code, including a missing one, shows
        // returnMsg instead.
        if ("00".equals(returnCode)) {
            activity.countDown.start();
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
