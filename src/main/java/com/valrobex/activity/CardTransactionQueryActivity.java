/*
 * Collects a card number and a service password, enables the query button only when both inputs
 * look complete, and posts a first-page trading record query before opening the result screen.
 * Text changes in either field lead to afterTextChanged, which recomputes the button state and
 * whether the password clear button is shown. A tap on the query button checks the card length
 * again, builds the request in getDataSendRequest and queues it through
 * queryTransactionRecordRequest. The progress dialog shown there is closed either by the success
 * listener or by onErrorResponseSupplemental. On success code 9000 the card may be saved to the
 * history list, and the card and password output go to CardTransactionQueryResultActivity as
 * extras.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.common.OneClickController;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.cardquery.CardTradingRecordQueryRequest;
import com.valrobex.net.bean.response.cardquery.CardTradingRecordQueryResponse;
import com.valrobex.personalcenter.bean.TradeDetail;
import com.valrobex.view.SMKClearEditText;
import com.valrobex.view.SMKClearEditTextWithHistoryPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * The type Card transaction query activity.
 * 卡交易查询
 */
public class CardTransactionQueryActivity extends BaseActivity implements View.OnClickListener {
    //点击限制
    private OneClickController mOneClickHistory = new OneClickController();
    //点击限制
    private OneClickController mOneClick = new OneClickController();
    //卡号
    private String mCardnumber;
    //查询密码
    private String mQrypwd;
    //查询按钮
    private Button mBtnQuerytransaction;
    //服务密码
    private DalreLiaEdit mEtServicePassword;
    //清除密码按钮
    private LinearLayout mLlDeletePwd;
    //卡号输入框
    private SMKClearEditTextWithHistoryPopWindow mLlCitizenCard;
    //密码框是否有焦点
    private boolean mPwdEditHasFocus = false;

