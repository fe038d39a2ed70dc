/*
 * Handles the card list response for the second card-adding screen. It follows the same rules as
 * the first screen's handler, but sets queryMode, takes personName, and opens showPasswordInput.
 * Bank cards are appended in server order. Usable cards of the second list are pushed to the
 * front, unusable ones appended. The result, total, name and ID go into the shared card store
 * before a refresh broadcast.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.model.BankCard;
import com.allelin.paydialog.PayDialogs;

import java.util.ArrayList;
import java.util.List;

class Smc2CardListResult implements ResultInterface {
    final HZAddSMC2Activity activity;

    Smc2CardListResult(HZAddSMC2Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        // queryMode is set before the return code is read, so it is also true after a failed
        // response.
        activity.queryMode = true;
        // The counters are reset here because the loops below only increment them.
        SdkState.topSmkCount = 0;
        SdkState.bankCardCount = 0;
        SdkState.smkCardCount = 0;
        activity.baseAt.dismiss();
        JSONObject resp = JSONObject.parseObject(result.toString());
        String code = resp.getString("returnCode");
        String msg = resp.getString("returnMsg");
        if ("00".equals(code)) {
            String total = resp.getString("totalAmount");
            List<BankCard> list = new ArrayList<BankCard>();
            JSONArray bankList = resp.getJSONArray("BankCardList");
            if (bankList.size() > 0) {
                int i = 0;
                while (i < bankList.size()) {
                    JSONObject obj = bankList.getJSONObject(i);
                    BankCard bc = new BankCard();
                    bc.setCardNo(obj.getString("cardno"));
                    bc.setDetail(obj.getString("cardnobot"));
                    bc.setTitle(obj.getString("bankname"));
                    bc.setType("1");
                    bc.setBankId(obj.getString("bankid"));
                    bc.setMobile(obj.getString("mobile"));
                    bc.setBankNo(obj.getString("bankno"));
                    bc.setBankCode(obj.getString("showbankid"));
                    list.add(bc);
                    SdkState.bankCardCount = SdkState.bankCardCount + 1;
                    i++;
                }
            }
            JSONArray smkList = resp.getJSONArray("smkCardList");
            if (smkList.size() > 0) {
                for (int i = 0; i < smkList.size(); i++) {
                    JSONObject obj = smkList.getJSONObject(i);
                    BankCard bc = new BankCard();
                    String full = obj.getString("cardno");
                    bc.setCardNo(obj.getString("cardno"));
                    // The detail keeps the last four characters of cardno, so "6200009876" gives
                    // "9876". A shorter cardno makes substring throw.
                    bc.setDetail(full.substring(full.length() - 4, full.length()));
                    bc.setTitle(obj.getString("cardname"));
                    bc.setBalance(obj.getString("balance"));
                    bc.setType("0");
                    // Cards at or above the minimum balance go to the front, marked usable, and
                    // in reverse of their server order; cards below it are appended unusable.
                    if (Double.parseDouble(obj.getString("balance")) < Double.parseDouble(SdkState.amount)) {
                        list.add(bc);
                        bc.setEnabled(false);
                    } else {
                        list.add(0, bc);
                        bc.setEnabled(true);
                        // Only cards placed at the front are counted here, so topSmkCount equals
                        // the number of enabled entries that lead the list.
                        SdkState.topSmkCount = SdkState.topSmkCount + 1;
                    }
                    SdkState.smkCardCount = SdkState.smkCardCount + 1;
                }
            }
            SdkState.getCardStore().setCards(list);
            SdkState.getCardStore().setMode("2");
            SdkState.certificationFlag = "2";
            SdkState.getCardStore().setTotalAmount(total);
            SdkState.getCardStore().setName(activity.personName);
            SdkState.getCardStore().setIdNumber(activity.idNumber);
            // The broadcast goes out only after every store field is updated, so listeners read
            // the complete new list.
            Intent bcast = new Intent(SdkState.REFRESH_ACTION);
            activity.sendBroadcast(bcast);
            activity.showPasswordInput();
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
