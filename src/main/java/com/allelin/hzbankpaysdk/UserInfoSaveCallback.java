/*
 * Handles a save reply on HZUserInfoActivity: on returnCode "00" it copies name and id into
 * SdkState's card store, sets certificationFlag and opens the next screen chosen by payType; any
 * other code shows returnMsg.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.paydialog.PayDialogs;

class UserInfoSaveCallback implements ResultInterface {

    final HZUserInfoActivity activity;

    UserInfoSaveCallback(HZUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object results) {
        // dismiss runs before parsing, so the loading indicator closes whatever the reply holds.
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(results.toString());
        String returnCode = jsonObject.getString("returnCode");
        String returnMsg = jsonObject.getString("returnMsg");
        if ("00".equals(returnCode)) {
            // The name is stored as typed while the id is trimmed, so " ab " keeps its spaces but
            // " 123 " is stored as "123".
            SdkState.getCardStore().setName(
                    activity.nameEt.getText().toString());
            SdkState.getCardStore().setIdNumber(
                    activity.idEt.getText().toString().trim());
            // certificationFlag is set to "1" only after a "00" reply.
            SdkState.certificationFlag = "1";
            // payType "0" opens HZAddBank1Activity; any other value, including null, opens
            // HZAddSMC1Activity.
            if ("0".equals(activity.payType)) {
                Intent intent = new Intent(activity,
                        HZAddBank1Activity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity,
                        HZAddSMC1Activity.class);
                activity.startActivity(intent);
            }
        } else {
            PayDialogs.showErrorDialog(activity, returnMsg);
        }
    }

    /**
     * Errors need nothing here: BaseActivity's request listener dismisses baseAt and shows them.
     */
    @Override
    public void onError(Object result) {

    }

}
