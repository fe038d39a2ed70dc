/*
 * Handles a ResultInterface reply for HZAddBank1Activity. After dismissing baseAt and parsing the
 * reply as JSON, a returnCode of "00" gathers the bank name, bankid and bankno from the reply and
 * the card number, custName and idNumber from the activity. It then opens HZAddBank2Activity
 * unless bankcardtype is "0", in which case an error dialog is shown instead. Other codes show
 * returnMsg, and onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class BankCardQueryCallback implements ResultInterface {
    final HZAddBank1Activity activity;

    BankCardQueryCallback(HZAddBank1Activity hzadd) {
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
            String bankId = jo.getString("bankid");
            String bankNo = jo.getString("bankno");
            // bank_et holds the spaces added by CardNumberWatcher's grouping; replaceAll strips
            // every space, so "1234 5678 9012" is passed on as "123456789012".
            String cardNo = activity.bank_et.getText().toString().trim().replaceAll(" ","");
            Intent intent = new Intent(activity,HZAddBank2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bankName",bankName);
            bundle.putString("cardNo",cardNo);
            bundle.putString("bankId",bankId);
            bundle.putString("custName",activity.custName);
            bundle.putString("id",activity.idNumber);
            bundle.putString("bankNo",bankNo);
            intent.putExtras(bundle);
            if ("0".equals(bankcardtype)) {//信用卡
                PayDialogs.showErrorDialog(activity.baseAt, "暂不支持信用卡");
            } else {
                activity.startActivity(intent);
            }
        }
        else {
            PayDialogs.showErrorDialog(activity.baseAt, returnMsg);
        }
    }

    @Override
    public void onError(Object error) {

    }
}
