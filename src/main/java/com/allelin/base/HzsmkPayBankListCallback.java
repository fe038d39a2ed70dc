/*
 * Handles the bank-list reply. It resets the card counters and stores the merchant name. On return
 * code "00" it builds a CardListStore holding only bank cards, saves it in SdkState and opens
 * HZPay1Activity; any other code shows the server's message. The loading dialog is dismissed first
 * on both the success and the error path.
 */
package com.allelin.base;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.model.BankCard;
import com.allelin.model.CardListStore;
import com.allelin.paydialog.PayDialogs;
import com.allelin.hzbankpaysdk.HZPay1Activity;
import com.allelin.hzbankpaysdk.SdkState;

import java.util.ArrayList;
import java.util.List;

class HzsmkPayBankListCallback implements ResultInterface {
    final HzsmkPay pay;

    HzsmkPayBankListCallback(HzsmkPay pay) {
        this.pay = pay;
    }

    @Override
    public void onSuccess(Object resp) {
        pay.dismiss();
        // The counters are reset before parsing so a repeated payment does not add to the old
        // counts. smkCardCount and topSmkCount stay 0 because this path reads no smk list.
        SdkState.topSmkCount = 0;
        SdkState.bankCardCount = 0;
        SdkState.smkCardCount = 0;

        JSONObject jsonObj = JSONObject.parseObject(resp.toString());
        // Read before the return code is checked, so it is overwritten even when the reply is an
        // error.
        SdkState.merchantName = jsonObj.getString("merchantname");

        String returnCode = jsonObj.getString("returnCode");
        String returnMsg = jsonObj.getString("returnMsg");

        if ("00".equals(returnCode)) {
            CardListStore item = new CardListStore();
            item.setName(jsonObj.getString("name"));
            item.setIdNumber(jsonObj.getString("idnumber"));
            List list = new ArrayList();


            JSONArray bankArray = jsonObj.getJSONArray("BankCardList");

            if (bankArray.size() > 0) {
                for (int i = 0; i < bankArray.size(); i++) {
                    JSONObject j = bankArray.getJSONObject(i);
                    BankCard model = new BankCard();
                    // In this reply the card number comes from shortcardno, while the login reply
                    // uses cardno.
                    model.setCardNo(j.getString("shortcardno"));
                    model.setDetail(j.getString("cardnobot"));
                    model.setTitle(j.getString("bankname"));
                    model.setType("1");
                    model.setBankId(j.getString("bankid"));
                    model.setMobile(j.getString("mobile"));
                    model.setBankNo(j.getString("bankno"));
                    model.setBankCode(j.getString("showbankid"));
                    list.add(model);
                    SdkState.bankCardCount++;
                    // Set to "2" once any card is listed; with an empty list it keeps the "-1"
                    // that Pay set.
                    SdkState.certificationFlag = "2";
                }
            }

            item.setCards(list);
            SdkState.setCardStore(item);

            Intent intent = new Intent(pay.mContext, HZPay1Activity.class);
            pay.mContext.startActivity(intent);
        } else {
            PayDialogs.showErrorDialog(pay.mContext, returnMsg);
        }
    }

    @Override
    public void onError(Object resp) {
        pay.dismiss();
        PayDialogs.showErrorDialog(pay.mContext, "服务器异常或网络连接失败");
    }

}
