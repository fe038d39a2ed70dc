/*
 * Collects the cardholder's name, ID number and card number. On "next" it checks the input and
 * posts either a quick-auth request (txntype 2006) or a card check (txntype 1099), depending on
 * useQuickAuth. requestCheckCard stores psnName and idNumber in fields. requestBindCard,
 * requestAddCard, requestSendSms and the two openSmc methods then read these together with the
 * package-visible phone and cardType. Those final methods and showPasswordDialog are not called
 * within this class. The callback and listener objects are constructed with this activity. Which
 * fields are editable depends on SdkState.certificationFlag, which is read again in initData,
 * initListeners, requestCheckCard and checkInput.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.IdCardValidator2;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.PayDialogs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * First step of adding a new card. It collects name, ID and card number, then checks the card and
 * branches to SMC2, SMC3 or the password dialog through the result callbacks. When certificationFlag is
 * "2", name and ID are fixed and taken from the card store.
 */
public class HZAddSMC1Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView headBackIv;// 返回按钮
    private TextView headTitleTv;// 头部标题
    private TextView backTv;// 返回按钮右边文本
    /**
     * Shows the read-only name when certificationFlag is "2". requestCheckCard then reads the name
     * back from it.
     */
    private TextView nameTv;
    EditText nameEt;// 姓名
    EditText idEt;
    EditText bankEt;// 银行卡
    ImageView clearNameIv;
    ImageView clearIdIv;
    ImageView clearBankIv;
    Button nextBtn;
    private LinearLayout nameLl;//存在三要素信息不填写，填写的情况
    private LinearLayout idLl;
    private RelativeLayout nameRl;
    /**
     * Set to true only in initListeners when certificationFlag is "2". In that case no text
     * watcher is attached to nameEt.
     */
    boolean nameFixed;//姓名不可编辑
    boolean idFixed;//id 不可编辑
    boolean cardFlag;

    /**
     * Assigned only in requestCheckCard. They are forwarded by requestBindCard, openSmc2Activity
     * and openSmc3Activity.
     */
    String psnName;
    String idNumber;
    String phone ;
    String cardType;

    /**
     * Starts false and chooses between requestQuickAuth and requestCheckCard in onClick.
     */
    boolean useQuickAuth = false;

    private void initData() {
        // A TransformationMethod changes only the displayed text, so idEt.getText() still returns
        // the real digits used in requests.
        idEt.setTransformationMethod(new IdMaskTransformation(this));

        // The next button starts disabled and gray. The three field watchers are each handed this
        // activity.
        nextBtn.setEnabled(false);
        nextBtn.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));


        // With certificationFlag "2", the name is shown read-only and the ID row is hidden. Otherwise both
        // are editable and prefilled from the card store.
        if ("2".equals(SdkState.certificationFlag)) {
            nameLl.setVisibility(View.VISIBLE);
            nameRl.setVisibility(View.GONE);
            idLl.setVisibility(View.GONE);
            // For flag "2" the name comes from the card store. The hidden ID row is left empty,
            // and the ID is read from the store later instead.
            nameTv.setText(SdkState.getCardStore().getName());
        } else {
            nameLl.setVisibility(View.GONE);
            nameRl.setVisibility(View.VISIBLE);
            idLl.setVisibility(View.VISIBLE);
            // When the fields are editable, they are prefilled from the card store and the user
            // may change them.
            nameEt.setText(SdkState.getCardStore().getName());
            idEt.setText(SdkState.getCardStore().getIdNumber());
        }
    }

    /**
     * Sends the pwd string as is, with paytype "0", verifyflag "3" and txntype 1006. The bank,
     * code and token fields are empty, and the mobile number comes from the card store.
     * Smc1PayResult receives the reply.
     */
    final void requestAddCard(String pwd) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("merchantid", SdkState.merchantId);
        map.put("merorderno", SdkState.orderNo);
        map.put("mertxtraceno", SdkState.merTxTraceNo);
        map.put("cardnumber", bankEt.getText().toString().trim());
        map.put("password", pwd);
        map.put("psnid", SdkState.getCardStore().getPsnId());
        map.put("paytype", "0");
        map.put("txntype", "1006");
        map.put("bankid", "");
        map.put("bankno", "");
        map.put("verifycode", "");
        map.put("verifyflag", "3");
        map.put("mobile", SdkState.getCardStore().getMobile());
        map.put("chanid", "002");
        map.put("phonetoken", "");
        map.put("banktxtraceno", "");
        map.put("bankorderno", "");

        // The same trimmed text sent as cardnumber, reused to build the label below.
        String s = bankEt.getText().toString().trim();

        // The card number needs at least 4 characters. checkInput guarantees 9 or more before this
        // flow starts. The label, e.g. "类型（1234）", is stored in SdkState.payTypeLabel for later
        // screens.
        int len = s.length();
        SdkState.payTypeLabel = cardType + "（" + s.substring(len - 4, len) + "）";// 卡类型加卡号后四位

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new Smc1PayResult(this));

    }


    /**
     * The back icon and the text beside it get separate listener objects, each holding this
     * activity.
     */
    private void initHeadViews() {
        headBackIv = findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
        headTitleTv = findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
        backTv = findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));


        headBackIv.setOnClickListener(new AddSMC1BackListener(this));
        backTv.setOnClickListener(new Smc1CloseListener(this));

        headTitleTv.setText("添加新卡");
    }

    /**
     * name_ll and name_rl are alternative name rows. initData shows exactly one of them, depending
     * on certificationFlag.
     */
    private void initViews() {
        nameTv = findViewById(MResource.getIdByName(getApplication(), "id", "name_tv"));
        nameEt = findViewById(MResource.getIdByName(getApplication(), "id", "name_et"));
        idEt = findViewById(MResource.getIdByName(getApplication(), "id", "id_et"));
        bankEt = findViewById(MResource.getIdByName(getApplication(), "id", "bank_et"));
        clearNameIv = findViewById(MResource.getIdByName(getApplication(), "id", "xx1_iv"));
        clearIdIv = findViewById(MResource.getIdByName(getApplication(), "id", "xx2_iv"));
        clearBankIv = findViewById(MResource.getIdByName(getApplication(), "id", "xx3_iv"));
        nextBtn = findViewById(MResource.getIdByName(getApplication(), "id", "next_btn"));
        nameLl = findViewById(MResource.getIdByName(getApplication(), "id", "name_ll"));
        nameRl = findViewById(MResource.getIdByName(getApplication(), "id", "name_rl"));
        idLl = findViewById(MResource.getIdByName(getApplication(), "id", "id_ll"));

    }

    private void initListeners() {
        clearNameIv.setOnClickListener(this);
        clearIdIv.setOnClickListener(this);
        clearBankIv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        bankEt.setOnFocusChangeListener(this);
        idEt.setOnFocusChangeListener(this);
        nameEt.setOnFocusChangeListener(this);

        // Watchers go only on editable fields. The same flag test runs separately for the name and
        // for the ID.
        if ("2".equals(SdkState.certificationFlag)) {
            nameFixed = true;
        } else {
            nameEt.addTextChangedListener(new Smc1FirstFieldWatcher(this));
        }

        if ("2".equals(SdkState.certificationFlag)) {
            idFixed = true;
        } else {
            idEt.addTextChangedListener(new Smc1SecondFieldWatcher(this));
        }

        // The card number is always editable, so its watcher is always attached.
        bankEt.addTextChangedListener(new Smc1ThirdFieldWatcher(this));


    }

    /**
     * For flag "2" the name comes from nameTv and the ID from the card store, because the ID row
     * is hidden. Otherwise both come from the edit fields, and a trailing "x" in the ID is
     * upper-cased to "X".
     */
    private void requestCheckCard() {
        if ("2".equals(SdkState.certificationFlag)) {
            psnName = nameTv.getText().toString().trim();
            idNumber = SdkState.getCardStore().getIdNumber();
        } else {
            psnName = nameEt.getText().toString().trim();
            idNumber = idEt.getText().toString().trim().toUpperCase();
        }//psnName idNumber 这里就已经赋值完毕了


        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("cardnumber", bankEt.getText().toString().trim());
        map.put("txntype", "1099");
        map.put("psnname", psnName);
        map.put("idnumber", idNumber);
        map.put("chanid", "002");
        map.put("psnid", SdkState.getCardStore().getPsnId());

        baseAt.show();
        // Smc1CardTypeResult receives the 1099 reply.
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new Smc1CardTypeResult(this));
    }

    /**
     * Passes the trimmed card number, psnName, idNumber, phone and cardType to HZAddSMC3Activity.
     */
    final void openSmc3Activity() {
        Intent intent = new Intent(this, HZAddSMC3Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", bankEt.getText().toString().trim());
        bundle.putString("psnName", psnName);
        bundle.putString("id", idNumber);
        bundle.putString("phone", phone);
        bundle.putString("cardType", cardType);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Passes the same values as openSmc3Activity except phone.
     */
    final void openSmc2Activity() {
        Intent intent = new Intent(this, HZAddSMC2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", bankEt.getText().toString().trim());
        bundle.putString("psnName", psnName);
        bundle.putString("id", idNumber);
        bundle.putString("cardType", cardType);

        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Reads psnName and idNumber, which only requestCheckCard assigns, so it expects that request
     * to have run first. It sends txntype 1003 with an empty txnpwd and verifycode and verifyflag
     * "1".
     */
    final void requestBindCard() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("psnid", SdkState.getCardStore().getPsnId());
        map.put("cardnumber", bankEt.getText().toString().trim());
        map.put("txnpwd", "");
        map.put("txntype", "1003");
        map.put("psnname", psnName);
        map.put("idnumber", idNumber);
        map.put("chanid", "002");
        map.put("verifycode", "");
        map.put("verifyflag", "1");

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new Smc1VerifyResult(this));
    }


    /**
     * Opens the trade-password dialog and passes a Smc1ErrorCallback holding this activity.
     */
    final void showPasswordDialog() {
        PayDialogs.showTradeDialog(baseAt, "输入支付密码", new Smc1ErrorCallback(this));
    }


    /**
     * Sends only reqseq, psnid, txntype 2006 and chanid. Smc1CardListResult receives the reply.
     */
    final void requestQuickAuth() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("psnid", SdkState.getCardStore().getPsnId());
        map.put("txntype", "2006");
        map.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new Smc1CardListResult(this));
    }

    /**
     * Sends the phone field with sendtype "newcard", rand "0" and txntype 2001. Smc1SubmitResult
     * receives the reply.
     */
    final void requestSendSms() {

        Map<String, String> map = new LinkedHashMap<>();
        map.put("reqseq", SdkState.reqSeq);
        map.put("mobile", phone);
        map.put("sendtype", "newcard");
        map.put("email", "");
        map.put("checktype", "");
        map.put("rand", "0");
        map.put("txntype", "2001");
        map.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay-gateway.example/api/sdkPay.do", map, new Smc1SubmitResult(this));
    }

    /**
     * A failing ID check returns at once, so the card number is checked only after the ID passes.
     * For example, a 14-character ID fails the length rule before IdCardValidator2 runs. An
     * 8-digit card number gets the "至少是9位" message.
     */
    private boolean checkInput() {
        boolean flag = false;

        // 身份证号可编辑时才校验
        if (!"2".equals(SdkState.certificationFlag)) {
            if (idEt.length() < 15) {
                PayDialogs.showErrorDialog(baseAt, "身份证号至少15位");
                return flag;
            } else if (!IdCardValidator2.isValidIdCard(idEt.getText().toString().trim())) {
                PayDialogs.showErrorDialog(baseAt, "身份证号不合法");
                return flag;
            }
        }


        if ("".equals(bankEt.getText().toString().trim())) {
            PayDialogs.showErrorDialog(baseAt, "卡号不能为空");
        } else if (bankEt.length() < 9) {
            PayDialogs.showErrorDialog(baseAt, "卡号至少是9位");
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public void onClick(View view) {
        if (view == clearNameIv) {
            nameEt.setText("");

        } else if (view == clearIdIv) {
            idEt.setText("");
        } else if (view == clearBankIv) {
            bankEt.setText("");
        } else if (view == nextBtn) {
            if (checkInput()) {

                if (NetworkUtil.isNetworkAvailable(baseAt)) {
                    // Both branches run only after checkInput and the network check have passed.
                    if (useQuickAuth) {
                        requestQuickAuth();
                    } else {
                        requestCheckCard();
                    }

                } else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络");
                }
            }
        }

    }


    /**
     * The layout is set first so that the views can be found. initData runs last because it
     * changes views that are already looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_addsmc1"));
        initHeadViews();
        initViews();
        initListeners();
        initData();
    }

    /**
     * Acts only when a field gains focus (b is true). It shows that field's clear icon if the
     * field has non-blank text and hides the other two icons. For example, focusing bankEt with
     * "6222" shows clearBankIv only. Losing focus changes nothing.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (view == nameEt) {
            if (b) {
                if ("".equals(nameEt.getText().toString().trim())) {
                    clearNameIv.setVisibility(View.GONE);
                } else {
                    clearNameIv.setVisibility(View.VISIBLE);
                }

                clearIdIv.setVisibility(View.GONE);
                clearBankIv.setVisibility(View.GONE);
            }
        } else if (view == idEt) {
            if (b) {
                if ("".equals(idEt.getText().toString().trim())) {
                    clearIdIv.setVisibility(View.GONE);
                } else {
                    clearIdIv.setVisibility(View.VISIBLE);
                }

                clearNameIv.setVisibility(View.GONE);
                clearBankIv.setVisibility(View.GONE);
            }
        } else if (view == bankEt) {
            if (b) {
                if ("".equals(bankEt.getText().toString().trim())) {
                    clearBankIv.setVisibility(View.GONE);
                } else {
                    clearBankIv.setVisibility(View.VISIBLE);
                }

                clearNameIv.setVisibility(View.GONE);
                clearIdIv.setVisibility(View.GONE);
            }
        }

    }
}
