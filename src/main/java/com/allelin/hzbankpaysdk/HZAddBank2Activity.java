/*
 * Second add-card step: shows the chosen card, takes the phone number reserved with the bank, and
 * asks the server to send an SMS code. Card, bank and customer details come from Intent extras
 * read in initData, while order and merchant data come from SdkState. On next, checkInput and the
 * network check gate the request. SdkState.cardVerified then picks smsMessage when true or
 * smsMessage1 when false. The same flag decides whether the phone is prefilled and whether hint_iv
 * is shown.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.ActionCallback;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.PayDialogs;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZAddBank2Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView _head_back;
    private TextView head_title;
    private TextView head_title1;
    private TextView banklist_tv;
    EditText phone_et;
    ImageView xx1_iv;
    private ImageView hint_iv;
    Button next_btn;
    private LinearLayout bank2_ll;
    /**
     * True while phone_et has focus; within this class only onFocusChange writes it.
     */
    boolean flag_phone = false;

    /**
     * Filled from Intent extras in initData; bankNum holds the full card number and is sent as
     * bankcardno.
     */
    String bankFullName, bankId, bankNum;
    String customerName, customerID, bankNo;

    /**
     * SdkState.amount with every '.' removed, e.g. "12.50" becomes "1250"; both SMS requests send
     * it as txamount.
     */
    private String txamount;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(MResource.getIdByName(this.getApplication(), "layout", "hz_activity_addbank2"));
        initHead();
        initViews();
        initListeners();
        initData();
    }

    private void initHead() {
        _head_back = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "head_back"));
        head_title = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "head_title"));
        head_title1 = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "back_tv"));
        _head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HZAddBank2Activity.this.finish();
            }
        });
        head_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HZAddBank2Activity.this.finish();
            }
        });
        head_title.setText("添加银行卡");
    }

    private void initViews() {
        banklist_tv = (TextView) findViewById(MResource.getIdByName(this.getApplication(), "id", "bankType_tv"));
        phone_et = (EditText) findViewById(MResource.getIdByName(this.getApplication(), "id", "phone_et"));
        xx1_iv = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "xx1_iv"));
        hint_iv = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "hint_iv"));
        next_btn = (Button) findViewById(MResource.getIdByName(this.getApplication(), "id", "next_btn"));
        bank2_ll = (LinearLayout) findViewById(MResource.getIdByName(this.getApplication(), "id", "bank2_ll"));

    }

    private void initListeners() {
        xx1_iv.setOnClickListener(this);
        hint_iv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        phone_et.setOnFocusChangeListener(this);
        bank2_ll.setOnClickListener(this);
        phone_et.addTextChangedListener(new Bank2InputWatcher(this));
    }

    private void initData() {
        // String.replace with a CharSequence replaces literally, not as a regex, so '.' matches
        // only a dot.
        txamount = SdkState.amount.replace(".", "");
        // Precondition: the starting Intent carries the extras bankName, cardNo, bankId, custName,
        // bankNo and id; getExtras() returns null when there are none.
        bankFullName = getIntent().getExtras().getString("bankName");
        bankNum = getIntent().getExtras().getString("cardNo");
        bankId = getIntent().getExtras().getString("bankId");
        customerName = getIntent().getExtras().getString("custName");
        bankNo = getIntent().getExtras().getString("bankNo");
        customerID = getIntent().getExtras().getString("id");
        // Shows the bank name plus the last four characters of the card number in full-width
        // brackets, e.g. cardNo "1234567890123456" gives "name（3456）". cardNo needs at least 4
        // characters for substring.
        banklist_tv.setText(bankFullName + "（" + bankNum.substring(bankNum.length() - 4, bankNum.length()) + "）");

        // The stored mobile is set first and then cleared on the unverified path, so only a
        // verified card starts with a number filled in; the unverified path also hides the hint
        // icon.
        phone_et.setText(SdkState.getCardStore().getMobile());
        if (!SdkState.cardVerified) {
            hint_iv.setVisibility(View.GONE);
            phone_et.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xx1_iv) {//手机号清除按钮
            phone_et.setText("");
        } else if (v == hint_iv) {
            // The action callback has an empty body, so tapping the dialog's button runs nothing
            // from this screen.
            PayDialogs.showErrorWithAction(baseAt, "银行预留手机号是你在银行办理银行卡时填写的手机号", "我知道了",
                    new ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
        } else if (v == next_btn) {//下一步
            // checkInput shows its own error dialog on failure, so nothing more is shown here.
            if (checkInput()) {
                if (NetworkUtil.isNetworkAvailable(baseAt)) {
                    if (SdkState.cardVerified) {
                        smsMessage();
                    } else {
                        smsMessage1();
                    }
                } else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络");
                }
            }
        } else if (v == bank2_ll) {
            // When the container can take focus, this takes focus from phone_et and runs the
            // focus-lost branch of onFocusChange.
            bank2_ll.requestFocus();
        }
    }

    /**
     * Gaining focus hides hint_iv and shows the clear icon only for non-empty text. Losing focus
     * hides the clear icon and shows hint_iv only when the card is verified, matching initData.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == phone_et) {
            if (hasFocus) {
                flag_phone = true;
                hint_iv.setVisibility(View.GONE);
                if (!"".equals(phone_et.getText().toString().trim())) {
                    xx1_iv.setVisibility(View.VISIBLE);
                } else {
                    xx1_iv.setVisibility(View.GONE);
                }
            } else {
                flag_phone = false;
                xx1_iv.setVisibility(View.GONE);
                if (!SdkState.cardVerified) {
                    hint_iv.setVisibility(View.GONE);
                } else {
                    hint_iv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*获取短信验证码*/
    private void smsMessage() {

        // Request for the verified path: card, customer and phone details with txntype 1004, psnid
        // from the card store and empty expireddate and cvv2. The response goes to
        // Bank2SmsSendCallback.
        Map<String, String> smcmap = new LinkedHashMap<>();
        smcmap.put("reqseq", SdkState.reqSeq);
        smcmap.put("bankid", bankId);
        smcmap.put("bankno", bankNo);
        smcmap.put("custname", customerName);
        smcmap.put("mobile", phone_et.getText().toString().trim());
        // bankNum is sent exactly as received in the extras; no spaces are stripped here.
        smcmap.put("bankcardno", bankNum);
        smcmap.put("certno", customerID);
        smcmap.put("certtype", "1");
        smcmap.put("txamount", txamount);
        smcmap.put("txntype", "1004");
        smcmap.put("merchantid", SdkState.merchantId);
        smcmap.put("mertxtraceno", SdkState.merTxTraceNo);
        smcmap.put("expireddate", "");
        smcmap.put("cvv2", "");
        smcmap.put("psnid", SdkState.getCardStore().getPsnId());
        smcmap.put("paytype", "1");
        smcmap.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", smcmap, new Bank2SmsSendCallback(this));
    }

    /**
     * Rejects empty text first, then anything shorter than 11 characters; length() counts
     * untrimmed text and longer input is not rejected. "0123456789" fails, while an 11-digit
     * number passes.
     */
    private boolean checkInput() {
        boolean flag = false;
        if ("".equals(phone_et.getText().toString().trim())) {
            PayDialogs.showErrorDialog(baseAt, "手机号号不能为空");
        } else if (phone_et.length() < 11) {
            PayDialogs.showErrorDialog(baseAt, "手机号必须为11位");
        } else {
            flag = true;
        }
        return flag;
    }

    private void smsMessage1() {

        // Request for the unverified path: adds order fields from SdkState, cardtype D and empty
        // verifycode and phonetoken. The response goes to Bank2PhoneSendCallback.
        Map<String, String> smcmap = new LinkedHashMap<>();
        smcmap.put("reqseq", SdkState.reqSeq);
        smcmap.put("txntype", "1014");
        smcmap.put("chanid", "002");
        smcmap.put("merchantid", SdkState.merchantId);
        smcmap.put("mercustid", SdkState.userName);
        smcmap.put("merorderno", SdkState.orderNo);
        smcmap.put("mertxtraceno", SdkState.merTxTraceNo);
        smcmap.put("txamount", txamount);
        // The value is plain string concatenation of SdkState.txDate and SdkState.txTime,
        // with nothing in between.
        smcmap.put("txdatetime", SdkState.txDate + "" + SdkState.txTime);
        smcmap.put("goods", SdkState.orderDesc);
        smcmap.put("custname", customerName);
        smcmap.put("mobile", phone_et.getText().toString().trim());
        smcmap.put("bankcardno", bankNum);
        smcmap.put("certno", customerID);
        smcmap.put("certtype", "1");
        smcmap.put("cardtype", "D");
        smcmap.put("expireddate", "");
        smcmap.put("cvv2", "");
        smcmap.put("verifycode", "");
        smcmap.put("phonetoken", "");
        smcmap.put("mertxtypeid", SdkState.merTxTypeId);
        smcmap.put("cardnumber", SdkState.cardNumber);
        smcmap.put("mersign", SdkState.merchantSign);
        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", smcmap, new Bank2PhoneSendCallback(this));
    }
}
