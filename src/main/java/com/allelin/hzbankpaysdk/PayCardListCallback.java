/*
 * Handles the card-list reply for the add-card screen. It builds one BankCard list from the bank
 * cards and smk cards in the JSON body. It stores that list, the total amount and the activity's
 * name and id number in the SdkState card store, broadcasts REFRESH_ACTION, and then shows
 * password entry. Any other return code shows returnMsg in an error dialog instead.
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

class PayCardListCallback implements ResultInterface {

    final HZAddSMC3Activity activity;

    PayCardListCallback(HZAddSMC3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // These resets run before the return code is checked, so even a failed reply sets
        // queryMode and zeroes the three SdkState counters.
        activity.queryMode = true;
        SdkState.topSmkCount = 0;
        SdkState.bankCardCount = 0;
        SdkState.smkCardCount = 0;
        activity.baseAt.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(result.toString());
        String retCode = jsonObject.getString("returnCode");
        String message = jsonObject.getString("returnMsg");
        if ("00".equals(retCode)) {
            String totalAmount = jsonObject.getString("totalAmount");
            // Bank cards are appended in reply order; smk cards are then placed around them.
            List<BankCard> outBindCards = new ArrayList<>();
            JSONArray bankList = jsonObject.getJSONArray("BankCardList");
            if (bankList.size() > 0) {
                for (int j = 0; j < bankList.size(); j++) {
                    JSONObject cardInfo = bankList.getJSONObject(j);
                    BankCard bankCard = new BankCard();
                    bankCard.setCardNo(cardInfo.getString("cardno"));
                    bankCard.setDetail(cardInfo.getString("cardnobot"));
                    bankCard.setTitle(cardInfo.getString("bankname"));
                    // Type "1" marks a bank card and "0" an smk card; bank cards get no balance or
                    // enabled setting here.
                    bankCard.setType("1");
                    bankCard.setBankId(cardInfo.getString("bankid"));
                    bankCard.setMobile(cardInfo.getString("mobile"));
                    bankCard.setBankNo(cardInfo.getString("bankno"));
                    bankCard.setBankCode(cardInfo.getString("showbankid"));
                    outBindCards.add(bankCard);
                    SdkState.bankCardCount++;
                }
            }
            JSONArray smkList = jsonObject.getJSONArray("smkCardList");
            if (smkList.size() > 0) {
                for (int j = 0; j < smkList.size(); j++) {
                    JSONObject smkCardInfo = smkList.getJSONObject(j);
                    BankCard smkCard = new BankCard();
                    String smkCardNo = smkCardInfo.getString("cardno");
                    smkCard.setCardNo(smkCardInfo.getString("cardno"));
                    // Detail holds the last four characters of the card number; for example,
                    // "6200001234" gives "1234". A number shorter than four characters throws
                    // StringIndexOutOfBoundsException.
                    smkCard.setDetail(smkCardNo.substring(smkCardNo.length() - 4, smkCardNo.length()));
                    smkCard.setTitle(smkCardInfo.getString("cardname"));
                    smkCard.setBalance(smkCardInfo.getString("balance"));
                    smkCard.setType("0");
                    // Compares as doubles. A card below the minimum goes to the end of the list
                    // unusable; one at or above it goes to the front, usable and counted in
                    // topSmkCount. Example: minimum 10 and balances 5 and 20 give [20-card, bank
                    // cards..., 5-card].
                    if (Double.parseDouble(smkCardInfo.getString("balance")) < Double.parseDouble(SdkState.amount)) {
                        outBindCards.add(smkCard);
                        smkCard.setEnabled(false);
                    }
                    else {
                        // Inserting each usable card at index 0 reverses their reply order: usable
                        // cards A then B end up as [B, A, bank cards...].
                        outBindCards.add(0, smkCard);
                        smkCard.setEnabled(true);
                        SdkState.topSmkCount++;
                    }
                    // Counts every smk card, usable or not, so smkCardCount minus topSmkCount is
                    // the number placed at the end.
                    SdkState.smkCardCount++;
                }
            }

            // The store is filled before the broadcast below, so any receiver reading it sees this
            // reply's cards and totals.
            SdkState.getCardStore().setCards(outBindCards);
            SdkState.getCardStore().setMode("2");
            SdkState.certificationFlag = "2";
            SdkState.getCardStore().setTotalAmount(totalAmount);
            SdkState.getCardStore().setName(activity.personName);
            SdkState.getCardStore().setIdNumber(activity.idNumber);

            Intent intent = new Intent(SdkState.REFRESH_ACTION);
            activity.sendBroadcast(intent);

            activity.showPasswordInput();
        }
        else {
            PayDialogs.showErrorDialog(activity.baseAt, message);
        }
    }

    @Override
    public void onError(Object result) {

    }

}
