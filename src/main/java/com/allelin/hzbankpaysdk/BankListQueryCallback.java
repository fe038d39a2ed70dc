/*
 * Handles the reply to the bank-list query. After dismissing baseAt and parsing the JSON body, a
 * "00" code turns each bankList element into a BankInfo. It fills group from bankname, name from
 * showbankid and region from type, then asks the activity to refresh. Any other code shows
 * returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.model.BankInfo;
import com.allelin.paydialog.PayDialogs;

class BankListQueryCallback implements ResultInterface {

    final HZBankListActivity activity;

    BankListQueryCallback(HZBankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String retCode = jsonObject.getString("returnCode");
        String message = jsonObject.getString("returnMsg");
        if ("00".equals(retCode)) {
            JSONArray bankList = jsonObject.getJSONArray("bankList");
            // An empty array adds nothing, but the refresh below still runs.
            if (bankList.size() > 0) {
                for (int j = 0; j < bankList.size(); j++) {
                    JSONObject bankObject = bankList.getJSONObject(j);
                    BankInfo bankInfo = new BankInfo();
                    bankInfo.setGroup(bankObject.getString("bankname"));
                    bankInfo.setName(bankObject.getString("showbankid"));
                    bankInfo.setRegion(bankObject.getString("type"));
                    // Appends to the activity's existing list without clearing it first.
                    activity.bankList.add(bankInfo);
                }
            }
            activity.refreshBankList();
        }
        else {
            PayDialogs.showErrorDialog(activity.baseAt, message);
        }
    }

    @Override
    public void onError(Object result) {

    }

}
