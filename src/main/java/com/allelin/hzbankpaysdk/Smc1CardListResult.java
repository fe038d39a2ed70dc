/*
 * Handles the card list response for the first card-adding screen. It rebuilds the shared card
 * list and counters in SdkState from the response. Cards under "BankCardList" keep server order
 * with type "1". Cards under "smkCardList" get type "0" and are split by balance against
 * SdkState.amount. On return code "00" the list, total and the owner's name and ID go into the
 * card store, a refresh broadcast is sent, and the password dialog opens. Any other code shows
 * returnMsg in an error dialog.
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

class Smc1CardListResult implements ResultInterface {
    final HZAddSMC1Activity activity;

    Smc1CardListResult(HZAddSMC1Activity owner) { activity = owner; }

    @Override public void onSuccess(Object result) {
        // This flag is set before the return code is read, so it is true after failed responses
        // too.
        activity.useQuickAuth = true;
        // The three counters are zeroed here because the loops below only increment them, so they
        // describe this response alone.
        SdkState.topSmkCount = 0;
        SdkState.bankCardCount = 0;
        SdkState.smkCardCount = 0;
        // Dismissed first, so it is already gone whether the success path or the error dialog
        // follows.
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
                int i = 0;
                while (i < smkList.size()) {
                    JSONObject obj = smkList.getJSONObject(i);
                    BankCard bc = new BankCard();
                    String full = obj.getString("cardno");
                    bc.setCardNo(obj.getString("cardno"));
                    // The detail is the last four characters of cardno, so "6200001234" gives
                    // "1234". A cardno shorter than four characters makes substring throw.
                    bc.setDetail(full.substring(full.length() - 4, full.length()));
                    bc.setTitle(obj.getString("cardname"));
                    bc.setBalance(obj.getString("balance"));
                    bc.setType("0");
                    // A card whose balance reaches the minimum is moved to the head of the list
                    // and marked usable. With a minimum of 10.00, balances 25.00 and 3.00 give
                    // [25.00 card, bank cards..., 3.00 card].
                    if (Double.parseDouble(obj.getString("balance")) < Double.parseDouble(SdkState.amount)) {
                        list.add(bc);
                        bc.setEnabled(false);
                    } else {
                        // Inserting at index 0 reverses the usable cards among themselves. Server
                        // order A then B, both usable, gives [B, A, bank cards...].
                        list.add(0, bc);
                        bc.setEnabled(true);
                        // Only usable cards increment this counter, so the first topSmkCount
                        // entries of the list are exactly the enabled cards of this type.
                        SdkState.topSmkCount = SdkState.topSmkCount + 1;
                    }
                    SdkState.smkCardCount = SdkState.smkCardCount + 1;
                    i++;
                }
            }
            // The list and its metadata are stored before the broadcast below, so receivers of
            // REFRESH_ACTION see the new data.
            SdkState.getCardStore().setCards(list);
            SdkState.getCardStore().setMode("2");
            // Set only on the success path, alongside the store's mode "2".
            SdkState.certificationFlag = "2";
            SdkState.getCardStore().setTotalAmount(total);
            SdkState.getCardStore().setName(activity.psnName);
            SdkState.getCardStore().setIdNumber(activity.idNumber);
            Intent bcast = new Intent(SdkState.REFRESH_ACTION);
            activity.sendBroadcast(bcast);
            activity.showPasswordDialog();
        } else {
            PayDialogs.showErrorDialog(activity.baseAt, msg);
        }
    }

    @Override public void onError(Object error) {}
}
