/*
 * Signs a user in with a phone number and a password typed on a DalreLiaEdit keyboard, then routes
 * to the page that asked for the login. onCreate reads activityType and userSystem from the
 * launching intent. init wires the inputs so the login button is enabled only for an 11-character
 * phone and enough password input, and a click validates both fields before getLoginRequestData
 * posts the login. A 9000 reply stores the account in UserSaveDataGlobal and, unless activityType
 * is 100, chains to userInfoRequest, whose reply stores card and flag data and picks the next page
 * or result from mActivityType. Reset-password and register pages open with request code 1001, and
 * a RESULT_OK from them closes this page.
 */
package com.valrobex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.AccountRechargeActivity;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WalletQueryActivity;
import com.valrobex.campuscard.activity.CampusCardActivity;
import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.claims.activity.CardReplace1StepActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.laborunion.activity.LaborUnionActivity;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.LoginRequest;
import com.valrobex.login.response.LoginResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.activity.PersonalCardRechargeActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.request.UserInfoRequest;
import com.valrobex.personalcenter.response.UserInfoResponse;
import com.valrobex.prepay.activity.PrepayActivity;
import com.valrobex.secondclassroom.activity.SecondClassroomActivity;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.activity.VolunteerActivity;
import com.valrobex.walletlossquery.activity.OpenWalletLossActivity;
import com.valrobex.wisdommedica.activity.AppointmentRegisterActivity;
import com.valrobex.wisdommedica.activity.ReportQueryActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 市民卡登录
 */
public class CitizenCardLoginActivity extends BaseActivity {
    /**
     * 登录 确定按钮
     **/
    private Button mBtnLogin;
    /**
     * 用户名输入框
     **/
    private EditText mEtPhone;
    /**
     * 密码输入框
     **/
    private DalreLiaEdit mEtPwd;
    /**
     * 快速登录
     **/
    private TextView mTvFastLogin;
    /**
     * 用户名删除 按钮
     **/
    private LinearLayout mLlDeletePhone;
    /**
     * 登录布局
     **/
    private LinearLayout mLlLogin;
    /**
     * 密码删除 按钮
     **/
    private LinearLayout mLlDeletePwd;
    /**
     * 用户系统
     **/
    private String mUserSystem = "0010";
    /**
     * 页面类型
     **/
    private int mActivityType;

