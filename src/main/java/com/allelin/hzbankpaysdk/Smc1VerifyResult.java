/*
 * Handles the verification response of the first card-adding screen. Code "00" chains directly
 * into requestQuickAuth. Any other code shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc1VerifyResult implements ResultInterface {
    final HZAddSMC1Activity activity;

    Smc1VerifyResult(HZAddSMC1Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        // Dismissed first, so requestQuickAuth or the error dialog follows without it.
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            activity.requestQuickAuth();
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
