/*
 * Handles a request reply for HZRegister1Activity: after closing the loading indicator it parses
 * the JSON text, and on returnCode "00" uses the result field to open HZRegister2Activity or show
 * the phone-exists dialog; other codes show returnMsg.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Register1VerifyCallback implements ResultInterface {

    final HZRegister1Activity activity;

    Register1VerifyCallback(HZRegister1Activity activity) {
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
            // result "0" opens the next screen; any other value, including a missing field, calls
            // showPhoneExistsDialog.
            if ("0".equals(result)) {
                Intent intent = new Intent(activity,
                        HZRegister2Activity.class);
                Bundle bundle = new Bundle();
                // isRegister false marks this entry to HZRegister2Activity, unlike the true value
                // Register1DialogCallback sends; savedCode and savedPhone are read from the
                // activity when the reply arrives.
                bundle.putBoolean("isRegister", false);
                bundle.putString("verify", activity.savedCode);
                bundle.putString("phone", activity.savedPhone);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                activity.showPhoneExistsDialog();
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
