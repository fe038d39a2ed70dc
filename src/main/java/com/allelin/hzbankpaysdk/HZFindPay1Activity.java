/*
 * Drives a screen for resetting the payment password, using card holder data from
 * SdkState.getCardStore(). The user confirms the stored ID number, requests an SMS code sent to
 * the stored mobile and enters the new payment password twice. onCreate binds views and listeners
 * before initTimerAndPhone, which disables the next button and shows the mobile masked. The code
 * button checks only the ID number before requesting the SMS, while the next button checks every
 * field and posts the reset. Both requests use SdkState.reqSeq and the same endpoint; the reset
 * sends pwdtype "1" with paypwd filled, where the login-password reset sends pwdtype "2" with
 * loginpwd filled.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.DalreLiaConfig;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.SmsCountDownTimer;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZFindPay1Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView headBack;
    private TextView headTitle;
    private TextView backText;

    EditText idEdit;
    EditText codeEdit;
    DalreLiaEdit payPassEdit;
    DalreLiaEdit confirmPassEdit;
    ImageView clearIdIcon;
    ImageView clearCodeIcon;
    ImageView clearPayPassIcon;
    ImageView clearConfirmPassIcon;
    private TextView phoneText;
    private Button codeButton;
    Button nextButton;

    /**
     * The card-store mobile captured in initTimerAndPhone, used here only to build the masked
     * display.
     */
    private String phoneNumber;
    boolean idEntered;
    boolean codeEntered;
    boolean payPassEntered;
    boolean confirmPassEntered;

    SmsCountDownTimer countDownTimer;

    /**
     * Runs last in onCreate because it uses codeButton, nextButton and phoneText. The masking
     * needs a mobile of at least 11 characters: for "13812345678" it keeps characters 0 to 2 and 7
     * to 10, giving "138****5678". A shorter string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private void initTimerAndPhone(){
        countDownTimer = new SmsCountDownTimer(60000, 1000, codeButton, baseAt);
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));

        phoneNumber = SdkState.getCardStore().getMobile();
        String maskPhone = new StringBuilder(phoneNumber.substring(0, 3)).append("****").append(phoneNumber.substring(7, 11)).toString();
        phoneText.setText(maskPhone);
    }

    private void initHeader(){
        headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
        headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
        backText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));

        headBack.setOnClickListener(new FindPay1BackListener(this));
        backText.setOnClickListener(new FindPay1CloseListener(this));
        headTitle.setText("找回支付密码");
    }

    /**
     * The password fields get initTradeKeyboard but, unlike the login-password screen, no
     * scroll-view linking.
     */
    private void bindViews(){
        idEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "id_et"));
        codeEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "code_et"));
        payPassEdit = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "pay_pass_et"));
        confirmPassEdit = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "con_pass_et"));
        DalreLiaConfig.initTradeKeyboard(payPassEdit);
        DalreLiaConfig.initTradeKeyboard(confirmPassEdit);

        clearIdIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx1_iv"));
        clearCodeIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx2_iv"));
        clearPayPassIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx3_iv"));
        clearConfirmPassIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx4_iv"));
        phoneText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "phone_tv"));
        codeButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "code_btn"));
        nextButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "next_btn"));
    }

    /**
     * Clicks and focus for all fields are handled by this activity. Text changes go to four
     * watcher objects that each hold this activity.
     */
    private void bindListeners(){
        clearIdIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        clearPayPassIcon.setOnClickListener(this);
        clearConfirmPassIcon.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        idEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        payPassEdit.setOnFocusChangeListener(this);
        confirmPassEdit.setOnFocusChangeListener(this);
        idEdit.addTextChangedListener(new FindPay1Field1Watcher(this));
        codeEdit.addTextChangedListener(new FindPay1Field2Watcher(this));
        payPassEdit.addTextChangedListener(new FindPay1Field3Watcher(this));
        confirmPassEdit.addTextChangedListener(new FindPay1Field4Watcher(this));
    }

    /**
     * The SMS goes to the card-store mobile rather than to any typed field, with sendtype
     * "getpaypwd" and an empty checktype. Its txntype "2001" is the same one the login-password
     * screen uses for its code request.
     */
    private void requestSendCode(){
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqseq", SdkState.reqSeq);
        paramMap.put("mobile", SdkState.getCardStore().getMobile());
        paramMap.put("sendtype", "getpaypwd");
        paramMap.put("email", "");
        paramMap.put("checktype", "");
        paramMap.put("rand", "0");
        paramMap.put("txntype", "2001");
        paramMap.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do",paramMap, new FindPay1SmsCallback(this));
    }

    /**
     * Posts txntype "2004" with pwdtype "1": paypwd carries payPassEdit.getOutput1 and loginpwd
     * stays empty. psnid and mobile come from the card store. idnumber is the typed field, which
     * checkAllInput has already found equal to the stored ID.
     */
    private void requestResetPay(){
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqseq", SdkState.reqSeq);
        paramMap.put("psnid", SdkState.getCardStore().getPsnId());
        paramMap.put("paypwd", payPassEdit.getOutput1());
        paramMap.put("loginpwd", "");
        paramMap.put("pwdtype", "1");
        paramMap.put("verifycode", codeEdit.getText().toString().trim());
        paramMap.put("mobile", SdkState.getCardStore().getMobile());
        paramMap.put("chanid", "002");
        paramMap.put("idnumber", idEdit.getText().toString().trim());
        paramMap.put("txntype", "2004");

        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do",paramMap, new FindPay1VerifyCallback(this));
    }

    /**
     * Compares the trimmed input with the card store's ID number using String.equals, so case
     * matters: an ID ending in a lowercase "x" fails against a stored uppercase "X". The
     * 15-character minimum counts the untrimmed length.
     */
    private boolean checkIdNumber(){
        boolean result = false;
        if ("".equals(idEdit.getText().toString().trim())){
            PayDialogs.showErrorDialog(baseAt, "身份证号不能为空");
        }
        else if (idEdit.length() < 15){
            PayDialogs.showErrorDialog(baseAt, "身份证号至少为15位");
        }
        else if (!SdkState.getCardStore().getIdNumber().equals(idEdit.getText().toString().trim())){
            PayDialogs.showErrorDialog(baseAt, "身份证号不正确");
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * The order decides which single error appears: the ID checks first, then the 6-character
     * minimum for both passwords and matching getOutput1 values, and only then the code. Example:
     * a valid ID with two different 6-character passwords and an empty code shows the mismatch
     * message, not the empty-code one. The passwords get no blank test and no checkMatch test
     * here.
     */
    private boolean checkAllInput(){
        boolean result = false;
        if ("".equals(idEdit.getText().toString().trim())){
            PayDialogs.showErrorDialog(baseAt, "身份证号不能为空");
        }
        else if (idEdit.length() < 15){
            PayDialogs.showErrorDialog(baseAt, "身份证号至少为15位");
        }
        else if (!SdkState.getCardStore().getIdNumber().equals(idEdit.getText().toString().trim())){
            PayDialogs.showErrorDialog(baseAt, "身份证号不正确");
        }
        else if (payPassEdit.length() < 6){
            PayDialogs.showErrorDialog(baseAt, "支付密码至少为6位");
        }
        else if (confirmPassEdit.length() < 6){
            PayDialogs.showErrorDialog(baseAt, "确认密码至少为6位");
        }
        else if (!payPassEdit.getOutput1().equals(confirmPassEdit.getOutput1())){
            PayDialogs.showErrorDialog(baseAt, "两次密码输入不一致");
        }
        else if ("".equals(codeEdit.getText().toString().trim())){
            PayDialogs.showErrorDialog(baseAt, "验证码不能为空");
        }
        else if (codeEdit.length() < 6){
            PayDialogs.showErrorDialog(baseAt, "验证码必须为6位");
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Validation runs before the network check. Only the ID is validated before a code is
     * requested, and every field is validated before the reset is posted.
     */
    @Override
    public void onClick(View v) {
        if (v == clearIdIcon){
            idEdit.setText("");
        }
        else if (v == clearCodeIcon){
            codeEdit.setText("");
        }
        else if (v == clearPayPassIcon){
            payPassEdit.clear();
        }
        else if (v == clearConfirmPassIcon){
            confirmPassEdit.clear();
        }
        else if (v == codeButton){
            if (checkIdNumber()){
                if (NetworkUtil.isNetworkAvailable(baseAt)){
                    requestSendCode();
                }
                else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络连接");
                }
            }
        }
        else if (v == nextButton){
            if (checkAllInput()){
                if (NetworkUtil.isNetworkAvailable(baseAt)){
                    requestResetPay();
                }
                else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络连接");
                }
            }
        }
    }

    /**
     * setContentView comes first, then views and listeners, and initTimerAndPhone last. Because
     * the masking reads SdkState.getCardStore().getMobile() here, the card store must already hold
     * a mobile when this screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_find_pay1"));
        initHeader();
        bindViews();
        bindListeners();
        initTimerAndPhone();
    }

    /**
     * A gained focus shows that field's own clear icon only when its trimmed text is non-empty and
     * hides the other three. Losing focus leaves every icon as it is.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == idEdit){
            if (hasFocus){
                if ("".equals(idEdit.getText().toString().trim())){
                    clearIdIcon.setVisibility(View.GONE);
                }
                else {
                    clearIdIcon.setVisibility(View.VISIBLE);
                }
                clearCodeIcon.setVisibility(View.GONE);
                clearPayPassIcon.setVisibility(View.GONE);
                clearConfirmPassIcon.setVisibility(View.GONE);
            }
        }
        else if (v == codeEdit){
            if (hasFocus){
                if ("".equals(codeEdit.getText().toString().trim())){
                    clearCodeIcon.setVisibility(View.GONE);
                }
                else {
                    clearCodeIcon.setVisibility(View.VISIBLE);
                }
                clearIdIcon.setVisibility(View.GONE);
                clearPayPassIcon.setVisibility(View.GONE);
                clearConfirmPassIcon.setVisibility(View.GONE);
            }
        }
        else if (v == payPassEdit){
            if (hasFocus){
                if ("".equals(payPassEdit.getText().toString().trim())){
                    clearPayPassIcon.setVisibility(View.GONE);
                }
                else {
                    clearPayPassIcon.setVisibility(View.VISIBLE);
                }
                clearIdIcon.setVisibility(View.GONE);
                clearCodeIcon.setVisibility(View.GONE);
                clearConfirmPassIcon.setVisibility(View.GONE);
            }
        }
        else if (v == confirmPassEdit){
            if (hasFocus){
                if ("".equals(confirmPassEdit.getText().toString().trim())){
                    clearConfirmPassIcon.setVisibility(View.GONE);
                }
                else {
                    clearConfirmPassIcon.setVisibility(View.VISIBLE);
                }
                clearIdIcon.setVisibility(View.GONE);
                clearCodeIcon.setVisibility(View.GONE);
                clearPayPassIcon.setVisibility(View.GONE);
            }
        }
    }
}
