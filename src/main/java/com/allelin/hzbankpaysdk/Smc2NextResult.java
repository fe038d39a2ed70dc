/*
 * Handles the next-step response of the second card-adding screen. Code "00" continues to
 * queryAccount. Any other code shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc2NextResult implements ResultInterface {
    final HZAddSMC2Activity activity;

    Smc2NextResult(HZAddSMC2Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            // This is the same follow-up that the code-requirement handler takes when no code is
            // needed.
            activity.queryAccount();
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
