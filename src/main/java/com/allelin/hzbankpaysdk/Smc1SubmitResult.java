/*
 * Handles the submit response of the first card-adding screen. Code "00" moves on to the third
 * screen through openSmc3Activity. Any other code shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc1SubmitResult implements ResultInterface {
    final HZAddSMC1Activity activity;

    Smc1SubmitResult(HZAddSMC1Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        // Dismissed before parsing, so it closes on both outcomes.
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            activity.openSmc3Activity();
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
