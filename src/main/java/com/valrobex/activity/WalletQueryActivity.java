/*
 * Lets the user enter a card number, checks it, and queries a wallet service for that card's
 * balance and first page of trades. Input goes through a history-backed edit view whose text
 * length switches the query button on and off. A click sends the request directly when the user is
 * logged in. Otherwise it opens the login screen with request code 60 and sends the request when
 * that screen returns result code 100. A success reply saves the card to the shared history list
 * and passes the balance, card number and trade list to WalletQueryResultActivity; other replies
 * show a toast.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.common.OneClickController;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.walletquery.WalletQueryRequest;
import com.valrobex.net.bean.response.walletquery.WalletDataTypeResponse;
import com.valrobex.net.bean.response.walletquery.WalletQueryResponse;
import com.valrobex.nfc.utils.TradeNumCreater;
import com.valrobex.view.SMKClearEditText;
import com.valrobex.view.SMKClearEditTextWithHistoryPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalletQueryActivity extends BaseActivity {
    private SMKClearEditTextWithHistoryPopWindow mLlHistory;
    private Button mBtnQuery;
    private OneClickController mOneClickHistory = new OneClickController();
    /**
     * Guards the query button through canClick() so repeated taps do not each start a request.
     */
    private OneClickController mOneClick = new OneClickController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_query);
        init();
        // 首次进入时弹出授权确认框
        if(AppSaveData.getIsWalletFirst()) {
            showDlgObj.showAlertTitleAndConfirmNoCancle(getString(R.string.wallet_authorizen_text),
                    getString(R.string.wallet_authorizen_text_title),getString(R.string.wallet_authorizen_text_msg),getString(R.string.agree_and_query));
            // Cleared right after the dialog is shown, so the authorisation prompt appears only on
            // the first visit.
            AppSaveData.setIsWalletFirst(false);
        }
        // Records a page-view analytics event on every creation of this screen.
        MobclickAgent.onEvent(getActivity(), UmengEventId.WALLET_QUERY_UV);
    }

    private void init() {
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText(R.string.wallet_query);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        // 历史记录
        mLlHistory = (SMKClearEditTextWithHistoryPopWindow) findViewById(R.id.ll_history);
        mBtnQuery = (Button) findViewById(R.id.btn_query);
        // Starts disabled; the text listener below enables it once the input length is in range.
        mBtnQuery.setEnabled(false);
        mBtnQuery.setOnClickListener(this);
        mLlHistory.editTextRequestFocus();
        mLlHistory.setNeedLogin(true);
        // Must match the key passed to HistoryCardManage.addCard on success, or saved cards would
        // not show up in this popup.
        mLlHistory.setHistoryListKey("wallet_historycards_lists");
        mLlHistory.initHistoryWindow();
        // Caps input at 16 characters, the same upper bound the enable check below uses.
        mLlHistory.setMaxLength(16);
        View activityRootView = findViewById(R.id.ll_wallet_query);
        // A touch anywhere on the root layout closes the history popup. Returning false lets the
        // touch reach the other handlers.
        activityRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLlHistory.dismissHistoryPopWindow();
                return false;
            }
        });
        mLlHistory.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener() {
            @Override
            public boolean onTextChanged(String textAfterChanged) {
                // Enables the button only for lengths 8 through 16. For example, 7 characters
                // keeps it disabled and 9 enables it.
                setSelectedState(textAfterChanged.length() >= 8&&textAfterChanged.length()<17);
                return false;
            }
        });

        // 卡类型说明
        LinearLayout llCardTypeIntro = (LinearLayout) findViewById(R.id.ll_card_type_intro);
        llCardTypeIntro.setVisibility(View.VISIBLE);
        llCardTypeIntro.setOnClickListener(this);
    }

    /**
     * Validates the entered number and posts a query for page 1 with up to 20 trades. The progress
     * dialog stays up until a reply or an error arrives.
     */
    private void getWalletRequest() {
        String funcode = "6003";
        String reqSeq = TradeNumCreater.getTradeNumber();
        String cardNo = mLlHistory.getEditTextString();
        // 卡号不符合规则
        int length = cardNo.length();
        // Any character that is not a letter or digit shows a toast and stops before a request is
        // built; an empty string passes this loop.
        for (int i = 0; i < length; i++) {
            if (!Character.isLetterOrDigit(cardNo.charAt(i))) {
                showToast(getString(R.string.card_error));
                return;
            }
        }
        String Currpage = "1";
        String PageSize = "20";
        String CardType = "1";

        // The card type depends only on length. Exactly 9 characters gives type 1 and any other
        // length gives type 3, so a 16-character number is sent as type 3.
        if (cardNo != null && cardNo.length() == 9) {
            CardType = "1";
        } else if (cardNo != null && cardNo.length() != 9) {
            CardType = "3";
        }
        // The stored mobile number and smid go into the request alongside the card number.
        String UserNo = UserSaveDataGlobal.getMobile();
        String smid = UserSaveDataGlobal.getSmid();

        WalletQueryRequest walletRequest = new WalletQueryRequest(funcode, reqSeq, cardNo, Currpage, PageSize, CardType, UserNo, smid);
        queryWalletRequest("https://mobapp.wallet.example/web_app/PurseServlet", walletRequest);
        Log.d("CustomJsonRequest", "WalletQueryRequest:" + walletRequest.toString());
        // Shown after queuing. Volley delivers results on the main thread, so the listener's
        // dismiss cannot run before this line.
        showProcessDialog(getString(R.string.wait));
    }

    private void queryWalletRequest(String url, JSONObject jsonObject) {

        // The anonymous TypeToken subclass keeps the full generic type, which CustomJsonRequest
        // receives as the expected response shape.
        Type type = new TypeToken<WalletQueryResponse<List<WalletDataTypeResponse>>>() {
        }.getType();
        // A method value of 1 is Volley's Request.Method.POST, and the JSON body is sent as a
        // string.
        CustomJsonRequest<WalletQueryResponse<List<WalletDataTypeResponse>>> request = new CustomJsonRequest<>(1, url, jsonObject.toString(), type, new Response.Listener<WalletQueryResponse<List<WalletDataTypeResponse>>>() {
            @Override
            public void onResponse(WalletQueryResponse<List<WalletDataTypeResponse>> response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // Only retCode 9000 takes the success path; any other code shows the server's
                    // message as a toast.
                    if ("9000".equals(retCode)) {
                        HistoryCardManage.addCard("wallet_historycards_lists", mLlHistory.getEditTextString());

                        String cardMoney = response.getCardMoney();
                        String LastTradeTime = response.getLastTradeTime();
                        // Copied into an ArrayList because putSerializable needs a Serializable
                        // list. The result screen casts it back to ArrayList.
                        ArrayList<WalletDataTypeResponse> walletTradeDatas = new ArrayList<>();
                        walletTradeDatas.addAll(response.getTrades());
                        Intent intent = new Intent();
                        intent.setClass(WalletQueryActivity.this, WalletQueryResultActivity.class);
                        intent.putExtra("cardMoney", cardMoney);
                        intent.putExtra("cardNum", mLlHistory.getEditTextString());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("walletTradeDatas", walletTradeDatas);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);

                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }


    /**
     * On top of the base error handling, dismisses the progress dialog so a failed request does
     * not leave it on screen.
     */
    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Keeps the button's selected look and its enabled state in step.
     */
    private void setSelectedState(boolean iSelected) {
        mBtnQuery.setSelected(iSelected);
        mBtnQuery.setEnabled(iSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pairs with the login launch in onClick that uses request code 60; only result code 100
        // triggers the query.
        if (resultCode == 100
                && requestCode == 60) {

            getWalletRequest();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 返回键
            case R.id.ll_title_back:
                finish();
                break;
            // 查询
            case R.id.btn_query:
                // 防止重复点击和双击
                if (mOneClick.canClick()) {
                    mLlHistory.dismissHistoryPopWindow();
                    // The click check accepts lengths 4 to 16, which is wider than the 8 to 16
                    // range that enables the button.
                    if (mLlHistory.getEditTextString().length()>3&&mLlHistory.getEditTextString().length()<17) {
                        if (UserSaveDataGlobal.getLoginState()) {
                            getWalletRequest();
                        } else {
                            showToast(getString(R.string.please_login));

                            // 跳转到登陆页面
                            Intent intent = new Intent(getActivity(), CitizenCardLoginActivity.class);
                            // activityType and the request code are both 60, matching the check in
                            // onActivityResult.
                            intent.putExtra("activityType", 60);
                            intent.putExtra("userSystem", "0011");
                            startActivityForResult(intent, 60);
                        }
                    } else {
                        showToast("输入的卡号不规范，请重新输入");
                    }
                }
                // Counted on every tap, including taps that canClick rejected.
                MobclickAgent.onEvent(getActivity(),UmengEventId.WALLET_QUERY_COUNT);
                break;
            // 卡号输入框
            case R.id.et_card_number:
                mLlHistory.editTextRequestFocus();
                break;
            // 卡类型介绍
            case R.id.ll_card_type_intro:
                showDlgObj.showWalletQueryCardNoTip();
                break;
            default:
                // Any other clicked view takes focus away from the card input.
                mLlHistory.clearEditTextFocus();
                break;
        }
    }

}
