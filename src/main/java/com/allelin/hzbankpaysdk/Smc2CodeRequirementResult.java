/*
 * Handles the check of whether the second card-adding screen needs a code. On "00" it stores the
 * returned mobile and reads "codeneedflag". The value "1" opens the password dialog, and any other
 * value goes straight to queryAccount. On any other return code, returnMsg is shown in an error
 * dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc2CodeRequirementResult implements ResultInterface {
    final HZAddSMC2Activity activity;

    Smc2CodeRequirementResult(HZAddSMC2Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            String flag = resp.getString("codeneedflag");
            // The mobile is stored before branching, so both following steps can read it.
            activity.mobile = resp.getString("mobile");
            if ("1".equals(flag)) {
                activity.showPasswordDialog();
            } else {
                activity.queryAccount();
            }
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
