/*
 * Handles the card-type lookup for the first card-adding screen and chooses the next step from the
 * response's "flag". "1" stores the returned mobile and requests an SMS, "2" opens the second
 * card-adding screen, and "3" goes straight to binding. On any other return code, returnMsg is
 * shown in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Smc1CardTypeResult implements ResultInterface {
    final HZAddSMC1Activity activity;

    Smc1CardTypeResult(HZAddSMC1Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        // cardType is copied before the return code is checked, so failed responses overwrite it
        // as well.
        activity.cardType = resp.getString("cardtype");
        if ("00".equals(code)) {
            String flag = resp.getString("flag");
            if ("1".equals(flag)) {
                // The mobile is stored before requestSendSms, which runs next. A flag outside "1",
                // "2" and "3" leads to no further step.
                activity.phone = resp.getString("mobile");
                activity.requestSendSms();
            } else if ("2".equals(flag)) {
                activity.openSmc2Activity();
            } else if ("3".equals(flag)) {
                activity.requestBindCard();
            }
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