    /**
     * Matches a password that mixes letters and digits: either a leading letter with a digit
     * somewhere after it, or a leading digit with a letter after it, each followed by one or more
     * alphanumerics, so at least two characters. For example, a1b2 fits the first branch and 9x
     * the second, while abcdef and 123456 fit neither.
     */
    private final String mPwdFormatted = "[a-zA-Z](?=.*?[0-9].*?)[a-zA-Z0-9]+|[0-9](?=.*?[a-zA-Z].*?)[a-zA-Z0-9]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_card_login);
        Intent getIntent = getIntent();
        if (getIntent != null) {
            // activityType selects the post-login route in userInfoRequest; a missing extra gives
            // 1000, which matches no branch there and so ends with RESULT_OK.
            mActivityType = getIntent.getIntExtra("activityType", 1000);
            String userSystem = getIntent.getStringExtra("userSystem");
            // Without a userSystem extra the default 0010 stays; the value is sent with the login
            // and decides the source label in LoginFrom.
            if (userSystem != null) {
                mUserSystem = userSystem;
            }
        }
        init();
    }

    /**
     * Binds the views and click handlers, configures the password field, and attaches one shared
     * text watcher to both inputs; it must run after setContentView so findViewById finds the
     * layout's views.
     */
    public void init() {
        mLlLogin = (LinearLayout) findViewById(R.id.ll_login);
        ImageView iV_x = (ImageView) findViewById(R.id.iv_x);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (DalreLiaEdit) findViewById(R.id.et_pwd);
        mLlDeletePhone = (LinearLayout) findViewById(R.id.ll_delete_phone);
        mLlDeletePwd = (LinearLayout) findViewById(R.id.ll_delete_pwd);
        TextView tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);

        iV_x.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        // 设置默认选中状态
        setSelectedState(false);

        // Starts dimmed and disabled, the same state the text watcher sets while the inputs are
        // incomplete.
        mBtnLogin.setAlpha(0.3f);
        mLlDeletePhone.setOnClickListener(this);
        mLlDeletePwd.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        // Configures the password keyboard: fixed key order, at most 20 characters, each typed
        // character filtered by setInputRegex, and the whole entry checked against mPwdFormatted
        // when checkMatch runs on login.
        mEtPwd.setClip(false);
        mEtPwd.setCipherKey("01010101010101010101010101010101");
        mEtPwd.setWatchOutside(true);
        mEtPwd.setButtonPressAnim(true);
        mEtPwd.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);    // 键盘不随机排序
        mEtPwd.setMaxLength(20);
        mEtPwd.setInputRegex("[0-9|a-z|A-Z]");
        mEtPwd.setMatchRegex(mPwdFormatted);

        // Builds the keyboard and gives it mLlLogin as its scroll view.
        mEtPwd.initDalreLiaKeyBoard();
        mEtPwd.needScrollView(true);
        mEtPwd.setScrollView(mLlLogin);

        ETTextChangedListener textChangedListener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Enables the button only when the phone text is exactly 11 characters and
                // getOutput3 is above 5, so 6 passes and 5 keeps it disabled; this is only a UI
                // gate, since the click handler validates both fields again.
                if (mEtPhone.getText().length() == 11 && mEtPwd.getOutput3() > 5) {
                    mBtnLogin.setAlpha(1.0f);
                    setSelectedState(true);
                } else {
                    setSelectedState(false);
                    mBtnLogin.setAlpha(0.3f);
                }
                // Each delete button shows only while its field has content, so clearing a field
                // also hides its button.
                mLlDeletePhone.setVisibility(mEtPhone.getText().length() > 0 ? View.VISIBLE : View.GONE);
                mLlDeletePwd.setVisibility(mEtPwd.getOutput3() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        // The same watcher serves both fields, so typing in either one re-evaluates the combined
        // state.
        mEtPhone.addTextChangedListener(textChangedListener);
        mEtPwd.addTextChangedListener(textChangedListener);

        // Runs after the watcher is attached, so prefilling the last user name also updates the
        // phone delete button and the button state.
        if (UserSaveDataGlobal.getLastUserName() != null) {
            mEtPhone.setText(UserSaveDataGlobal.getLastUserName());
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is reused by the branches that open the reset or register page.
        Intent inten = new Intent();
        super.onClick(v);
        switch (v.getId()) {
            // 手机号删除
            case R.id.ll_delete_phone:
                mEtPhone.setText("");
                break;
            // 密码删除
            case R.id.ll_delete_pwd:
                mEtPwd.clear();
                break;
            case R.id.iv_x:
                finish();
                break;
            case R.id.btn_login:
                // Phone and password failures show the same toast, so the user is not told which
                // of the two was wrong.
                if (!StringUtil.isMobileNumber(mEtPhone.getText().toString())) {
                    showToast(getString(R.string.Input_error_phone_or_psw));
                    break;
                }
                if (!mEtPwd.checkMatch()) {
                    showToast(getString(R.string.Input_error_phone_or_psw));
                    break;
                }
                // Posts the login first, then records the login source; the analytics event is
                // sent whatever the server later answers.
                getLoginRequestData();
                LoginFrom(mUserSystem);
                break;
            case R.id.tv_forget_password:
                // 忘记密码
                inten.setClass(getActivity(), RegisterOrFindoutPasswordActivity.class);
                // verify 0 opens the shared page in reset-password mode, while the register branch
                // below passes 1. Request code 1001 lets onActivityResult close this page when
                // that page returns RESULT_OK.
                inten.putExtra("verify", "0");
                inten.putExtra("userSystem", mUserSystem);
                // 页面跳转
                startActivityForResult(inten, 1001);
                break;
            case R.id.tv_register:
                inten.setClass(getActivity(), RegisterOrFindoutPasswordActivity.class);
                inten.putExtra("verify", "1");
                // Any userSystem containing 0010, such as 001003, is collapsed to plain 0010 for
                // registration, while others such as 0011 pass unchanged. The forgot-password
                // branch above passes mUserSystem as is.
                if (mUserSystem.contains("0010")) {
                    inten.putExtra("userSystem", "0010");
                } else {
                    inten.putExtra("userSystem", mUserSystem);
                }
                startActivityForResult(inten, 1001);
                break;
            default:
                break;
        }
    }

    /**
     * Returns this activity; the methods here use it as the context for intents and network
     * checks.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 设置登录按钮是否可以点击
     */
    private void setSelectedState(boolean iSelected) {
        // Only toggles enabling; callers set the matching alpha separately.
        mBtnLogin.setEnabled(iSelected);
    }

    /**
     * 收到 iFinish 标记时关闭页面
     **/
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying iFinish 1 closes this page; any other value, or no extra (read as
        // 0), leaves it open.
        int iFinish = intent.getIntExtra("iFinish", 0);
        if (iFinish == 1) {
            finish();
        }
    }

    /**
     * 组装登录请求并发送
     */
    private void getLoginRequestData() {
        String funcode = "62031";
        String userName = mEtPhone.getText().toString();
        // The password sent to the server comes from getOutput1 of the DalreLiaEdit field, not
        // from plain getText.
        String password = mEtPwd.getOutput1();
        String userSystem = mUserSystem;
        LoginRequest loginRequest = new LoginRequest(funcode, userName, password, userSystem);
        // LoginRequest is passed as the JSONObject body. The wait dialog shown next is dismissed
        // at the start of the response listener or in onErrorResponseSupplemental.
        loginRequest("https://mobapp.cardservice.example/web_app/AppServlet3_4", loginRequest);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 登录功能
     */
    private void loginRequest(String url, JSONObject arg) {
        // TypeToken captures LoginResponse as a runtime Type so the JSON reply can be parsed into
        // that class.
        Type type = new TypeToken<LoginResponse>() {
        }.getType();
        CustomJsonRequest<LoginResponse> customRequest = new CustomJsonRequest<LoginResponse>(Request.Method.POST, url, arg.toString(), null, null, type, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    // Prefixing an empty string turns a null message into the text null, so the
                    // contains check below cannot throw.
                    String retMsg = "" + response.getRetMsg();
                    // 9000 is the success code; the account fields are stored before any further
                    // request so later pages can read them.
                    if ("9000".equals(retCode)) {
                        UserSaveDataGlobal.setPushId(response.getPushId());
                        setJPushAlias(CitizenCardLoginActivity.this, UserSaveDataGlobal.getPushId());
                        UserSaveDataGlobal.setLoginState(true);
                        UserSaveDataGlobal.setName(response.getName());
                        UserSaveDataGlobal.setIdNo(response.getIdNo());
                        UserSaveDataGlobal.setSmid(response.getSmid());
                        UserSaveDataGlobal.setUserLevel(Integer.parseInt(response.getUserLevel()));
                        UserSaveDataGlobal.setUsername(mEtPhone.getText().toString());
                        UserSaveDataGlobal.setMobile(mEtPhone.getText().toString());
                        // The phone is saved as the last user name, which init prefills on the
                        // next visit.
                        UserSaveDataGlobal.setLastUserName(mEtPhone.getText().toString());
                        UserSaveDataGlobal.setUserId(response.getUserId());
                        // activityType 100 needs only the login, so it returns RESULT_OK at once;
                        // every other type fetches user info, and that reply finishes the page.
                        if (mActivityType != 100) {
                            getUserInfoRequestData();
                        } else {
                            dismissProcessDialog();
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        dismissProcessDialog();
                        showToast(retMsg);
                        // When the server message contains the reset string, the reset-password
                        // page opens with code 1001, using the same 0010 collapsing as register.
                        if (retMsg.contains(getString(R.string.reset))) {
                            Intent inten = new Intent();
                            inten.setClass(getActivity(), RegisterOrFindoutPasswordActivity.class);
                            inten.putExtra("verify", "0");
                            if (mUserSystem.contains("0010")) {
                                inten.putExtra("userSystem", "0010");
                            } else {
                                inten.putExtra("userSystem", mUserSystem);
                            }
                            // 页面跳转（请求码，这个主要使用在Result的时候使用的）
                            startActivityForResult(inten, 1001);
                        }
                    }
                }
            }
        }, errorListener, mRequestTag);
        // Queued on the shared requestQueue under mRequestTag, with the base errorListener
        // handling failures.
        requestQueue.add(customRequest);
    }

    // 请求出错时关闭等待框
    @Override
    public void onErrorResponseSupplemental() {
        // Closes the wait dialog when the base class reports a request error, so it does not stay
        // up after a failed call.
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
    }

    // 获取会员信息
    protected void getUserInfoRequestData() {
        // With no network only a toast is shown, and the page stays open without the user info
        // step.
        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            UserInfoRequest userInfoRequest = new UserInfoRequest();
            userInfoRequest("https://mobapp.cardservice.example/web_app/AppServlet3_4", userInfoRequest);
            showProcessDialog(getString(R.string.wait));
        }
    }

    /**
     * 获取登录信息功能
     */
    private void userInfoRequest(String url, JSONObject arg) {
        Type type = new TypeToken<UserInfoResponse>() {
        }.getType();
        CustomJsonRequest<UserInfoResponse> customRequest = new CustomJsonRequest<UserInfoResponse>(Request.Method.POST, url, arg.toString(), null, null, type, new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode)) {
                        // Each flag is stored only when non-blank, so a blank field keeps whatever
                        // value was saved before.
                        if (StringUtil.isNotBlank(response.getPwdSet())) {
                            UserSaveDataGlobal.setHasPayPwd(response.getPwdSet());
                        }
                        if (StringUtil.isNotBlank(response.getNetUserForSfzCheck())) {
                            UserSaveDataGlobal.setHasMainAccount(response.getNetUserForSfzCheck());
                        }
                        if (StringUtil.isNotBlank(response.getCertificationFlag())) {
                            UserSaveDataGlobal.setCertificationFlag(response.getCertificationFlag());
                        }
                        List<Card> userCardList = response.getCards();
                        // Every card of type 02 overwrites the citizen card number, so with
                        // several such cards the last one wins; with none the saved number is
                        // untouched.
                        if (userCardList != null && userCardList.size() > 0) {
                            for (Card card : userCardList) {
                                if ("02".equals(card.getCard_type())) {
                                    UserSaveDataGlobal.setUserCitizenCardNo(card.getCard_no());
                                }
                            }
                        }
                        // The list is stored even when it is null or empty.
                        UserSaveDataGlobal.setUserCardList(userCardList);
                        Intent intent = new Intent();
                        // When this intent starts a page, CLEAR_TOP with SINGLE_TOP reuses an
                        // existing instance of that page in the task instead of stacking a new
                        // one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Types 20 and 21 need user level 1 by determineUserLevel, and failing
                        // sends the user to real-name authentication with the type passed on. A
                        // session id of 0 first triggers getSessionIdRequest, and the target page
                        // opens only in its onSessionChange callback.
                        if (mActivityType == 20) {// 预约挂号
                            if (!determineUserLevel(1)) {
                                intent.setClass(getActivity(), RealNameAuthenticationActivity.class);
                                intent.putExtra("activityType", mActivityType);
                                startActivity(intent);
                            } else {
                                if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                                    getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                                        @Override
                                        public void onSessionChange() {
                                            Intent tent = new Intent();
                                            tent.setClass(getActivity(), AppointmentRegisterActivity.class);
                                            startActivity(tent); // 页面跳转
                                        }
                                    });
                                } else {
                                    intent.setClass(getActivity(), AppointmentRegisterActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else if (mActivityType == 21) {//报告查询
                            if (!determineUserLevel(1)) {
                                intent.setClass(getActivity(), RealNameAuthenticationActivity.class);
                                intent.putExtra("activityType", mActivityType);
                                startActivity(intent);
                            } else {
                                if ("0".equals(UserSaveDataGlobal.getSessionid())) {
                                    getSessionIdRequest(getString(R.string.wisdom_medical_login_tips), new SessionChange() {
                                        @Override
                                        public void onSessionChange() {
                                            Intent tent = new Intent();
                                            tent.setClass(getActivity(), ReportQueryActivity.class);
                                            startActivity(tent); // 页面跳转
                                        }
                                    });
                                } else {
                                    intent.setClass(getActivity(), ReportQueryActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else if (mActivityType == 31) {// 用户卡充值
                            // setResult(100, intent) hands the caller an intent naming the page to
                            // open instead of opening it here; types 30, 50 and 60 do the same.
                            intent.setClass(getActivity(), PersonalCardRechargeActivity.class);
                            setResult(100, intent);
                        } else if (mActivityType == 110) {//钱包挂失
                            intent.setClass(getActivity(), OpenWalletLossActivity.class);
                            startActivity(intent);
                        } else if (mActivityType == 30) {// 账户充值
                            intent.setClass(getActivity(), AccountRechargeActivity.class);
                            setResult(100, intent);
                        } else if (mActivityType == 50) {// 校园第二课堂
                            intent.setClass(getActivity(), SecondClassroomActivity.class);
                            setResult(100, intent);
                        } else if (mActivityType == 51) {
                            // Types 51, 52, 14 and 42, and any type not listed, only report
                            // RESULT_OK.
                            setResult(RESULT_OK);
                        } else if (mActivityType == 52) {
                            setResult(RESULT_OK);
                        } else if (mActivityType == 60) {// 账户余额查询
                            intent.setClass(getActivity(), WalletQueryActivity.class);
                            setResult(100, intent);
                        } else if (mActivityType == 14) {
                            setResult(RESULT_OK);
                        } else if (mActivityType == 40) {// 用户预付款
                            intent.setClass(getActivity(), PrepayActivity.class);
                            startActivity(intent);
                        } else if (mActivityType == 41) {// 用户预付款
                            // Types 41 and 71 use toActivityClearTop, while 40 and 70 start the
                            // flagged intent.
                            toActivityClearTop(PrepayActivity.class);
                        } else if (mActivityType == 42) {
                            setResult(RESULT_OK);
                        } else if (mActivityType == 70) {// 志愿者
                            intent.setClass(getActivity(), VolunteerActivity.class);
                            startActivity(intent);
                        } else if (mActivityType == 71) {// 志愿者
                            toActivityClearTop(VolunteerActivity.class);
                        } else if (mActivityType == 72) {// 制卡申领
                            intent.setClass(getActivity(), CardApply1StepActivity.class);
                            startActivity(intent);
                        } else if (mActivityType == 73) {// 补卡
                            intent.setClass(getActivity(), CardReplace1StepActivity.class);
                            startActivity(intent);
                        } else if (mActivityType == 90) {// 工会
                            intent.setClass(getActivity(), LaborUnionActivity.class);
                            startActivity(intent);
                        } else if (mActivityType == 91) { // 校园卡
                            intent.setClass(getActivity(), CampusCardActivity.class);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                    } else {
                        showToast(retMsg);
                    }
                    // finish runs after every 9000 branch and after a non-9000 reply, so the page
                    // closes once user info is answered; a null response leaves it open.
                    finish();
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(customRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1001, the reset or register page, closes the login page; any
        // other result keeps it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:// 重置密码成功后回调
                    finish();
                    break;
            }
        }
    }

    /**
     * 统计用户登录来源
     */
    private void LoginFrom(String userSystem) {
        // Maps userSystem codes to a source label for the LOGIN_FROM analytics event; codes
        // outside the list, including the default 0010, return without sending anything.
        HashMap<String, String> map = new HashMap<String, String>();
        if ("0011".equals(userSystem)) {// 钱包查询
            map.put("from", "WalletQuery");
        } else if ("0012".equals(userSystem)) {// 账户充值
            map.put("from", "AccountRecharge");
        } else if ("0004".equals(userSystem)) {// 校园健身
            map.put("from", "CampusFitness");
        } else if ("0005".equals(userSystem)) {// 校园第二课堂
            map.put("from", "SecondClassroom");
        } else if ("0013".equals(userSystem)) {// 理赔查询
            map.put("from", "ClaimsQuery");
        } else if ("0020".equals(userSystem)) {// 慧医
            map.put("from", "WisdomMedica");
        } else if ("0014".equals(userSystem)) {// 钱包挂失
            map.put("from", "ReportLoss");
        } else if ("001001".equals(userSystem)) {
            map.put("from", "PersonalCenter_Login");
        } else if ("001002".equals(userSystem)) {
            map.put("from", "PersonalCenter_Account");
        } else if ("001003".equals(userSystem)) {
            map.put("from", "PersonalCenter_MyCard");
        } else if ("001004".equals(userSystem)) {
            map.put("from", "PersonalCenter_SecurityCenter");
        } else {
            return;
        }
        MobclickAgent.onEvent(getActivity(), UmengEventId.LOGIN_FROM, map);
    }
}
