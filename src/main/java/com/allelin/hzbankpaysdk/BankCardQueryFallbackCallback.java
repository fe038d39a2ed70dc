/*
 * Handles a ResultInterface reply for HZAddBank1Activity like BankCardQueryCallback, but on
 * returnCode "00" it passes only the reply's bank name, the space-free bank_et number, custName
 * and idNumber to HZAddBank2Activity, with no bankId or bankNo extras. A bankcardtype of "0" still
 * shows an error dialog instead of opening the screen, and onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class BankCardQueryFallbackCallback implements ResultInterface {
    final HZAddBank1Activity activity;

    BankCardQueryFallbackCallback(HZAddBank1Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jo = JSONObject.parseObject(result.toString());
        String returnCode = jo.getString("returnCode");
        String returnMsg = jo.getString("returnMsg");
        if("00".equals(returnCode)) {
            String bankcardtype = jo.getString("bankcardtype");
            String bankName = jo.getString("cardbankname");
            // Spaces are removed so the next screen receives the digits alone.
            String cardNo = activity.bank_et.getText().toString().trim().replaceAll(" ","");
            Intent intent = new Intent(activity,HZAddBank2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bankName",bankName);
            bundle.putString("cardNo",cardNo);
            bundle.putString("custName",activity.custName);
            bundle.putString("id",activity.idNumber);
            intent.putExtras(bundle);
            if ("0".equals(bankcardtype)) {//信用卡
                PayDialogs.showErrorDialog(activity.baseAt, "暂不支持信用卡");
            } else {
                activity.startActivity(intent);
            }
        }
        else {
            // Unlike the credit-card branch above and BankCardQueryCallback, this error dialog is
            // given the activity itself rather than baseAt.
            PayDialogs.showErrorDialog(activity, returnMsg);
        }
    }

    @Override
    public void onError(Object error) {

    }
}
