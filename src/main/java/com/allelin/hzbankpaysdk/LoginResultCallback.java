/*
 * Handles the login reply and, on returnCode "00", builds the user's card list before opening the
 * payment screen. Account details go into a CardListStore, and SdkState receives the
 * certificationFlag. Bank cards are added in reply order. Citizen cards (smk) are placed in front
 * or at the back depending on whether their balance covers SdkState.amount, while the three
 * SdkState counters are kept up to date. The finished store is put in SdkState and HZPay1Activity
 * is started; any other returnCode only shows returnMsg in an error dialog.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.csii.http.control.ResultInterface;
import com.allelin.model.BankCard;
import com.allelin.model.CardListStore;
import com.allelin.paydialog.PayDialogs;

import java.util.ArrayList;
import java.util.List;

class LoginResultCallback implements ResultInterface {

    HZLoginActivity activity;

    LoginResultCallback(HZLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The counters are zeroed before anything is parsed, so a failed login leaves all three at
        // 0 and a repeated login does not add to old totals.
        SdkState.topSmkCount = 0;
        SdkState.bankCardCount = 0;
        SdkState.smkCardCount = 0;
        activity.baseAt.dismiss();
        JSONObject json = JSONObject.parseObject(o.toString());
        String code = json.getString("returnCode");
        String msg = json.getString("returnMsg");
        if(!"00".equals(code)) { // 登录错误
            PayDialogs.showErrorDialog(activity, msg);
        } else {
            CardListStore store = new CardListStore();
            store.setPsnId(json.getString("psnid"));
            store.setName(json.getString("name"));
            store.setMobile(json.getString("mobile"));
            store.setTotalAmount(json.getString("totalAmount"));
            store.setCertificationFlag(json.getString("certificationFlag"));
            store.setIdNumber(json.getString("idnumber"));
            // SdkState gets the same certificationFlag value that is stored on the card store.
            SdkState.certificationFlag = json.getString("certificationFlag");

            List<BankCard> bankCards = new ArrayList<>();
            JSONArray bankCardList = json.getJSONArray("BankCardList");
            // Each entry becomes a type "1" card appended to the list, and bankCardCount is raised
            // once per entry.
            if(bankCardList.size() > 0) {
                for(int i = 0; i < bankCardList.size(); i++) {
                    JSONObject tmpVal = bankCardList.getJSONObject(i);
                    BankCard bankCard = new BankCard();
                    bankCard.setCardNo(tmpVal.getString("cardno"));
                    bankCard.setDetail(tmpVal.getString("cardnobot"));
                    bankCard.setTitle(tmpVal.getString("bankname"));
                    bankCard.setType("1"); // 银行卡和市民卡标志，银行卡:1；市民卡:0
                    bankCard.setBankId(tmpVal.getString("bankid"));
                    bankCard.setMobile(tmpVal.getString("mobile"));
                    bankCard.setBankNo(tmpVal.getString("bankno"));
                    bankCard.setBankCode(tmpVal.getString("showbankid"));
                    bankCards.add(bankCard);
                    SdkState.bankCardCount += 1;
                }
            }
            JSONArray smkCardList = json.getJSONArray("smkCardList");
            if(smkCardList.size() > 0) {
                for(int i = 0; i < smkCardList.size(); i++) {
                    JSONObject tmpVal = smkCardList.getJSONObject(i);
                    BankCard bankCard = new BankCard();
                    String cardNo = tmpVal.getString("cardno");
                    bankCard.setCardNo(tmpVal.getString("cardno"));
                    // The detail is the last four characters of cardno, so cardno must be at least
                    // four characters long; for example "6225880012345678" gives "5678".
                    bankCard.setDetail(cardNo.substring(cardNo.length() - 4, cardNo.length()));
                    bankCard.setTitle(tmpVal.getString("cardname"));
                    bankCard.setBalance(tmpVal.getString("balance"));
                    bankCard.setType("0"); // 银行卡和市民卡标志，银行卡:1；市民卡:0
                    // 将余额小于最低余额的市民卡置为不可用
                    if(Double.parseDouble(tmpVal.getString("balance"))
                            < Double.parseDouble(SdkState.amount)) {
                        bankCards.add(bankCard);
                        // setEnabled can follow add because the list holds this same BankCard
                        // object.
                        bankCard.setEnabled(false);
                    } else {
                        // Cards with enough balance are inserted at index 0, ahead of everything
                        // added so far. Example: smk A enough, B short, C enough, plus bank card X
                        // gives [C, A, X, B], and topSmkCount 2 is the number of leading usable
                        // smk cards.
                        bankCards.add(0, bankCard);
                        bankCard.setEnabled(true);
                        SdkState.topSmkCount += 1;
                    }
                    SdkState.smkCardCount += 1;
                }
            }
            // 将用户信息与卡列表存储至SdkState中
            store.setCards(bankCards);
            // The cards are stored only after both loops finish, so the store never holds a
            // partial list.
            SdkState.setCardStore(store);
            // 跳转支付页面
            Intent payIntent = new Intent(activity, HZPay1Activity.class);
            activity.startActivity(payIntent);
        }
    }

    @Override
    public void onError(Object o) {
    }
}
