/*
 * Handles the reply to the find-login account lookup. It moves focus to the code field, dismisses
 * baseAt and parses the JSON body. On return code "00" with a result other than "0", it requests a
 * verification code and stores psnid. Otherwise it shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class FindLoginQueryCallback implements ResultInterface {

    final HZFindLoginActivity activity;

    FindLoginQueryCallback(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.codeEdit.requestFocus();
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String retCode = jsonObject.getString("returnCode");
        String message = jsonObject.getString("returnMsg");
        if ("00".equals(retCode)) {
            // A "00" reply whose result is "0" is still treated as a failure and only shows the
            // message.
            if ("0".equals(jsonObject.getString("result"))) {
                PayDialogs.showErrorDialog(activity, message);
            }
            else {
                activity.sendVerifyCode();
                activity.psnId = jsonObject.getString("psnid");
            }
        }
        else {
            PayDialogs.showErrorDialog(activity, message);
        }
    }

    @Override
    public void onError(Object result) {

    }

}
