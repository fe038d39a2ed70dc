/*
 * Handles the server reply to the login-password reset request. A returnCode of "00" shows a
 * success toast and closes the screen; any other code shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.ToastUtil;

class FindLoginResetCallback implements ResultInterface {

    HZFindLoginActivity activity;

    FindLoginResetCallback(HZFindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // baseAt is dismissed before parsing, so it closes on both the success and error paths.
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        if (!"00".equals(code)) {
            // 提示错误信息
            PayDialogs.showErrorDialog(activity, msg);
        } else {
            ToastUtil.showToast(activity, "登录密码重置成功");
            activity.finish();
        }
    }

    @Override
    public void onError(Object o) {}
}