    /**
     * Returns this instance, which the code below uses as the context for analytics events and
     * intents.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_transaction_query);
        // init must run after setContentView because every findViewById in it reads the inflated
        // layout.
        init();
        //交易查询页面uv统计
        MobclickAgent.onEvent(getActivity(), UmengEventId.CARD_TRANSACTION_QUERY_UV);
    }

    public void init() {
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(getString(R.string.car_transaction_query));
        //问号
        ImageView ivHint = (ImageView) findViewById(R.id.iv_hint1);
        // 查询按钮
        mBtnQuerytransaction = (Button) findViewById(R.id.btn_query_transaction);
        mBtnQuerytransaction.setOnClickListener(this);
        // The query button starts disabled; only afterTextChanged enables it, once both fields
        // qualify.
        mBtnQuerytransaction.setEnabled(false);
        llTitleBack.setOnClickListener(this);
        ivHint.setOnClickListener(this);

        mLlDeletePwd = (LinearLayout) findViewById(R.id.ll_delete_pwd);
        mLlDeletePwd.setOnClickListener(this);

        mEtServicePassword = (DalreLiaEdit) findViewById(R.id.et_service_password);

        // Every change in the password widget goes through CharTextWatcher to afterTextChanged, so
        // the button state follows the password as it is typed or cleared.
        mEtServicePassword.addTextChangedListener(new CharTextWatcher());

        // All options on the password widget, including the six-character cap, are set before
        // initDalreLiaKeyBoard is called.
        mEtServicePassword.setLongClickable(false);
        mEtServicePassword.setClip(false);
        mEtServicePassword.setCipherKey("01010101010101010101010101010101");
        mEtServicePassword.setWatchOutside(true);
        mEtServicePassword.setButtonPressAnim(true);
        mEtServicePassword.useNumberPad(true);
        mEtServicePassword.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        mEtServicePassword.setMaxLength(6);
        mEtServicePassword.initDalreLiaKeyBoard();

        mLlCitizenCard = (SMKClearEditTextWithHistoryPopWindow) findViewById(R.id.ll_citizen_card);
        mLlCitizenCard.setTitle(getString(R.string.card_number));
        mLlCitizenCard.setHint(getString(R.string.card_number_hint));
        // Twelve characters is the longest card number that onClick accepts, and nine is the only
        // other length it accepts.
        mLlCitizenCard.setMaxLength(12);
        mLlCitizenCard.editTextRequestFocus();
        mLlCitizenCard.setNeedLogin(true);
        // This key is the same one passed to HistoryCardManage.addCard after a successful query,
        // so the field and the success handler share one history list.
        mLlCitizenCard.setHistoryListKey("card_trade_historycards_lists");
        // Card number edits also run afterTextChanged, so either field can enable or disable the
        // query button.
        mLlCitizenCard.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener() {
            @Override
            public boolean onTextChanged(String textAfterChanged) {
                afterTextChanged();
                return false;
            }
        });
        mLlCitizenCard.initHistoryWindow();
        //点击控件外，非输入框关闭historywindow
        View activityRootView = findViewById(R.id.ll_card_transaction_query);
        // A touch on the page background closes the history popup. Returning false leaves the
        // touch unconsumed, so other touch handling still runs.
        activityRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLlCitizenCard.dismissHistoryPopWindow();
                return false;
            }
        });
        // The password clear button shows only while the field has focus and holds text, and
        // losing focus always hides it. mPwdEditHasFocus records the focus state for
        // afterTextChanged.
        mEtServicePassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mPwdEditHasFocus = hasFocus;
                if (hasFocus) {
                    mLlDeletePwd.setVisibility(mEtServicePassword.getText().length() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    mLlDeletePwd.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 控制查询按钮是否可点击的监听显示小X
     */
    private void afterTextChanged() {
        // The button is enabled only when the card number has 9 to 12 characters and getOutput3()
        // on the password widget is above 5. For example, a 10-character card with a qualifying
        // password enables the button, but onClick still rejects that length.
        mLlDeletePwd.setVisibility(mEtServicePassword.getText().length() > 0 ? View.VISIBLE : View.GONE);
        //通卡
        boolean iCitizenCard = mLlCitizenCard.getEditTextString().length() > 8 && mLlCitizenCard
                .getEditTextString().length()
                < 13;

        //服务密码
        boolean iServicePassword = mEtServicePassword.getOutput3() > 5;

        // Enabled and selected are always set together, so the button's look matches whether it
        // can be clicked.
        if (iCitizenCard && iServicePassword) {
            mBtnQuerytransaction.setEnabled(true);
            mBtnQuerytransaction.setSelected(true);
        } else {
            mBtnQuerytransaction.setSelected(false);
            mBtnQuerytransaction.setEnabled(false);
        }
        if (mPwdEditHasFocus) {
            mLlDeletePwd.setVisibility(mEtServicePassword.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_delete_pwd:
                mEtServicePassword.clear();
                break;
            case R.id.iv_hint1:
                showDlgObj.showAlertDialog(getResources().getString(R.string.service_password_hint), getResources
                        ().getString(R.string.know));
                break;
            case R.id.btn_query_transaction://查询
                // canClick gates the query so that rapid repeated taps are filtered out.
                if (mOneClick.canClick()) {
                    mLlCitizenCard.dismissHistoryPopWindow();
                    mCardnumber = mLlCitizenCard.getEditTextString();
                    // Only lengths 9 and 12 are sent. A 10- or 11-character card can enable the
                    // button but ends here with a toast.
                    if (mCardnumber.length() == 9 || mCardnumber.length() == 12) {
                        getDataSendRequest();
                        //交易查询页面按钮查询点击次数统计
                        MobclickAgent.onEvent(getActivity(), UmengEventId.CARD_TRANSACTION_QUERY_COUNT);
                    } else {
                        showToast(getString(R.string.input_card_number_no_standard));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输入框监听类
     */
    class CharTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The outer method is named explicitly because this class's own
            // afterTextChanged(Editable) would otherwise hide it.
            CardTransactionQueryActivity.this.afterTextChanged();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * 数据请求及返回数据处理
     */
    private void getDataSendRequest() {
        // Builds a first-page query with page "1" and type "0", and adds the network id and card
        // type read from UserSaveDataGlobal.
        String funCode = "2021";
        mCardnumber = mLlCitizenCard.getEditTextString();
        mQrypwd = mEtServicePassword.getOutput1();
        String mType = "0";
        String mPageno = "1";
        CardTradingRecordQueryRequest request = new CardTradingRecordQueryRequest(funCode, mCardnumber, mQrypwd,
                mPageno, mType, UserSaveDataGlobal.getNetid(), UserSaveDataGlobal
                .getCitizenCardType());

        String url = "https://mobapp.cardservice.example/web_service/AppServlet3_4";
        queryTransactionRecordRequest(url, request);

        Log.d("CustomJsonRequest", "CardTradingRecordQueryRequest");
        // The dialog opens after the request is queued. It is closed by the success listener or by
        // onErrorResponseSupplemental.
        showProcessDialog(getString(R.string.wait));
    }

    private void queryTransactionRecordRequest(String url, JSONObject jsonObject) {
        // The TypeToken keeps the generic TradeDetail argument, so the body is parsed into
        // CardTradingRecordQueryResponse<TradeDetail>.
        Type type = new TypeToken<CardTradingRecordQueryResponse<TradeDetail>>() {
        }.getType();
        CustomJsonRequest<CardTradingRecordQueryResponse<TradeDetail>> request = new CustomJsonRequest<>(Request
                .Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<CardTradingRecordQueryResponse<TradeDetail>>() {
            @Override
            public void onResponse(CardTradingRecordQueryResponse<TradeDetail> response) {
                dismissProcessDialog();
                // A null parsed response shows a generic data error and does nothing else.
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                // 9000 is the only code treated as success. Any other code shows the server's
                // retMsg.
                if ("9000".equals(retCode)) {
                    // The card is saved to history only for logged-in users, under the same key
                    // the input field uses.
                    if (UserSaveDataGlobal.getLoginState()) {
                        HistoryCardManage.addCard("card_trade_historycards_lists", mLlCitizenCard
                                .getEditTextString().toString());
                    }
                    //跳转界面
                    Intent mIntent = new Intent(getActivity(), CardTransactionQueryResultActivity.class);
                    // The result screen reads the "card" and "servicepwd" extras to repeat the
                    // query for other periods and pages, so these keys must match there.
                    mIntent.putExtra("card", mLlCitizenCard.getEditTextString().toString());
                    mIntent.putExtra("servicepwd", mEtServicePassword.getOutput1());
                    startActivity(mIntent);
                } else {
                    showToast(retMsg);
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        // Closes the progress dialog after a failed request, once the base class has done its own
        // error handling.
        dismissProcessDialog();
    }
}
