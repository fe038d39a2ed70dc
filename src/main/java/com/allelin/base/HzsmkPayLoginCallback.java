/*
 * Turns the login reply into the card list shown by HZPay1Activity. On return code "00" it stores
 * the account fields and certificationFlag, then adds the bank cards, then the smk cards ordered
 * by whether their balance covers the payment. It saves the CardListStore in SdkState and opens
 * HZPay1Activity; any other code shows the server's message.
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

class HzsmkPayLoginCallback implements ResultInterface {
    final HzsmkPay pay;

    HzsmkPayLoginCallback(HzsmkPay pay) {
        this.pay = pay;
    }

    @Override
    public void onSuccess(Object resp) {

        // Zeroed first so repeated logins don't accumulate. Afterwards bankCardCount plus
        // smkCardCount equals the size of the list.
        SdkState.topSmkCount = 0;
        SdkState.bankCardCount = 0;
        SdkState.smkCardCount = 0;
        pay.dismiss();

        JSONObject jsonObj = JSONObject.parseObject(resp.toString());
        String returnCode = jsonObj.getString("returnCode");
        String returnMsg = jsonObj.getString("returnMsg");

        if ("00".equals(returnCode)) {
            CardListStore item = new CardListStore();
            item.setPsnId(jsonObj.getString("psnid"));
            item.setName(jsonObj.getString("name"));
            item.setMobile(jsonObj.getString("mobile"));
            item.setTotalAmount(jsonObj.getString("totalAmount"));
            item.setCertificationFlag(jsonObj.getString("certificationFlag"));
            item.setIdNumber(jsonObj.getString("idnumber"));

            // Overwrites the "-1" that Pay set with the server's flag.
            SdkState.certificationFlag = jsonObj.getString("certificationFlag");

            List list = new ArrayList();


            JSONArray bankArray = jsonObj.getJSONArray("BankCardList");

            if (bankArray.size() > 0) {
                for (int i = 0; i < bankArray.size(); i++) {
                    JSONObject j = bankArray.getJSONObject(i);
                    BankCard model = new BankCard();
                    model.setCardNo(j.getString("cardno"));
                    model.setDetail(j.getString("cardnobot"));
                    model.setTitle(j.getString("bankname"));
                    // Bank-card entries get type "1"; the smk entries below get "0".
                    model.setType("1");
                    model.setBankId(j.getString("bankid"));
                    model.setMobile(j.getString("mobile"));
                    model.setBankNo(j.getString("bankno"));
                    model.setBankCode(j.getString("showbankid"));
                    list.add(model);
                    SdkState.bankCardCount++;
                }
            }

            JSONArray smkArray = jsonObj.getJSONArray("smkCardList");

            if (smkArray.size() > 0) {
                for (int i = 0; i < smkArray.size(); i++) {
                    JSONObject j = smkArray.getJSONObject(i);
                    BankCard model = new BankCard();
                    String no = j.getString("cardno");
                    model.setCardNo(j.getString("cardno"));
                    // The detail is the last four characters of the card number, matching what
                    // cardnobot supplies for bank cards.
                    model.setDetail(no.substring(no.length() - 4, no.length()));
                    model.setTitle(j.getString("cardname"));
                    model.setBalance(j.getString("balance"));
                    model.setType("0");

                    // 余额足够的卡排在列表前面
                    if (Double.parseDouble(j.getString("balance")) < Double.parseDouble(SdkState.amount)) {
                        // The balance and SdkState.amount, which still has its dot, are compared
                        // as doubles. With amount "12.50", a card holding "5.00" is appended and
                        // disabled. A card holding "20.00" is inserted at index 0, enabled and
                        // counted in topSmkCount. Because each covering card goes to the front,
                        // those cards end up in reverse reply order ahead of all bank cards, and
                        // cards that fall short follow the bank cards.
                        list.add(model);
                        model.setEnabled(false);
                    } else {
                        list.add(0, model);
                        model.setEnabled(true);
                        SdkState.topSmkCount++;
                    }
                    SdkState.smkCardCount++;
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
