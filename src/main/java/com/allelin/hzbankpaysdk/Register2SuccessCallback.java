/*
 * Handles a request reply for HZRegister2Activity: it closes the loading indicator, parses the
 * JSON text, and on returnCode "00" opens HZLoginActivity and shows a toast, otherwise shows
 * returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.ToastUtil;

class Register2SuccessCallback implements ResultInterface {

    final HZRegister2Activity activity;

    Register2SuccessCallback(HZRegister2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object results) {
        // dismiss runs before parsing, so the loading indicator closes whatever the reply holds.
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(results.toString());
        String returnCode = jsonObject.getString("returnCode");
        String returnMsg = jsonObject.getString("returnMsg");
        if ("00".equals(returnCode)) {
            // The intent carries no extras, and the current activity is not finished here.
            Intent intent = new Intent(activity, HZLoginActivity.class);
            activity.startActivity(intent);
            ToastUtil.showToast(activity, "注册成功");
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
