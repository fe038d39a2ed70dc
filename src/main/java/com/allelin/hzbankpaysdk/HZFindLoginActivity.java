/*
 * Drives a screen for resetting the login password: the user picks an identity type on a spinner,
 * then enters an ID number or user name, a verification code and the new password twice. onCreate
 * sets up the header, views, listeners, the countdown timer and the spinner adapter in a fixed
 * order. onItemSelected sets identityType, which both validation methods read. The code button
 * validates only the identity and posts a login-name lookup. The confirm button validates every
 * field and posts the reset request using psnId and mobile held in fields. Every request posts to
 * the same endpoint with SdkState.reqSeq and is told apart by its txntype.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.IdCardValidator2;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.DalreLiaConfig;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.SmsCountDownTimer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HZFindLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

    private ScrollView scrollView;
    private LinearLayout loginLayout;

    private ImageView headBack;
    private TextView headTitle;
    private TextView backText;

    private RelativeLayout userLayout;
    private Spinner typeSpinner;
    TextView hintText;
    EditText userEdit;
    EditText codeEdit;
    DalreLiaEdit loginPassEdit;
    DalreLiaEdit confirmPassEdit;
    ImageView clearUserIcon;
    ImageView clearCodeIcon;
    ImageView clearLoginPassIcon;
    ImageView clearConfirmPassIcon;
    private Button codeButton;
    Button confirmButton;

    boolean userEntered;
    boolean codeEntered;
    boolean loginPassEntered;
    boolean confirmPassEntered;

    SmsCountDownTimer countDownTimer;

    /**
     * Sent by submitReset as the psnid and mobile parameters, exactly as the fields hold them at
     * that moment.
     */
    String psnId;
    String mobile;
    /**
     * 0 selects ID-card mode and 1 selects user-name mode. Only onItemSelected writes it, and
     * checkIdentity and checkAllInput read it. Its default of 0 matches spinner position 0.
     */
    private int identityType;

    /**
     * Index 0 names the ID-card mode and index 1 the user-name mode, the same order in which
     * onItemSelected maps positions to identityType.
     */
    List<String> typeLabels = Arrays.asList("身份证", "用户名");

    private CardSpinnerAdapter spinnerAdapter;

    /**
     * Runs last in onCreate because it uses codeButton, confirmButton, hintText and typeSpinner,
     * which are null until bindViews. The confirm button starts disabled with the gray background,
     * so the confirm branch of onClick cannot fire until something enables it again.
     */
    private void initTimerAndSpinner(){
        countDownTimer = new SmsCountDownTimer(60000, 1000, codeButton, baseAt);
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
        hintText.setText("");

        spinnerAdapter = new CardSpinnerAdapter(this);
        // The adapter is set after bindListeners, so the item-selected listener is already
        // attached when the spinner receives its items.
        typeSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * The back arrow and the back text each get their own listener object, and each object holds
     * this activity.
     */
    private void initHeader(){
        headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
        headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
        backText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));

        headBack.setOnClickListener(new FindLoginBackListener(this));
        backText.setOnClickListener(new FindLoginCloseListener(this));
        headTitle.setText("找回登录密码");
    }

    private void bindViews(){
        scrollView = (ScrollView) findViewById(MResource.getIdByName(getApplication(), "id", "login_sl"));
        loginLayout = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "login_ll"));

        userLayout = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id", "user_rl"));
        typeSpinner = (Spinner) findViewById(MResource.getIdByName(getApplication(), "id", "user_sp"));
        hintText = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "hint_tv"));
        userEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "user_et"));
        codeEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "code_et"));
        loginPassEdit = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "login_pass_et"));
        // Both password fields are linked to loginLayout as their scroll target and set up through
        // DalreLiaConfig.initTradeKeyboard before bindListeners attaches focus and text listeners
        // to them.
        loginPassEdit.needScrollView(true);
        loginPassEdit.setScrollView(loginLayout);
        DalreLiaConfig.initTradeKeyboard(loginPassEdit);
        confirmPassEdit = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "con_pass_et"));
        confirmPassEdit.needScrollView(true);
        confirmPassEdit.setScrollView(loginLayout);
        DalreLiaConfig.initTradeKeyboard(confirmPassEdit);

        // The four clear icons are looked up by the ids xx2 to xx5. After onFocusChange handles a
        // focus gain, at most one of them is visible.
        clearUserIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx2_iv"));
        clearCodeIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx3_iv"));
        clearLoginPassIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx4_iv"));
        clearConfirmPassIcon = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx5_iv"));
        codeButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "code_btn"));
        confirmButton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "confirm_btn"));
    }

    /**
     * Needs bindViews to have run, because every view here is dereferenced. The activity handles
     * clicks and focus for all four fields itself, while text changes go to four separate watcher
     * objects that each receive this activity.
     */
    private void bindListeners(){
        clearUserIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        clearLoginPassIcon.setOnClickListener(this);
        clearConfirmPassIcon.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        userEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        loginPassEdit.setOnFocusChangeListener(this);
        confirmPassEdit.setOnFocusChangeListener(this);
        typeSpinner.setOnItemSelectedListener(this);
        userEdit.addTextChangedListener(new FindLoginNameWatcher(this));
        codeEdit.addTextChangedListener(new FindLoginCodeWatcher(this));
        loginPassEdit.addTextChangedListener(new FindLoginPassWatcher(this));
        confirmPassEdit.addTextChangedListener(new FindLoginConfirmPassWatcher(this));
    }

    /**
     * Validates only the identity field, for the code button. Checks stop at the first failure,
     * which shows one error dialog and returns false. In ID mode the blank test trims, but the
     * length test counts raw characters, so 14 digits plus a space pass it and are left to
     * IdCardValidator2, which gets the trimmed text. A 15-character entry such as
     * "110101800101001" passes both early checks and is decided by IdCardValidator2. User-name
     * mode only rejects blank input.
     */
    private boolean checkIdentity(){
        boolean result = false;
        if (identityType == 0){
            if ("".equals(userEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "身份证号不能为空");
            }
            else if (userEdit.length() < 15){
                PayDialogs.showErrorDialog(baseAt, "身份证长度不能小于15位");
            }
            else if (!IdCardValidator2.isValidIdCard(userEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "身份证号不合法");
            }
            else {
                result = true;
            }
        }
        else {
            if ("".equals(userEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "用户名不能为空");
            }
            else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Repeats the identity checks of checkIdentity, then walks the code and password checks in
     * order and shows only the first failure. Example: with a valid identity, the code "12345" has
     * length 5, which is less than 6, so the six-digit message appears and false is returned
     * before any password is examined.
     */
    private boolean checkAllInput(){
        boolean result = false;
        if (identityType == 0){
            if ("".equals(userEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "身份证号不能为空");
            }
            else if (userEdit.length() < 15){
                PayDialogs.showErrorDialog(baseAt, "身份证长度不能小于15位");
            }
            else if (!IdCardValidator2.isValidIdCard(userEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "身份证号不合法");
            }
            else {
                result = true;
            }
        }
        else {
            if ("".equals(userEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "用户名不能为空");
            }
            else {
                result = true;
            }
        }

        // result serves as the gate: true here means the identity passed. It is set to false again
        // so that only the final else can return true.
        if (result){
            result = false;
            if ("".equals(codeEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "验证码不能为空");
            }
            else if (codeEdit.length() < 6){
                PayDialogs.showErrorDialog(baseAt, "验证码必须为6位");
            }
            else if ("".equals(loginPassEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "登录密码不能为空");
            }
            else if (loginPassEdit.length() < 8){
                PayDialogs.showErrorDialog(baseAt, "登录密码不能小于8位");
            }
            else if (!loginPassEdit.checkMatch()){
                PayDialogs.showErrorDialog(baseAt, "登录密码由字母和数字组成");
            }
            else if ("".equals(confirmPassEdit.getText().toString().trim())){
                PayDialogs.showErrorDialog(baseAt, "确认密码不能为空");
            }
            else if (confirmPassEdit.length() < 8){
                PayDialogs.showErrorDialog(baseAt, "确认密码不能小于8位");
            }
            else if (!confirmPassEdit.checkMatch()){
                PayDialogs.showErrorDialog(baseAt, "确认密码由字母和数字组成");
            }
            else if (!confirmPassEdit.getOutput1().equals(loginPassEdit.getOutput1())){
                PayDialogs.showErrorDialog(baseAt, "两次密码输入不一致");
            }
            else {
                result = true;
            }
        }
        return result;
    }

    // Looks up the account by the entered login name
    private void queryLoginName(){
        // LinkedHashMap keeps insertion order, so the parameters are posted in the order they are
        // put here. mobile and verifyCode are sent empty, and the user field is sent as loginname
        // with flag "2" and txntype "2003" whichever identity type is selected.
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqseq", SdkState.reqSeq);
        paramMap.put("mobile", "");
        paramMap.put("verifyCode", "");
        paramMap.put("loginname", userEdit.getText().toString().trim());
        paramMap.put("flag", "2");
        paramMap.put("txntype", "2003");
        paramMap.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do",paramMap, new FindLoginQueryCallback(this));
    }

    /**
     * Package-visible, so other classes in this package can call it. It posts txntype "2001" with
     * sendtype "getpass" and takes the mobile parameter from the trimmed text of the user field.
     */
    final void sendVerifyCode(){
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqseq", SdkState.reqSeq);
        paramMap.put("mobile", userEdit.getText().toString().trim());
        paramMap.put("sendtype", "getpass");
        paramMap.put("email", "");
        paramMap.put("checktype", "1");
        paramMap.put("rand", "0");
        paramMap.put("txntype", "2001");
        paramMap.put("chanid", "002");

        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do",paramMap, new FindLoginSmsCallback(this));
    }

    /**
     * Sends the reset with txntype "2004" and pwdtype "2". The new password goes in loginpwd,
     * taken from getOutput1, while paypwd stays empty. The trimmed user field goes as idnumber in
     * either identity mode.
     */
    private void submitReset(){
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("reqseq", SdkState.reqSeq);
        paramMap.put("psnid", psnId);
        paramMap.put("paypwd", "");
        paramMap.put("loginpwd", loginPassEdit.getOutput1());
        paramMap.put("pwdtype", "2");
        paramMap.put("verifycode", codeEdit.getText().toString().trim());
        paramMap.put("mobile", mobile);
        paramMap.put("chanid", "002");
        paramMap.put("idnumber", userEdit.getText().toString().trim());
        paramMap.put("txntype", "2004");

        baseAt.show();
        baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do",paramMap, new FindLoginResetCallback(this));
    }

    /**
     * Dispatches by comparing the clicked view with the stored views. Each clear icon empties its
     * field, and the password fields use clear() because they are DalreLiaEdit. For the code and
     * confirm buttons, field validation runs before the network check, so an invalid entry reports
     * its error even when offline. A request is posted only when both checks pass.
     */
    @Override
    public void onClick(View v) {
        if (v == clearUserIcon){
            userEdit.setText("");
        }
        else if (v == clearCodeIcon){
            codeEdit.setText("");
        }
        else if (v == clearLoginPassIcon){
            loginPassEdit.clear();
        }
        else if (v == clearConfirmPassIcon){
            confirmPassEdit.clear();
        }
        else if (v == codeButton){
            if (checkIdentity()){
                if (NetworkUtil.isNetworkAvailable(baseAt)){
                    // The hint text is blanked before each lookup request.
                    hintText.setText("");
                    queryLoginName();
                }
                else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络");
                }
            }
        }
        else if (v == confirmButton){
            if (checkAllInput()){
                if (NetworkUtil.isNetworkAvailable(baseAt)){
                    submitReset();
                }
                else {
                    PayDialogs.showErrorDialog(baseAt, "请检查网络");
                }
            }
        }
    }

    /**
     * setContentView must come first so that findViewById in the helpers finds the views.
     * bindViews must run before bindListeners and initTimerAndSpinner, which dereference the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_find_login"));
        initHeader();
        bindViews();
        bindListeners();
        initTimerAndSpinner();
    }

    /**
     * Position 0 switches to ID-card mode with an 18-character limit, and every other position
     * switches to user-name mode with a 30-character limit. setFilters replaces the whole filter
     * array, so switching back and forth never stacks limits. The text already in the field is
     * left in place.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0){
            userEdit.setHint("请输入身份证");
            InputFilter[] filters = {new InputFilter.LengthFilter(18)};
            userEdit.setFilters(filters);

            identityType = 0;
        }
        else {
            userEdit.setHint("请输入用户名");
            InputFilter[] filters = {new InputFilter.LengthFilter(30)};
            userEdit.setFilters(filters);

            identityType = 1;
        }
    }

    /**
     * Leaves identityType and the user field's hint and filters as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only focus gains have an effect. The focused field's clear icon shows when its trimmed text
     * is non-empty, and the other three icons are hidden. Losing focus changes nothing. Example:
     * focusing codeEdit while it holds "123" shows clearCodeIcon and hides the user icon and both
     * password icons.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == userEdit){
            if (hasFocus){
                if ("".equals(userEdit.getText().toString().trim())){
                    clearUserIcon.setVisibility(View.GONE);
                }
                else {
                    clearUserIcon.setVisibility(View.VISIBLE);
                }
                clearCodeIcon.setVisibility(View.GONE);
                clearLoginPassIcon.setVisibility(View.GONE);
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
                clearUserIcon.setVisibility(View.GONE);
                clearLoginPassIcon.setVisibility(View.GONE);
                clearConfirmPassIcon.setVisibility(View.GONE);
            }
        }
        else if (v == loginPassEdit){
            if (hasFocus){
                if ("".equals(loginPassEdit.getText().toString().trim())){
                    clearLoginPassIcon.setVisibility(View.GONE);
                }
                else {
                    clearLoginPassIcon.setVisibility(View.VISIBLE);
                }
                clearUserIcon.setVisibility(View.GONE);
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
                clearUserIcon.setVisibility(View.GONE);
                clearCodeIcon.setVisibility(View.GONE);
                clearLoginPassIcon.setVisibility(View.GONE);
            }
        }
    }
}
