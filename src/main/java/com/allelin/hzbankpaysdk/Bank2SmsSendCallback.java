/*
 * Handles a ResultInterface reply for HZAddBank2Activity the way Bank2PhoneSendCallback does, with
 * a fuller hand-off. On returnCode "00" it opens HZAddBank4Activity carrying the activity's bank
 * name, card number, bankId, customer name, id, bankNo and trimmed phone text, plus four values
 * from the reply. Any other code shows returnMsg in an error dialog, and onError does nothing.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class Bank2SmsSendCallback implements ResultInterface {
    final HZAddBank2Activity activity;

    Bank2SmsSendCallback(HZAddBank2Activity hzadd) {
        activity = hzadd;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jo = JSONObject.parseObject(result.toString());
        String returnCode = jo.getString("returnCode");
        String returnMsg = jo.getString("returnMsg");
        if("00".equals(returnCode)) {
            // Reply keys and extra keys differ: banktxtraceno is stored as banktxTraceno,
            // bankorderno as bankOrder, phonetoken as phoneToken and psntoken as psnToken, so the
            // next screen finds them only under the extra names.
            String banktxTraceno = jo.getString("banktxtraceno");
            String bankOrder = jo.getString("bankorderno");
            String phoneToken = jo.getString("phonetoken");
            String psnToken = jo.getString("psntoken");
            Intent intent = new Intent(activity, HZAddBank4Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bankName", activity.bankFullName);
            bundle.putString("cardNo", activity.bankNum);
            bundle.putString("bankId", activity.bankId);
            bundle.putString("custName",activity.customerName);
            bundle.putString("id", activity.customerID);
            bundle.putString("bankNo", activity.bankNo);
            bundle.putString("phone", activity.phone_et.getText().toString().trim());
            bundle.putString("banktxTraceno", banktxTraceno);
            bundle.putString("bankOrder", bankOrder);
            bundle.putString("phoneToken", phoneToken);
            bundle.putString("psnToken", psnToken);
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
