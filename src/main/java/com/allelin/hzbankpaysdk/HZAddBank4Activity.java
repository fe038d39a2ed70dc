/*
 * Runs the SMS-code step of adding a bank card and then either pays or binds the card. onCreate
 * loads the layout and wires the views, then initData reads the card details from the launching
 * Intent's extras, starts the code-button countdown and disables the pay button. Both buttons
 * branch on SdkState.cardVerified. When it is true, requestSendSms and requestSubmitPay post
 * txntype 1004 and 1005. Otherwise requestBindCardSms and requestBindCard post txntype 1014. Every
 * request also reads the shared static SdkState fields and passes its response to its own callback
 * object, which is given this activity.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.SmsCountDownTimer;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZAddBank4Activity extends BaseActivity implements View.OnClickListener {
    private String bankName;// 银行名称
    private String custName;// 持卡人名称
    private String cardNo;
    private String certNo;
    private String txAmount;
    private String bankNo;
    private String bankId;
    private String phone;
    /**
     * Read from the extras keys "banktxTraceno" and "bankOrder". Only requestSubmitPay sends them.
     */
    private String bankTxTraceNo;
    private String bankOrder;

    /**
     * Both tokens come from the previous screen's extras. requestSubmitPay sends both, and
     * requestBindCard sends only phoneToken.
     */
    String phoneToken;
    private String psnToken;

    private ImageView headBackIv;// 头部返回按钮
    private TextView headTitleTv;// 头部标题
    private TextView backTv;// 头部返回按钮右边文本

    private TextView hintTv;// 提示
    EditText codeEt;// 验证码
    ImageView clearIv;// 清空按钮
    private Button codeBtn;// 获取验证码按钮
    Button payBtn;// 支付按钮
    private CheckBox agreeCb;// 同意按钮
    private TextView agreeTv;// 快捷支付服务协议
    /**
     * Built in initData with a 60,000 ms span and a 1,000 ms step on codeBtn, and started as soon
     * as the screen opens.
     */
    SmsCountDownTimer smsTimer;// 获取验证码计时器
    /**
     * For example, a bankName of "X银行" and a cardNo ending in 6789 give "X银行（6789）".
     */
    String displayTitle;// 银行列表显示规则：显示银行卡名称和卡后四位


    private void initData() {
        // This runs after initViews, because codeBtn must already be found. The hint below says a
        // code was already sent, so the countdown begins on entry.
        smsTimer = new SmsCountDownTimer(60 * 1000, 1000, codeBtn, baseAt);
        smsTimer.start();
        // Removes every dot from SdkState.amount. For example "0.01" becomes "001" and
        // "10.00" becomes "1000". The result is sent as txamount by all four requests.
        txAmount = SdkState.amount.replace(".", "");


        Bundle bundle = getIntent().getExtras();// 从上一页获取银行卡信息
        bankName = bundle.getString("bankName");
        cardNo = bundle.getString("cardNo");
        bankId = bundle.getString("bankId");
        custName = bundle.getString("custName");
        bankNo = bundle.getString("bankNo");
        // The certificate number arrives under the extras key "id".
        certNo = bundle.getString("id");
        phone = bundle.getString("phone");
        bankTxTraceNo = bundle.getString("banktxTraceno");
        bankOrder = bundle.getString("bankOrder");
        phoneToken = bundle.getString("phoneToken");
        psnToken = bundle.getString("psnToken");

        // The pay button starts disabled with a gray background. Bank4InputWatcher on codeEt is
        // handed this activity.
        payBtn.setEnabled(false);
        payBtn.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));

        // Keeps characters 0-2 and 7-10 of an 11-character mobile number. For example, 13812345678
        // becomes 138****5678.
        String p = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        hintTv.setText("已向您的手机" + p + "发送短信验证码");

        displayTitle = bankName + "（" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + "）";
        // The agreement box starts checked. checkInput refuses to pay if the user unchecks it.
        agreeCb.setChecked(true);
    }


    /**
     * The back icon and the text beside it get separate listener objects, each holding this
     * activity.
     */
    private void initHeadViews() {
        headBackIv = findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
        headTitleTv = findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
        backTv = findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));


        headBackIv.setOnClickListener(new Bank4BackListener(this));
        backTv.setOnClickListener(new Bank4CloseListener(this));

        headTitleTv.setText("添加银行卡");
    }

    /**
     * Each view is resolved by resource name through MResource, so setContentView must have run
     * first.
     */
    private void initViews() {
        hintTv = findViewById(MResource.getIdByName(getApplication(), "id", "hint_tv"));
        codeEt = findViewById(MResource.getIdByName(getApplication(), "id", "code_et"));
        clearIv = findViewById(MResource.getIdByName(getApplication(), "id", "xx_iv"));
        codeBtn = findViewById(MResource.getIdByName(getApplication(), "id", "code_btn"));
        payBtn = findViewById(MResource.getIdByName(getApplication(), "id", "pay_btn"));
        agreeCb = findViewById(MResource.getIdByName(getApplication(), "id", "agree_cb"));
        agreeTv = findViewById(MResource.getIdByName(getApplication(), "id", "agree_tv"));


    }

    private void initListeners() {
        clearIv.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        agreeTv.setOnClickListener(this);

        codeEt.addTextChangedListener(new Bank4InputWatcher(this));
    }


    /**
     * Asks for a new code when the card is already verified. It uses certtype "1" and empty
     * expireddate and cvv2. baseAt.show() runs before the post, and SmsCodeCallback receives the
     * reply.
     */
    private void requestSendSms() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("bankid", bankId);
        map.put("bankno", bankNo);
        map.put("custname", custName);
        map.put("mobile", phone);
        map.put("bankcardno", cardNo);
        map.put("certno", certNo);
        map.put("certtype", "1");
        map.put("txamount", txAmount + "");
        map.put("txntype", "1004");
        map.put("merchantid", SdkState.merchantId);
        map.put("mertxtraceno", SdkState.merTxTraceNo);
        map.put("expireddate", "");
        map.put("cvv2", "");
        map.put("psnid", SdkState.getCardStore().getPsnId());
        map.put("paytype", "1");
        map.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new SmsCodeCallback(this));
    }

    /**
     * Holds the same card fields as requestSendSms, with txntype 1005. It adds the bank trace
     * number, the bank order, the trimmed code the user typed and both tokens, and PayCallback
     * receives the reply.
     */
    private void requestSubmitPay() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("bankid", bankId);
        map.put("bankno", bankNo);
        map.put("custname", custName);
        map.put("mobile", phone);
        map.put("bankcardno", cardNo);
        map.put("certno", certNo);
        map.put("certtype", "1");
        map.put("txamount", txAmount);
        map.put("txntype", "1005");
        map.put("merchantid", SdkState.merchantId);
        map.put("mertxtraceno", SdkState.merTxTraceNo);
        map.put("banktxtraceno", bankTxTraceNo);
        map.put("bankorder", bankOrder);
        map.put("verifycode", codeEt.getText().toString().trim());
        map.put("phonetoken", phoneToken);
        map.put("expireddate", "");
        map.put("cvv2", "");
        map.put("psntoken", psnToken);
        map.put("psnid", SdkState.getCardStore().getPsnId());
        map.put("paytype", "1");
        map.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new PayCallback(this));

    }

    /**
     * Checks run in order, and the first failure shows a dialog and returns false. For example,
     * "12345" is not empty but has length 5 < 6, so it gets the 6-digit message. The length check
     * measures the raw, untrimmed text.
     */
    private boolean checkInput() {
        boolean flag = false;

        if ("".equals(codeEt.getText().toString().trim())) {
            PayDialogs.showErrorDialog(baseAt, "验证码不能为空");
        } else if (codeEt.length() < 6) {
            PayDialogs.showErrorDialog(baseAt, "验证码必须为6位");
        } else if (!agreeCb.isChecked()) {
            PayDialogs.showErrorDialog(baseAt, "请先同意星河通快捷支付服务协议");
        } else {
            flag = true;
        }


        return flag;
    }

    /**
     * The branch for a card that is not yet verified. It sends merchant order data, the typed code
     * and phoneToken. txdatetime is txDate followed directly by txTime with no separator.
     */
    private void requestBindCard() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("txntype", "1014");
        map.put("chanid", "002");
        map.put("merchantid", SdkState.merchantId);
        map.put("mercustid", SdkState.userName);
        map.put("merorderno", SdkState.orderNo);
        map.put("mertxtraceno", SdkState.merTxTraceNo);
        map.put("txamount", txAmount);
        map.put("txdatetime", SdkState.txDate + SdkState.txTime);
        map.put("goods", SdkState.orderDesc);
        map.put("custname", custName);
        map.put("mobile", phone);
        map.put("bankcardno", cardNo);
        map.put("certno", certNo);
        map.put("certtype", "1");
        map.put("cardtype", "D");
        map.put("expireddate", "");
        map.put("cvv2", "");
        map.put("verifycode", codeEt.getText().toString().trim());
        map.put("phonetoken", phoneToken);
        map.put("mertxtypeid", SdkState.merTxTypeId);
        map.put("cardnumber", SdkState.cardNumber);
        map.put("mersign", SdkState.merchantSign);

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new AddBankResultCallback(this));
    }

    /**
     * Uses the same txntype 1014 map as requestBindCard, but verifycode and phonetoken are empty.
     * This is how the code request differs from the bind submission.
     */
    private void requestBindCardSms() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("txntype", "1014");
        map.put("chanid", "002");
        map.put("merchantid", SdkState.merchantId);
        map.put("mercustid", SdkState.userName);
        map.put("merorderno", SdkState.orderNo);
        map.put("mertxtraceno", SdkState.merTxTraceNo);
        map.put("txamount", txAmount);
        map.put("txdatetime", SdkState.txDate + SdkState.txTime);
        map.put("goods", SdkState.orderDesc);
        map.put("custname", custName);
        map.put("mobile", phone);
        map.put("bankcardno", cardNo);
        map.put("certno", certNo);
        map.put("certtype", "1");
        map.put("cardtype", "D");
        map.put("expireddate", "");
        map.put("cvv2", "");
        map.put("verifycode", "");
        map.put("phonetoken", "");
        map.put("mertxtypeid", SdkState.merTxTypeId);
        map.put("cardnumber", SdkState.cardNumber);
        map.put("mersign", SdkState.merchantSign);

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new AddBank4SmsCallback(this));
    }


    @Override
    public void onClick(View view) {
        if (view == clearIv) {
            codeEt.setText("");
        } else if (view == agreeTv) {
            Intent intent = new Intent(this, HZAgreementActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "星河通快捷支付服务协议");

            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view == codeBtn) {
            // The network is checked before any request. With no connection only an error dialog
            // appears.
            if (NetworkUtil.isNetworkAvailable(baseAt)) {
                if (SdkState.cardVerified) {
                    requestSendSms();
                } else {
                    requestBindCardSms();
                }

            } else {
                PayDialogs.showErrorDialog(baseAt, "请检查网络");
            }
        } else if (view == payBtn) {
            // The order is input validation, then the network check, then the cardVerified branch.
            // A failure at any step stops before a request is posted.
            if (checkInput()) {
                if (NetworkUtil.isNetworkAvailable(baseAt)) {
                    if (SdkState.cardVerified) {
                        requestSubmitPay();
                    } else {
                        requestBindCard();
                    }

                } else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络");
                }
            }
        }

    }


    /**
     * setContentView must come first so the finds succeed. initData runs last because it uses
     * codeBtn, payBtn, hintTv and agreeCb.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_addbank4"));
        initHeadViews();
        initViews();
        initListeners();
        initData();
    }

}
