/*
 * Runs a card top-up screen with two modes, kept in mReportLossType and switched by select(): mode
 * 0 pays with a recharge card (card number, 10-digit recharge-card number and an 8-digit
 * password), and mode 1 pays by bank for a typed or preset amount. Every field edit ends in
 * afterTextChanged, which enables the recharge button only when the current mode's inputs pass its
 * length checks. In mode 0 a button press runs a chain of server calls: a card status query, a
 * verify request (funCode 2017), a confirmation dialog, then the recharge request (2016), and
 * finally the result page. In mode 1 the press first checks the amount locally (1 to 5000), then
 * sends a card check (4006) and an order request (6327), and passes the returned order to the
 * payment SDK. The payment result comes back as a "result-data" broadcast that PayResultBroadcast
 * turns into a call to the result page.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.common.OneClickController;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.request.accountrecharge.RechargeableCardRechargeRequest;
import com.valrobex.net.bean.response.accountrecharge.OrderNoResponse;
import com.valrobex.net.bean.response.accountrecharge.RechargeResponse;
import com.valrobex.net.bean.response.accountrecharge.VerifyScratchCardResponse;
import com.valrobex.pay.activity.PayBaseActivity;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.view.SMKClearEditText;
import com.valrobex.view.SMKClearEditTextWithHistoryPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRechargeActivity extends PayBaseActivity {
    /**
     * Intent extra key read in onCreate; when the extra is absent, getStringExtra stores null in
     * mActivityType and the "" default is replaced.
     */
    public static final String EXTRA_ACTIVITY_TYPE = "activityType";

    private View mVLeft;
    private View mVRight;
    private LinearLayout mLlRechargeCard;
    private TextView mTvRechargeCard;
    private LinearLayout mLlBankCard;
    private LinearLayout mLlBankHistory;
    private TextView mTvBankCard;
    private EditText mEtBankCard;
    private EditText mEtBankMoney;
    private SMKClearEditTextWithHistoryPopWindow mEtRechargeCard;
    private SMKClearEditText mEtRechargeCardNo;
    private DalreLiaEdit mEtRechargeCardPassword;
    private TextView mTvBanktMoney50;
    private TextView mTvBanktMoney100;
    private TextView mTvBanktMoney200;
    private TextView mTvBanktMoney300;
    private TextView mTvBanktMoney500;
    private TextView mTvBanktMoney1000;
    private Button mBtnRecharge;
    private TextView mTvTips;

    /**
     * Mode selector that onClick and afterTextChanged branch on; only select() changes it, and it
     * does nothing when asked for the mode already active.
     */
    private int mReportLossType = 0; // 0:充值卡  1：银行卡
    private TextWatcher mCharTextWatcher;
    /**
     * The six preset amount views in fixed order (indices 0 to 5 for 50, 100, 200, 300, 500,
     * 1000), filled in initView and indexed by mLastPosition and mCurPosition.
     */
    private TextView[] mTvMoneys = new TextView[6];
    /**
     * Index passed to the previous selectBankRechargeMoney call, -1 before the first tap; used to
     * deselect the old preset or to toggle the same one.
     */
    private int mLastPosition = -1;
    /**
     * Set by onClick before selectBankRechargeMoney is called; afterTextChanged uses it to
     * deselect that preset when the amount is cleared or typed by hand.
     */
    private int mCurPosition = -1;
    private RightDropDownPopupWindow mHistoryPopupBank;
    /**
     * The same list instance is given to the bank history popup's constructor and refilled from
     * HistoryCardManage on focus and click, so the row index in OnChangeData maps directly into
     * it.
     */
    private List<String> mBankHistoryCards = new ArrayList<String>();
    /**
     * Checked at the start of the bank field's focus handler; when canClick() returns false, that
     * focus change loads and shows no history.
     */
    private OneClickController mOneClickHistory = new OneClickController();
    /**
     * Checked before any recharge validation; when canClick() returns false the press does nothing
     * except log the analytics event.
     */
    private OneClickController mOneClickRecharge = new OneClickController();
    private String mUserName = null; // 用户名
    private String mUserId = null; // 用户ID
    /**
     * Filled from the bank amount field in onClick, or from the server's txnamt in the
     * recharge-card verify response; actionToOrderState sends it to the result page.
     */
    private double mAmount; // 充值金额
    /**
     * Set by validateAccount to the bank field text with any "(..." suffix removed; set back to
     * null in onActivityResult and resetRechargeInfo.
     */
    private String mCardOrAccountStr; // 卡号或账号
    /**
     * Registered in customCreate and unregistered in onDestroy.
     */
    private PayResultBroadcast mPayResultBroadcast;// 支付结果广播
    private LinearLayout mLlDeleteTextCardPw;
    private LinearLayout mLlDeleteTextBankCard;
    private LinearLayout mLlDeleteTextBankMoney;
    /**
     * True while mode 0 is active and false in mode 1, as set in select(); resetRechargeInfo reads
     * it to pick the mode to re-apply.
     */
    private boolean isBankCardRec = true;
    private String mActivityType = "";

    /**
     * Only reads the launch extra; a null intent leaves mActivityType as the empty string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mActivityType = intent.getStringExtra(EXTRA_ACTIVITY_TYPE);
        }
    }

    /**
     * Saves the user name, id and login state so onRestoreInstanceState can write them back into
     * UserSaveDataGlobal when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userName", mUserName);
        outState.putString("userId", mUserId);
        outState.putBoolean("loginState", UserSaveDataGlobal.getLoginState());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Opens both preference stores before the UserSaveDataGlobal setters and getters below use
        // them.
        AppSaveData.open(getApplicationContext(), "smk_app_sharedPreferences");
        UserSaveDataGlobal.open(getApplicationContext(), "smk_user_sharedPreferences");

        // 接住重要数据
        if (null != savedInstanceState && savedInstanceState.containsKey("userName")
                && savedInstanceState.containsKey("userId") && savedInstanceState.containsKey("loginState")) {
            // Restores only when all three keys exist; a bundle missing any of them leaves the
            // global user state as it is.
            UserSaveDataGlobal.setUsername(savedInstanceState.getString("userName"));
            UserSaveDataGlobal.setNetid(savedInstanceState.getString("userId"));
            UserSaveDataGlobal.setLoginState(savedInstanceState.getBoolean("loginState"));

            // Sets the push alias again from the net id just restored.
            setJPushAlias(this, UserSaveDataGlobal.getNetid());
        }

        // Rebuilds the screen after restoring. customCreate must come first, because initView
        // looks up views in the layout that customCreate sets.
        customCreate();
        initView();
    }

    /**
     * Sets the layout, caches the stored user name and net id, registers the payment result
     * receiver and logs two analytics events.
     */
    @Override
    protected void customCreate() {
        setContentView(R.layout.activity_account_recharge);
        // 获取SharedPreference保存的用户Id
        mUserName = UserSaveDataGlobal.getUsername();
        // These cached values come from the preference store at this moment; the network calls
        // below read UserSaveDataGlobal directly instead.
        mUserId = UserSaveDataGlobal.getNetid();

        // Registering here keeps the receiver active for the activity's lifetime, so a payment
        // result that arrives after the SDK returns can still open the result page.
        registerResultBroadcast();

        MobclickAgent.onEvent(getActivity(), UmengEventId.AR_RECHARGE_CARD_UV);
        MobclickAgent.onEvent(getActivity(), UmengEventId.AR_RECHARGE_CARD_COUNT);
    }

    /**
     * Binds all views, configures the recharge-card and password widgets, sets the bank history
     * popup and its listeners, and leaves the recharge button disabled until the inputs pass
     * afterTextChanged.
     */
    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);

        tvTitle.setText(getResources().getString(R.string.account_recharge));
        llTitleBack.setOnClickListener(this);

        mVLeft = findViewById(R.id.v_left);
        mVRight = findViewById(R.id.v_right);
        mLlRechargeCard = (LinearLayout) findViewById(R.id.ll_recharge_card);
        mTvRechargeCard = (TextView) findViewById(R.id.tv_recharge_card);
        mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
        mTvRechargeCard.setOnClickListener(this);
        // Starts with the recharge-card tab selected, matching the initial mReportLossType of 0.
        mTvRechargeCard.setSelected(true);

        mLlDeleteTextCardPw = (LinearLayout) findViewById(R.id.ll_delete_text_card_pw);
        mLlDeleteTextCardPw.setOnClickListener(this);

        mEtRechargeCard = (SMKClearEditTextWithHistoryPopWindow) findViewById(R.id.ll_recharge_history);
        mEtRechargeCardNo = (SMKClearEditText) findViewById(R.id.ll_recharge_card_no);

        mEtRechargeCardPassword = (DalreLiaEdit) findViewById(R.id.pg_recharge_card_password);

        mEtRechargeCard.editTextRequestFocus();// 卡号框
        // The bank field's history handlers and both verify responses use this same key, so card
        // numbers saved in either mode appear in both history lists.
        mEtRechargeCard.setHistoryListKey("account_historycard_lists");
        mEtRechargeCard.initHistoryWindow();
        mEtRechargeCard.setTitle(getString(R.string.card_number_recharge));
        // Allows 12 characters; afterTextChanged accepts 9 to 12 characters in this field.
        mEtRechargeCard.setMaxLength(12);
        mEtRechargeCard.setHint(getString(R.string.card_number_hint1));
        // Sends each change in the card field to afterTextChanged so the button state is
        // recomputed.
        mEtRechargeCard.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener() {
            @Override
            public boolean onTextChanged(String editTextAfterChanged) {
                afterTextChanged();
                return false;
            }
        });

        mEtRechargeCardNo.setTitle(getString(R.string.recharge_card_number));// 充值卡号
        mEtRechargeCardNo.setHint(getString(R.string.recharge_card_number_hint));
        // afterTextChanged requires exactly 10 characters here, so the button stays disabled until
        // the field is full.
        mEtRechargeCardNo.setMaxLength(10); // 卡号的实际位数是10
        mEtRechargeCardNo.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // 充值卡密码
        mEtRechargeCardPassword.setLongClickable(false); // 禁止长按事件监听
        // Turns off clipboard actions on the password widget, so the password can only be entered
        // through its own keypad.
        mEtRechargeCardPassword.setClip(false); // 禁止裁切、复制、全选、粘贴
        mEtRechargeCardPassword.setCipherKey("01010101010101010101010101010101");

        // 设置passguard控件相关属性
        mEtRechargeCardPassword.setWatchOutside(true);
        mEtRechargeCardPassword.setButtonPressAnim(true); // 设置密码按键按下动画效果
        mEtRechargeCardPassword.useNumberPad(true);// 设置是否使用数字键盘。
        mEtRechargeCardPassword.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        // afterTextChanged enables the button only when getOutput3() equals 8, the same value as
        // this limit.
        mEtRechargeCardPassword.setMaxLength(8);
        // 调用初始化加载键盘
        mEtRechargeCardPassword.initDalreLiaKeyBoard();

        mLlBankCard = (LinearLayout) findViewById(R.id.ll_bank_card);
        mLlBankHistory = (LinearLayout) findViewById(R.id.ll_bank_history);
        mTvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        mTvBankCard.setOnClickListener(this);

        mLlDeleteTextBankCard = (LinearLayout) findViewById(R.id.ll_delete_text_bank_card);
        mLlDeleteTextBankCard.setOnClickListener(this);
        mLlDeleteTextBankMoney = (LinearLayout) findViewById(R.id.ll_delete_text_bank_money);
        mLlDeleteTextBankMoney.setOnClickListener(this);
        mEtBankCard = (EditText) findViewById(R.id.et_bank_card);
        mEtBankCard.setOnClickListener(this);

        mEtBankMoney = (EditText) findViewById(R.id.et_bank_money);
        mTvBanktMoney50 = (TextView) findViewById(R.id.tv_money_50);
        mTvBanktMoney50.setOnClickListener(this);
        // Each preset view is stored at the index that onClick later assigns to mCurPosition for
        // it.
        mTvMoneys[0] = mTvBanktMoney50;

        mTvBanktMoney100 = (TextView) findViewById(R.id.tv_money_100);
        mTvBanktMoney100.setOnClickListener(this);
        mTvMoneys[1] = mTvBanktMoney100;

        mTvBanktMoney200 = (TextView) findViewById(R.id.tv_money_200);
        mTvBanktMoney200.setOnClickListener(this);
        mTvMoneys[2] = mTvBanktMoney200;

        mTvBanktMoney300 = (TextView) findViewById(R.id.tv_money_300);
        mTvBanktMoney300.setOnClickListener(this);
        mTvMoneys[3] = mTvBanktMoney300;

        mTvBanktMoney500 = (TextView) findViewById(R.id.tv_money_500);
        mTvBanktMoney500.setOnClickListener(this);
        mTvMoneys[4] = mTvBanktMoney500;

        mTvBanktMoney1000 = (TextView) findViewById(R.id.tv_money_1000);
        mTvBanktMoney1000.setOnClickListener(this);
        mTvMoneys[5] = mTvBanktMoney1000;

        mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
        // Disabled until afterTextChanged finds valid input for the current mode.
        mBtnRecharge.setEnabled(false);
        mBtnRecharge.setOnClickListener(this);

        mTvTips = (TextView) findViewById(R.id.tv_tips);

        // One watcher instance serves the password, bank card and amount fields, and all of them
        // lead into afterTextChanged.
        mCharTextWatcher = new CharTextWatcher();

        mEtRechargeCardNo.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener() {
            @Override
            public boolean onTextChanged(String editTextAfterChanged) {
                afterTextChanged();
                return false;
            }
        });

        mEtRechargeCardPassword.addTextChangedListener(mCharTextWatcher);
        mEtBankCard.addTextChangedListener(mCharTextWatcher);
        mEtBankMoney.addTextChangedListener(mCharTextWatcher);

        // A logged-in user with a stored citizen card number gets that number prefilled; an empty
        // or null number leaves the field blank.
        if (UserSaveDataGlobal.getLoginState() && UserSaveDataGlobal.getUserCitizenCardNo() != null
                && !"".equals(UserSaveDataGlobal.getUserCitizenCardNo())) {
            mEtRechargeCard.setEditTextString(UserSaveDataGlobal.getUserCitizenCardNo());
        }

        // Creates the popup before the focus and click listeners below, which use
        // mHistoryPopupBank without a null check in most paths.
        initHistoryWindow();
        mEtBankCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                // On focus gain this loads the saved cards and shows the list; on focus loss it
                // dismisses an open list. With no saved cards it does neither.
                boolean isCanClick = mOneClickHistory.canClick();
                if (isCanClick) {
                    List<String> cardLists = HistoryCardManage.getCards("account_historycard_lists");

                    if (null != cardLists && cardLists.size() > 0) {
                        mBankHistoryCards.clear();
                        mBankHistoryCards.addAll(cardLists);
                        mHistoryPopupBank.setData(mBankHistoryCards);

                        if (hasfocus) {
                            mHistoryPopupBank.showHistoryList(mLlBankHistory, getActivity().getResources().getString(
                                    R.string.tv_empty_history_recharge));
                        } else {
                            if (mHistoryPopupBank.isShowing())
                                mHistoryPopupBank.dismiss();
                        }
                    }
                }
            }
        });

        // Replaces the listener that was set to this activity earlier, because a view holds only
        // one click listener. Each tap reloads the saved cards and shows the list, but the popup
        // data is only swapped while the popup is closed.
        mEtBankCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> cardLists = HistoryCardManage.getCards("account_historycard_lists");

                if (null != cardLists && cardLists.size() > 0) {

                    mBankHistoryCards.clear();
                    mBankHistoryCards.addAll(cardLists);
                    if (null != mHistoryPopupBank) {
                        if (!mHistoryPopupBank.isShowing()) {
                            mHistoryPopupBank.setData(mBankHistoryCards);
                        }
                    }
                    mHistoryPopupBank.showHistoryList(mLlBankHistory,
                            getActivity().getResources().getString(R.string.tv_empty_history_recharge));
                }
            }
        });

        mNeedToCloseThisPage = false;
    }

    /**
     * Unregisters the receiver that customCreate registered; resetRechargeInfo runs first, while
     * the views still exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetRechargeInfo();
        unregisterReceiver(mPayResultBroadcast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_title_back:
            finish();
            break;

        // Switching back to recharge-card mode needs no login.
        case R.id.tv_recharge_card:
            MobclickAgent.onEvent(getActivity(), UmengEventId.AR_RECHARGE_CARD_COUNT);
            select(0);
            break;

        // Bank mode needs a login. Without one, the dialog starts the login screen with request
        // code 30, and onActivityResult switches to mode 1 when it returns result code 100 and the
        // user is logged in. The two analytics events below are logged whatever the outcome.
        case R.id.tv_bank_card:
            if (UserSaveDataGlobal.getLoginState()) {
                if (mOneClick.canClick() && !mIsRequestUpgrade) {
                    select(1);
                }
            } else {
                showAlertConfirm("登录后才能进行银行卡充值，是否登录？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                        Intent intent = new Intent(getActivity(), CitizenCardLoginActivity.class);
                        intent.putExtra("userSystem", "0012");
                        intent.putExtra("activityType", 30);
                        startActivityForResult(intent, 30);
                    }
                });
            }

            MobclickAgent.onEvent(getActivity(), UmengEventId.AR_BANK_CARD_RECHARGE_COUNT);
            MobclickAgent.onEvent(getActivity(), UmengEventId.AR_BANK_CARD_RECHARGE_UV);
            break;
        case R.id.ll_delete_text_card_pw:
            mEtRechargeCardPassword.clear();
            break;
        case R.id.et_bank_card:
            mEtBankCard.requestFocus();
            break;

        case R.id.ll_delete_text_bank_card:
            mEtBankCard.setText("");
            break;

        case R.id.tv_money_50:
            // Each preset stores its index before delegating, so afterTextChanged can later
            // deselect the same view.
            mCurPosition = 0;
            selectBankRechargeMoney(mCurPosition);
            break;
        case R.id.tv_money_100:
            mCurPosition = 1;
            selectBankRechargeMoney(mCurPosition);
            break;
        case R.id.tv_money_200:
            mCurPosition = 2;
            selectBankRechargeMoney(mCurPosition);
            break;
        case R.id.tv_money_300:
            mCurPosition = 3;
            selectBankRechargeMoney(mCurPosition);
            break;
        case R.id.tv_money_500:
            mCurPosition = 4;
            selectBankRechargeMoney(mCurPosition);
            break;

        case R.id.tv_money_1000:
            mCurPosition = 5;
            selectBankRechargeMoney(mCurPosition);
            break;
        case R.id.et_bank_money:
            mEtBankMoney.requestFocus();
            break;
        case R.id.ll_delete_text_bank_money:
            mEtBankMoney.setText("");
            break;

        case R.id.btn_recharge:
            // The analytics event at the end of this case is logged even when canClick() refuses
            // the press.
            if (mOneClickRecharge.canClick()) {
                if (mReportLossType == 0) {
                    mEtRechargeCard.dismissHistoryPopWindow();

                    // Lengths 10 and 11 are rejected here even though afterTextChanged enables the
                    // button for 9 to 12 characters, so only 9- or 12-character numbers reach
                    // getCardStateRequest.
                    if (mEtRechargeCard.getEditTextString().toString().length() == 10
                            || mEtRechargeCard.getEditTextString().toString().length() == 11) {
                        showToast(getString(R.string.card_num_not_right_input_again));
                        break;
                    }
                    // Starts the server chain: card status, then verify (2017), then the
                    // confirmation dialog, then recharge (2016).
                    getCardStateRequest();

                } else if (mReportLossType == 1) {
                    if (mHistoryPopupBank.isShowing()) {
                        mHistoryPopupBank.dismiss();
                    }

                    // Only the bank path checks connectivity before sending requests.
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                        break;
                    }

                    // Uses the same 10-or-11 rejection as the recharge-card path, this time on the
                    // bank card field.
                    if (mEtBankCard.getText().toString().length() == 10
                            || mEtBankCard.getText().toString().length() == 11) {
                        showToast(getString(R.string.card_num_not_right_input_again));
                        break;
                    }

                    String amount = mEtBankMoney.getText().toString();
                    if (StringUtil.isBlank(amount)) {
                        // 购买金额为空
                        showToast(getString(R.string.account_not_right_input_again));
                        break;
                    }
                    // Rejects a dot at either end, for example ".5" or "5.", and clears the field;
                    // "5.5" passes to parsing.
                    if (amount.contains(".")) {
                        int position = amount.indexOf(".");
                        if (position == 0 || position == amount.length() - 1) {
                            showToast(getString(R.string.account_not_right_input_again));
                            mEtBankMoney.setText("");
                            mLlDeleteTextBankMoney.setVisibility(View.GONE);
                            break;
                        }
                    }
                    mAmount = Double.parseDouble(amount);
                    // Range checks on the parsed amount: 0 gives the zero message, 0.5 gives the
                    // minimum message, 5000 is accepted and 5000.01 is rejected.
                    if (mAmount == 0) {
                        showToast(getString(R.string.error_amount_zero));
                        break;
                    }
                    if (mAmount < 1) {
                        showToast(getString(R.string.charge_amount_min_limit));
                        break;
                    }
                    if (mAmount > 5000) {
                        showToast(getString(R.string.error_amount_over));
                        break;
                    }

                    // 验证账号
                    boolean isGood = validateAccount();
                    // A false result stops the flow here; validateAccount has already shown a
                    // toast if the text was too long.
                    if (isGood) {
                        getVerifyCardRequest();
                    } else {
                        hideProgress();
                    }
                }
            }
            MobclickAgent.onEvent(getActivity(), UmengEventId.AR_RECHARGE_COUNT);
            break;
        // Any other view that sends clicks to this listener drops focus from the current mode's
        // fields and closes both history popups.
        default:
            if (mReportLossType == 0) {
                mEtRechargeCard.clearFocus();
            } else if (mReportLossType == 1) {
                mEtBankCard.clearFocus();
                mEtBankMoney.clearFocus();
            }
            mEtRechargeCard.dismissHistoryPopWindow();
            if (mHistoryPopupBank.isShowing()) {
                mHistoryPopupBank.dismiss();
            }
            break;
        }
    }

    /**
     * 账号历史记录
     */
    private void initHistoryWindow() {
        // Builds the popup only once, sharing mBankHistoryCards with it. Picking a row writes that
        // card into the bank field with the caret at the end. Emptying the history clears the
        // stored list, the shared list and the field.
        if (null == mHistoryPopupBank) {
            mHistoryPopupBank = new RightDropDownPopupWindow(getActivity(), mBankHistoryCards, "");
            mHistoryPopupBank.setSpecifiedWidth(true);

            mHistoryPopupBank.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
                @Override
                public void OnChangeData(int position) {
                    mEtBankCard.setText(mBankHistoryCards.get(position));
                    mEtBankCard.setSelection(mEtBankCard.length());
                }
            });

            mHistoryPopupBank.setOnEmptyCardDataInterface(new RightDropDownPopupWindow.OnEmptyCardDataInterface() {
                @Override
                public void OnEmptyCardData() {
                    HistoryCardManage.clearCard("account_historycard_lists");
                    mBankHistoryCards.clear();
                    mEtBankCard.setText("");
                }
            });
        }
    }

    /**
     * 充值金额选择
     */
    private void selectBankRechargeMoney(int position) {
        // 先让金额输入框失去焦点
        if (mEtBankMoney.hasFocus()) {
            // Focus is cleared before setText below, so the watcher-driven afterTextChanged sees
            // no focus on the amount field and does not treat the new text as typing that
            // deselects this preset.
            mEtBankMoney.clearFocus();
        }
        // A different preset selects the new view and deselects the old one. Tapping the same
        // index again toggles it: off clears the amount, on refills it.
        if (mLastPosition != position) {
            TextView curTextView = mTvMoneys[position];
            curTextView.setSelected(true);// 当前选中
            curTextView.setTextColor(getResources().getColor(R.color.cHint));

            String text = curTextView.getText().toString();
            // Drops the label's last character so a label with a one-character unit suffix leaves
            // only the number; the same is done in the toggle-on branch below.
            String money = text.substring(0, text.length() - 1);
            mEtBankMoney.setText(money);
            mEtBankMoney.setSelection(money.length());

            if (mLastPosition >= 0) {
                TextView lastTextView = mTvMoneys[mLastPosition];
                lastTextView.setSelected(false);// 上次不选中
                lastTextView.setTextColor(getResources().getColor(R.color.cTextHead));
            }
        } else {
            TextView curTextView = mTvMoneys[position];
            if (curTextView.isSelected()) {
                curTextView.setSelected(false);// 上次不选中
                curTextView.setTextColor(getResources().getColor(R.color.cTextHead));
                // Clearing the text fires afterTextChanged's blank-amount branch, which also
                // disables the recharge button.
                mEtBankMoney.setText("");
            } else {
                curTextView.setSelected(true);// 当前选中
                curTextView.setTextColor(getResources().getColor(R.color.cHint));

                String text = curTextView.getText().toString();
                String money = text.substring(0, text.length() - 1);
                mEtBankMoney.setText(money);
                mEtBankMoney.setSelection(money.length());
            }

        }
        // Recorded after both branches, so the next tap compares against this index.
        mLastPosition = position;
    }

    private void select(int type) {
        // Switches mode and carries a card number across. Going to mode 0, a non-empty bank field
        // is copied into the recharge-card field. Going to mode 1, the citizen card number is
        // written first and then replaced by any recharge-card text. The other mode's inputs are
        // cleared. mReportLossType is assigned last, so the text-change callbacks fired by these
        // setText calls still run under the old mode.
        if (mReportLossType != type) {
            if (type == 0) {
                isBankCardRec = true;
                mTvRechargeCard.setSelected(true);
                mTvBankCard.setSelected(false);
                mTvBanktMoney50.setSelected(false);
                mTvBanktMoney50.setTextColor(getResources().getColor(R.color.cTextHead));
                mTvBanktMoney100.setSelected(false);
                mTvBanktMoney100.setTextColor(getResources().getColor(R.color.cTextHead));
                mTvBanktMoney200.setSelected(false);
                mTvBanktMoney200.setTextColor(getResources().getColor(R.color.cTextHead));
                mTvBanktMoney300.setSelected(false);
                mTvBanktMoney300.setTextColor(getResources().getColor(R.color.cTextHead));
                mTvBanktMoney500.setSelected(false);
                mTvBanktMoney500.setTextColor(getResources().getColor(R.color.cTextHead));
                mTvBanktMoney1000.setSelected(false);
                mTvBanktMoney1000.setTextColor(getResources().getColor(R.color.cTextHead));

                // The indicator under the tabs follows the mode: left for recharge card, right for
                // bank card.
                mVRight.setVisibility(View.INVISIBLE);
                mVLeft.setVisibility(View.VISIBLE);
                mLlRechargeCard.setVisibility(View.VISIBLE);
                mLlBankCard.setVisibility(View.GONE);
                String bankCard = mEtBankCard.getText().toString().trim();
                if (null != bankCard && !"".equals(bankCard)) {
                    mEtRechargeCard.setEditTextString(bankCard);
                }

                mTvTips.setText(getString(R.string.recharge_max_min_tips));
                mEtBankCard.setText("");
                mEtBankMoney.setText("");

                if (mHistoryPopupBank.isShowing()) {
                    mHistoryPopupBank.dismiss();
                }
            } else if (1 == type) {
                isBankCardRec = false;
                mTvRechargeCard.setSelected(false);
                mTvBankCard.setSelected(true);
                mVLeft.setVisibility(View.INVISIBLE);
                mVRight.setVisibility(View.VISIBLE);
                mLlRechargeCard.setVisibility(View.GONE);
                mLlBankCard.setVisibility(View.VISIBLE);
                // This prefill is replaced just below whenever the recharge-card field holds text.
                mEtBankCard.setText(UserSaveDataGlobal.getUserCitizenCardNo());
                String RechargeCard = mEtRechargeCard.getEditTextString().toString().trim();
                if (null != RechargeCard && !"".equals(RechargeCard)) {
                    mEtBankCard.setText(RechargeCard);
                }
                String bankCard = mEtBankCard.getText().toString().trim();
                if (null != bankCard && !"".equals(bankCard)) {
                    mLlDeleteTextBankCard.setVisibility(View.VISIBLE);
                } else {
                    mLlDeleteTextBankCard.setVisibility(View.GONE);
                }
                mTvTips.setText(getString(R.string.once_recharge_max_tips));
                // The recharge-card field is emptied here, so it stays under the 13-character
                // limit that afterTextChanged checks in mode 1.
                mEtRechargeCard.setEditTextString("");
                mEtRechargeCardNo.setEditTextString("");
                mEtRechargeCardPassword.setText("");
                mEtRechargeCard.dismissHistoryPopWindow();
            }
            mReportLossType = type;
        }
    }

    /**
     * Keeps the button's selected look and enabled state tied to the same flag.
     */
    private void setSelectedState(boolean iSelected) {
        mBtnRecharge.setSelected(iSelected);
        mBtnRecharge.setEnabled(iSelected);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 30 is the request code used for the login screen in onClick; result 100 with a
        // confirmed login moves straight into bank mode.
        if (requestCode == 30 && resultCode == 100) {
            if (UserSaveDataGlobal.getLoginState()) {
                select(1);
            }

        }
        // For any result, once initView has run, the stored account string is dropped so
        // validateAccount must rebuild it.
        if (null != mEtBankCard) {
            mCardOrAccountStr = null;
        }
    }

    /**
     * Re-applies the mode that isBankCardRec records. select returns early when that mode is
     * already active, which is the case while isBankCardRec stays in step with mReportLossType.
     */
    private void resetRechargeInfo() {
        if (isBankCardRec) {
            select(0);
        } else {
            select(1);
        }

        mCardOrAccountStr = null;
    }

    /**
     * 跳转到充值结果页面
     */
    private void actionToOrderState(String orderState) {
        // The amount is sent as text by string concatenation, so 100.0 becomes "100.0". CLEAR_TOP
        // removes activities above an existing result page.
        Intent intent = new Intent();
        intent.setClass(this, RechargeBackResultActivity.class);
        intent.putExtra("accountAmount", mAmount + "");
        intent.putExtra("orderState", orderState);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Listens for the "result-data" action. On API 33 and later the receiver is not exported. On
     * older versions a sender must hold this package's PAY_RESULT permission.
     */
    private void registerResultBroadcast() {
        mPayResultBroadcast = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter("result-data");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mPayResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
    }

    /**
     * Maps the payment returnCode to a result state: "00", "99" and "22" are passed through, and
     * "11" or any other code becomes "11".
     */
    public class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String returnCode = bundle.getString("returnCode");
            bundle.getString("returnMsg");
            if (returnCode.equals("00")) {
                actionToOrderState("00");
            } else if (returnCode.equals("99")) {
                actionToOrderState("99");
            } else if (returnCode.equals("22")) {
                actionToOrderState("22");
            } else if (returnCode.equals("11")) {
                actionToOrderState("11");
            } else {
                actionToOrderState("11");
            }
        }
    }

    /**
     * 验证账号
     */
    private boolean validateAccount() {
        // Uses the bank field text, cut at the last "(" so a history entry such as
        // "1234567890(abc)" becomes "1234567890". Empty text returns false with no message. Text
        // over 90 characters returns false with a toast.
        mCardOrAccountStr = mEtBankCard.getText().toString();
        int x = mCardOrAccountStr.lastIndexOf("(");
        if (x != -1) {// 历史姓名中含有(){}等
            mCardOrAccountStr = mCardOrAccountStr.substring(0, x);
        }

        if (null == mCardOrAccountStr || mCardOrAccountStr.equals("") || mCardOrAccountStr.length() < 1) {
            return false;
        }

        if (mCardOrAccountStr.length() > 90) {
            showToast(getString(R.string.error_account_out_length));
            return false;
        }

        return true;
    }

    /**
     * 调用支付
     */
    private void callPaySdk(OrderNoResponse.Order order) {
        // Copies the server order fields into the key map passed to HzsmkPay.Pay, adds a fixed
        // paytype of "0", and adds the user's name and id number from the preference store. The
        // result later arrives through PayResultBroadcast.
        HzsmkPay hp = new HzsmkPay();

        Map<String, String> payMap = new HashMap<String, String>();
        payMap.put("username", order.getUsername()); // 付款人姓名
        payMap.put("mertxtraceno", order.getMertxtraceno()); // 交易流水号
        payMap.put("merorderno", order.getMerorderno()); // 订单号
        payMap.put("merchantid", order.getMerchantid()); // 商户门店编号
        payMap.put("amount", order.getAmount()); // 交易金额
        payMap.put("txdate", order.getTxdate()); // 交易日期
        payMap.put("txtime", order.getTxtime()); // 交易时间
        payMap.put("orderdesc", order.getOrderdesc()); // 订单描述
        payMap.put("mertxtypeid", order.getMertxtypeid()); // 收款业务类型
        payMap.put("cardnumber", "" + order.getCardnumber()); // 卡号
        payMap.put("mersign", order.getMersign()); // 商户签名

        payMap.put("paytype", "0");

        payMap.put("name", UserSaveDataGlobal.getName());

        payMap.put("id", UserSaveDataGlobal.getIdNo());
        hp.Pay(getActivity(), payMap);
    }

    /**
     * 充值卡验证请求
     */
    private void getVerifyCardRechargeRequest() {

        // Verify step for a recharge card (funCode 2017). The password is taken from the secure
        // widget's getOutput1 and not from plain text. The wait dialog opens after the request is
        // queued, and the response listener closes it.
        String funCode = "2017";
        String cardno = mEtRechargeCard.getEditTextString().trim();
        String ggcardno = mEtRechargeCardNo.getEditTextString().trim();
        String ggcardpwd = mEtRechargeCardPassword.getOutput1();

        RechargeableCardRechargeRequest request = new RechargeableCardRechargeRequest(funCode, cardno, ggcardno,
                ggcardpwd);

        VerifyCardRechargeRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 充值卡验证请求
     *
     * @param url
     *            请求的URL
     * @param jsonObject
     *            请求参数
     */
    private void VerifyCardRechargeRequest(String url, JSONObject jsonObject) {
        // Handles retCode "9000" by saving the card to the shared history and reading the amount
        // from the server's txnamt. Amounts of 5000 or more are refused here, while the bank path
        // accepts exactly 5000. Smaller amounts show a confirmation dialog whose confirm button
        // sends the recharge. Any other retCode shows the server message.
        Type listType = new TypeToken<VerifyScratchCardResponse>() {
        }.getType();
        CustomJsonRequest<VerifyScratchCardResponse> customJsonRequest = new CustomJsonRequest<VerifyScratchCardResponse>(
                Request.Method.POST, url, jsonObject.toString(), null, null, listType,
                new Response.Listener<VerifyScratchCardResponse>() {
                    @Override
                    public void onResponse(VerifyScratchCardResponse response) {
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                HistoryCardManage.addCard("account_historycard_lists",
                                        mEtRechargeCard.getEditTextString());
                                mAmount = Double.parseDouble(response.getTxnamt());
                                String cardNo = response.getCardno(); // 充值卡卡号
                                String username = response.getCustomername(); // 充值卡持有人姓名
                                if (mAmount >= 5000) {
                                    showToast("充值金额超出上限");
                                } else {
                                    showDlgObj.showAlertConfirm("充值确认", cardNo, username, mAmount + "元", "暂不充值",
                                            "确认充值", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDlgObj.dismiss();

                                                    getDataSendRechargeableCardRechargeRequest();
                                                }
                                            });
                                }
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(customJsonRequest);
    }

    /**
     * 发送充值请求数据
     */
    private void getDataSendRechargeableCardRechargeRequest() {
        // The recharge submit (funCode 2016) reads all three fields again when the user confirms,
        // so anything edited after verification is what gets sent.
        String funCode = "2016";
        String cardno = mEtRechargeCard.getEditTextString().toString().trim();
        String ggcardno = mEtRechargeCardNo.getEditTextString().toString().trim();
        String ggcardpwd = mEtRechargeCardPassword.getOutput1();

        RechargeableCardRechargeRequest request = new RechargeableCardRechargeRequest(funCode, cardno, ggcardno,
                ggcardpwd);

        rechargeableCardRechargeRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 充值
     *
     * @param url
     *            请求的URL
     */
    private void rechargeableCardRechargeRequest(String url, JSONObject jsonObject) {

        // On "9000" this clears every recharge-card input and opens the result page as "00". Any
        // other code shows the server message and opens it as "11". A null response only shows a
        // toast.
        Type listType = new TypeToken<RechargeResponse>() {
        }.getType();
        CustomJsonRequest<RechargeResponse> customJsonRequest = new CustomJsonRequest<RechargeResponse>(
                Request.Method.POST, url, jsonObject.toString(), null, null, listType,
                new Response.Listener<RechargeResponse>() {
                    @Override
                    public void onResponse(RechargeResponse response) {
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                mEtRechargeCard.setEditTextString("");
                                mEtRechargeCardNo.setEditTextString("");
                                mEtRechargeCardPassword.clear();
                                mEtRechargeCard.dismissHistoryPopWindow();
                                actionToOrderState("00");
                            } else {
                                showToast(retMsg);
                                actionToOrderState("11");
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(customJsonRequest);
    }

    /**
     * 卡状态
     */
    private void getCardStateRequest() {
        // Queries card status through the base class and casts the callback object to
        // QueryCardInfoResponse. Only status "0" continues to verification; any other value,
        // including null, shows the card-state dialog.
        setQueryCardInfoRequest(mEtRechargeCard.getEditTextString(), new BaseActivity.QueryCardInfo() {
            @Override
            public void getCardInfo(Object response) {
                QueryCardInfoResponse queryCardInfoResponse = (QueryCardInfoResponse) response;
                queryCardInfoResponse.getUsername();
                String aCardState = queryCardInfoResponse.getCardStat();
                queryCardInfoResponse.getCardType();

                dismissProcessDialog();
                if (!"0".equals(aCardState)) {
                    showDlgObj
                            .showAlertDialog(getResources().getString(R.string.card_states_is_wrong),
                                    getResources().getString(R.string.know));
                } else {
                    getVerifyCardRechargeRequest();
                }
            }
        });
    }

    /**
     * 银行卡充值的卡验证请求
     */
    private void getVerifyCardRequest() {

        // Bank-path card check (funCode 4006) on the trimmed bank field. If building the JSON
        // throws, the error is only logged and neither the request nor the wait dialog starts.
        String funCode = "4006";
        String cardno = mEtBankCard.getText().toString().trim();

        BaseRequest request = new BaseRequest();

        try {
            request.put("funCode", funCode);
            request.put("cardnumber", cardno);

            VerifyCardRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 银行卡充值的卡验证请求
     *
     * @param url
     *            请求的URL
     * @param jsonObject
     *            请求参数
     */
    private void VerifyCardRequest(String url, JSONObject jsonObject) {
        // On "9000" this saves the card to history and checks that its status is "0". It then
        // needs a usable net id (non-empty and not "0") before requesting an order, and fetches
        // one through getUserNetId first if needed. A bad status or any other code shows a toast.
        Type listType = new TypeToken<QueryCardInfoResponse>() {
        }.getType();
        CustomJsonRequest<QueryCardInfoResponse> customJsonRequest = new CustomJsonRequest<QueryCardInfoResponse>(
                Request.Method.POST, url, jsonObject.toString(), null, null, listType,
                new Response.Listener<QueryCardInfoResponse>() {
                    @Override
                    public void onResponse(QueryCardInfoResponse response) {
                        dismissProcessDialog();
                        if (null == response) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                String cardNo = mEtBankCard.getText().toString().trim();
                                HistoryCardManage.addCard("account_historycard_lists", cardNo);
                                String aCardState = response.getCardStat();
                                if ("0".equals(aCardState)) {
                                    if (!"".equals(UserSaveDataGlobal.getNetid())
                                            && !UserSaveDataGlobal.getNetid().equals("0")) {
                                        getOrderNoRequest();
                                    } else {
                                        getUserNetId(false, new BaseActivity.OnNetIdGetListener() {
                                            @Override
                                            public void getNetIdSuccess() {
                                                getOrderNoRequest();
                                            }
                                        });
                                    }
                                } else {
                                    dismissProcessDialog();
                                    showToast(getString(R.string.card_state_error));
                                }
                            } else {
                                dismissProcessDialog();
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(customJsonRequest);
    }

    /**
     * 获取订单号
     */
    private void getOrderNoRequest() {
        // Order request (funCode 6327) built from the bank card field and the amount field; the
        // amount goes through StringUtil.sub2Decimal, and the fixed business type is "LT11".
        String funCode = "6327";
        String chargedCardNo = mEtBankCard.getText().toString().trim(); // 充值的卡号
        String goodsAmt = mEtBankMoney.getText().toString().trim();

        BaseRequest request = new BaseRequest();

        try {
            request.put("funCode", funCode);
            request.put("amount", StringUtil.sub2Decimal(goodsAmt)); // 支付金额
            request.put("mertxtypeid", "LT11"); // 支付类型
            request.put("orderdesc", getString(R.string.account_recharge)); // 订单描述
            request.put("cardnumber", chargedCardNo); // 充值卡卡号
            request.put("netId", UserSaveDataGlobal.getNetid()); // 用户ID

            OrderNoRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取订单号
     *
     * @param url
     *            请求的URL
     * @param jsonObject
     *            请求参数
     */
    private void OrderNoRequest(String url, JSONObject jsonObject) {

        // On "9000" with an order present, hands the order to callPaySdk; a missing order or a
        // non-"9000" code shows a toast and stops the flow.
        Type listType = new TypeToken<OrderNoResponse<OrderNoResponse.Order>>() {
        }.getType();
        CustomJsonRequest<OrderNoResponse<OrderNoResponse.Order>> customJsonRequest = new CustomJsonRequest<OrderNoResponse<OrderNoResponse.Order>>(
                Request.Method.POST, url, jsonObject.toString(), null, null, listType,
                new Response.Listener<OrderNoResponse<OrderNoResponse.Order>>() {
                    @Override
                    public void onResponse(OrderNoResponse<OrderNoResponse.Order> response) {
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            if ("9000".equals(retCode)) {
                                OrderNoResponse.Order order = response.getOrder();
                                if (order != null) {
                                    callPaySdk(order);
                                } else {
                                    showToast(getString(R.string.order_info_error));
                                }
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(customJsonRequest);
    }

    /**
     * Recomputes button and delete-icon state after any edit; it is called by the two custom
     * fields' listeners and by CharTextWatcher.
     */
    private void afterTextChanged() {
        // 充值卡密码删除按钮显隐
        mLlDeleteTextCardPw.setVisibility(mEtRechargeCardPassword.getText().length() > 0 ? View.VISIBLE : View.GONE);

        if (mReportLossType == 0) {
            StringUtil.lowerToUpper(mEtRechargeCard.getEditTextString(), mEtRechargeCard.getEditText());
            // Mode 0 enables the button only for a 9 to 12 character card, a recharge-card number
            // of exactly 10 and getOutput3() of 8. For example, 12, 10 and 8 enable it; an
            // 8-character card keeps it off.
            boolean bRechargeCard = (mEtRechargeCard.getEditTextString().length() < 9 || mEtRechargeCard
                    .getEditTextString().length() > 12) ? false : true;
            boolean bRechargeCardNo = (mEtRechargeCardNo.getEditTextString().length() == 10) ? true : false;
            boolean bRechargePassword = (mEtRechargeCardPassword.getOutput3() == 8) ? true : false;

            boolean isBtnEnable = bRechargeCard && bRechargeCardNo && bRechargePassword;
            setSelectedState(isBtnEnable);
        } else if (mReportLossType == 1) {
            StringUtil.lowerToUpper(mEtBankCard.getText().toString(), mEtBankCard);
            mLlDeleteTextBankCard.setVisibility(mEtBankCard.getText().length() > 0 ? View.VISIBLE : View.GONE);
            mLlDeleteTextBankMoney.setVisibility(mEtBankMoney.getText().toString().length() > 0 ? View.VISIBLE
                    : View.GONE);
            // A blank amount deselects the last tapped preset and disables the button, then
            // returns before any other mode 1 check runs.
            if (!StringUtil.isNotBlank(mEtBankMoney.getText().toString())) {
                if (mCurPosition >= 0) {
                    TextView tvMoney = mTvMoneys[mCurPosition];
                    tvMoney.setSelected(false);
                    tvMoney.setTextColor(getResources().getColor(R.color.cTextHead));
                }
                setSelectedState(false);
                return;
            }
            if (mEtBankMoney.getText().toString().contains(".")) {
                int position = mEtBankMoney.getText().toString().indexOf(".");
                // Counts the digits after the dot: "12.345" has the dot at 2 and length 6, so 6 -
                // 1 - 2 = 3 is more than 2 and the text is replaced. That setText runs this method
                // again through the watcher.
                if (mEtBankMoney.getText().toString().length() - 1 - position > 2) {
                    mEtBankMoney.setText(StringUtil.sub2DecimalPlaceNoRoundOff(mEtBankMoney.getText().toString()));
                    mEtBankMoney.setSelection(mEtBankMoney.getText().toString().length());
                }
            }

            // Hand typing while the amount field has focus deselects the preset that is
            // highlighted; presets clear focus first, so they skip this branch.
            if (mCurPosition >= 0 && mEtBankMoney.hasFocus()) {
                TextView curTextView = mTvMoneys[mCurPosition];
                if (curTextView.isSelected()) {
                    curTextView.setSelected(false);
                    curTextView.setTextColor(getResources().getColor(R.color.cTextHead));
                }
            }

            // Mode 1 needs more than 8 characters in the bank field and a non-empty amount; the
            // recharge-card length test passes because select(1) empties that field.
            boolean bBankCard = mEtBankCard.getText().length() > 8 && mEtRechargeCard.getEditTextString().length() < 13 ? true
                    : false;
            boolean bBankMoney = mEtBankMoney.getText().toString().length() > 0 ? true : false;

            boolean isBtnEnable = bBankCard && bBankMoney;
            setSelectedState(isBtnEnable);
        }
    }

    /**
     * Forwards each edit from onTextChanged to the activity's afterTextChanged, so the checks run
     * during the change; the other two callbacks do nothing.
     */
    class CharTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AccountRechargeActivity.this.afterTextChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
