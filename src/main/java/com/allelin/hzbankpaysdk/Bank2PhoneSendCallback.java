/*
 * Handles a ResultInterface reply for HZAddBank2Activity. The reply's text is parsed as JSON. A
 * returnCode of "00" opens HZAddBank4Activity with the activity's bank name, card number, customer
 * name and id, the trimmed phone_et text and the reply's phonetoken. Any other code shows
 * returnMsg in an error dialog, and onError has an empty body.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Bank2PhoneSendCallback implements ResultInterface {
    final HZAddBank2Activity activity;

    Bank2PhoneSendCallback(HZAddBank2Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onSuccess(Object result) {
        // baseAt is dismissed before the code is examined, so it is gone on both the success and
        // the error branch.
        activity.baseAt.dismiss();
        JSONObject jo = JSONObject.parseObject(result.toString());
        String returnCode = jo.getString("returnCode");
        String returnMsg = jo.getString("returnMsg");
        if("00".equals(returnCode)) {
            String phoneToken = jo.getString("phonetoken");
            Intent intent = new Intent(activity, HZAddBank4Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bankName", activity.bankFullName);
            bundle.putString("cardNo", activity.bankNum);
            bundle.putString("custName",activity.customerName);
            bundle.putString("id", activity.customerID);
            bundle.putString("phone", activity.phone_et.getText().toString().trim());
            bundle.putString("phoneToken", phoneToken);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        else {
            PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
    }

    @Override
    public void onError(Object error) {

    }
}
