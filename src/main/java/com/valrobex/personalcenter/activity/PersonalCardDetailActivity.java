/*
 * Shows one card's balance and offers recharge, trade history, password changes and deletion of
 * the card. onCreate reads the card name, flag and status extras, and init wires the views and
 * immediately posts a balance query (function code 2009) for mCardNum. The "manage" action toggles
 * a panel holding the delete and password items; the shade, the cancel item, the back key and each
 * panel item close it. Trade detail either starts the bind flow (flag "0") or opens the history.
 * onActivityResult reacts to the recharge (1004), password (1400) and 104 results. Delete asks for
 * confirmation, then posts an unbind request (6207) that closes the page on 9000.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseUpgradeUserLevelToLv3Activity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.response.cardquery.CardTradingRecordQueryResponse;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.request.UnwrapCardRequest;
import com.valrobex.personalcenter.response.CardBalanceQueryResponse;
import com.valrobex.utils.VolleyUtil;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCardDetailActivity extends BaseUpgradeUserLevelToLv3Activity {
    /**
     * Intent extra keys read in onCreate. Missing extras leave the matching fields null.
     */
    public final static String EXTRA_CARD_NAME = "extra_card_name";
    public final static String EXTRA_CARD_FLAG = "extra_card_flag";
    public final static String EXTRA_CARD_STATUS = "extra_card_status";

    private Button mBtnRecharnge;
    private TextView mTvCardNumber;
    private Button mBtnTradeDetail;
    private TextView mTvAccountBalance;

    private TextView mTvModifyTradePwd;
    private TextView mTvModifyServicePwd;
    private LinearLayout mLlAboutPsw;
    private LinearLayout mLlUnbind;
    private View mViewShade;
    private TextView mTvUnbind;
    private TextView mTvCancel;

    /**
     * Filled from the balance response's mobile field whenever that query returns 9000.
     */
    private String mMobile;

    private String mCardName;
    /**
     * "0" sends trade-detail clicks into bindCard. A successful recharge result sets it to "1",
     * and it is also sent with the unbind request.
     */
    private String mCardFlag;
    /**
     * Together with flag "1", the value "3" replaces the balance text with the
     * collecting-main-account message.
     */
    private String mCardStatus;     // 卡状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_card_detail);

        Intent intent = getIntent();
        if (intent != null) {
            mCardName = intent.getStringExtra(EXTRA_CARD_NAME);
            mCardFlag = intent.getStringExtra(EXTRA_CARD_FLAG);
            mCardStatus = intent.getStringExtra(EXTRA_CARD_STATUS);    // 卡状态
        }

        init();
    }

    private void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        TextView tvIntro = (TextView) findViewById(R.id.tv_action);
        tvIntro.setText(getString(R.string.manage));
        mBtnRecharnge = (Button) findViewById(R.id.btn_recharge);
        mBtnRecharnge.setSelected(true);
        mBtnRecharnge.setOnClickListener(this);
        mBtnTradeDetail = (Button) findViewById(R.id.btn_trade_detail);
        mBtnTradeDetail.setSelected(true);
        mBtnTradeDetail.setOnClickListener(this);

        mLlAboutPsw = (LinearLayout) findViewById(R.id.ll_about_psw);
        mLlUnbind = (LinearLayout) findViewById(R.id.ll_unbind);
        mViewShade = findViewById(R.id.view_shade);
        mTvUnbind = (TextView) findViewById(R.id.tv_unbind);
        mViewShade.setOnClickListener(this);
        mTvUnbind.setOnClickListener(this);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        mTvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        mTvAccountBalance = (TextView) findViewById(R.id.tv_account_balance);
        tvTitle.setText(mCardName);
        // The number shown here is the same mCardNum that the balance, recharge, history and
        // unbind requests use.
        mTvCardNumber.setText(mCardNum);
        // This label is reused in the unbind success toast, which appends 成功 to it.
        mTvUnbind.setText(R.string.delete);

        mTvModifyTradePwd = (TextView) findViewById(R.id.tv_modify_trade_pwd);
        mTvModifyTradePwd.setOnClickListener(this);
        mTvModifyServicePwd = (TextView) findViewById(R.id.tv_modify_service_pwd);
        mTvModifyServicePwd.setOnClickListener(this);

        // The balance query runs on every creation of the page, after all views are bound, because
        // its listener writes into mTvAccountBalance.
        getDataSendRequest();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_action:
                // Toggles the manage panel: the first tap shows it and the next hides it.
                if (!mLlUnbind.isShown()) {
                    mLlUnbind.setVisibility(View.VISIBLE);
                } else {
                    mLlUnbind.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_recharge:
                intent.setClass(this, PersonalCardRechargeActivity.class);
                intent.putExtra("extra_card_num", mCardNum);
                intent.putExtra("extra_card_kind", mCardKind);
                intent.putExtra("extra_card_type", mCardType);
                // Request code 1004 lets onActivityResult mark this card as bound after a
                // successful recharge.
                startActivityForResult(intent, 1004);
                break;

            case R.id.btn_trade_detail:
                if (mOneClick.canClick()) {
                    // Drops any request still pending under mRequestTag, such as the balance query
                    // from init, before leaving for history or binding.
                    VolleyUtil.getInstance(getApplication()).cancelPendingRequests(mRequestTag); //取消查询卡内余额的请求
                    if ("0".equals(mCardFlag)) {
                        bindCard();     //进行绑卡流程
                    } else {
                        intent.setClass(this, AllTradeAccountActivity.class);
                        intent.putExtra("card", mCardNum);
                        intent.putExtra("type", "card");
                        startActivity(intent);
                    }
                }
                break;

            case R.id.tv_modify_trade_pwd:      //修改交易密码
                intent.setClass(this, ModifyTradeOrServicePwdActivity.class);
                intent.putExtra("extra_card_num", mCardNum);
                intent.putExtra("extra_type", true);
                // Both password screens share request code 1400, and a RESULT_OK from either
                // closes this page.
                startActivityForResult(intent, 1400);
                mLlUnbind.setVisibility(View.GONE);
                break;

            case R.id.tv_modify_service_pwd:    //修改服务密码
                intent.setClass(this, ModifyTradeOrServicePwdActivity.class);
                intent.putExtra("extra_card_num", mCardNum);
                intent.putExtra("extra_type", false);
                startActivityForResult(intent, 1400);
                mLlUnbind.setVisibility(View.GONE);
                break;

            case R.id.tv_unbind:        //解绑
                mLlUnbind.setVisibility(View.GONE);
                // The confirm button posts the unbind request. The cancel button only dismisses
                // showDlgObj.
                showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.true_to_delete_this_card), getString(R.string.delete), getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getUnwrapCardRequest();
                        dismissProcessDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDlgObj.dismiss();
                    }
                });
                break;

            case R.id.view_shade:
            case R.id.tv_cancel:
                mLlUnbind.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Users at level 1 or below are offered real-name authentication first, launched with request
     * code 1, userSystem "0012" and activityType 30. Other users get the two base-class flags
     * cleared, then getCard(false). The method returns false on both paths, and onClick ignores
     * the value.
     */
    private boolean bindCard() {
        if (UserSaveDataGlobal.getUserLevel() <= 1) {   //实名认证
            showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.real_name_message), getString(R.string.go_for_certification), getString(R.string.no_certification), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
                    in.putExtra("userSystem", "0012");
                    in.putExtra("activityType", 30);
                    startActivityForResult(in, 1);
                    showDlgObj.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDlgObj.dismiss();
                }
            });
        } else {
            // Both flags are reset before getCard(false) so it runs with them off.
            mNeedToShowCard = false;
            mNeedToCloseThisPage = false;
            getCard(false);
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK under code 104 opens the same card trade history as a trade-detail click on
        // an already bound card.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            //进入交易记录
            Intent intent = new Intent();
            intent.setClass(this, AllTradeAccountActivity.class);
            intent.putExtra("card", mCardNum);
            intent.putExtra("type", "card");
            startActivity(intent);
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            // After a recharge, the local flag and every cached card whose number equals mCardNum
            // are set to "1". The list is then saved back so the stored copy agrees, and the next
            // trade-detail tap goes straight to history.
            mCardFlag = "1";  //修改Flag为1已绑卡主账户，1无需调用绑卡，直接进交易记录
            List<Card> cardList = UserSaveDataGlobal.getUserCardList();
            for (Card card : cardList) {
                if (card.getCard_no().equals(mCardNum)) {
                    card.setCardFlag("1");
                }
            }
            UserSaveDataGlobal.setUserCardList(cardList);
        } else if (requestCode == 1400 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the manage panel if it is showing, and only leaves the page when the
        // panel is hidden.
        if (mLlUnbind.isShown()) {
            mLlUnbind.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
    /**
     * 获取卡内余额
     */
    private void getDataSendRequest() {
        String funCode = "2009";
        String cardno = mCardNum;
        // Function code 2009 plus the card number. A JSONException is only printed, and the
        // request is still sent with whatever fields were set.
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode", funCode);
            request.put("cardnumber", cardno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queryCardBalanceRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * The wait dialog is dismissed as soon as the response arrives. Only 9000 updates the balance
     * text and mMobile; any other code shows retMsg.
     */
    private void queryCardBalanceRequest(String url, JSONObject jsonObject) {

        final Type type = new TypeToken<CardBalanceQueryResponse>() {
        }.getType();
        CustomJsonRequest<CardBalanceQueryResponse> request = new CustomJsonRequest<CardBalanceQueryResponse>(
                Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<CardBalanceQueryResponse>() {

            @Override
            public void onResponse(CardBalanceQueryResponse response) {
                dismissProcessDialog();
                if (null == response) {
                    showToast(getString(R.string.system_data_error));
                    return;
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode)) {
                        // Status "3" is checked only when the card flag is "1". In every other
                        // 9000 case the balance is shown.
                        if ("1".equals(mCardFlag) && mCardStatus.equals("3")) {     // 卡状态为3时显示归集主账户
                            mTvAccountBalance.setText(getString(R.string.this_card_account_collecting_main_account));
                        } else {
                            // The raw balance is formatted by StringUtil.changeF2Y and suffixed
                            // with 元 before display.
                            String balance = StringUtil.changeF2Y(response.getBalance())+"元";
                            mTvAccountBalance.setText(balance);
                        }
                        mMobile = response.getMobile();

                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 解除绑卡请求
     */
    private void getUnwrapCardRequest() {
        // Function code 6207 with userSystem "0002". The request carries the card number, type,
        // flag, status, user id and network id.
        String funCode = "6207";
        String userId = UserSaveDataGlobal.getUserId();
        String cardno = mCardNum;
        String cardType = mCardType;
        String cardFlag = mCardFlag;
        String netId = UserSaveDataGlobal.getNetid();
        String userSystem = "0002";
        JSONObject request = new UnwrapCardRequest(funCode,userId,cardno,cardType,cardFlag,netId,userSystem,mCardStatus);

        unwrapCardRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
        showProcessDialog(getString(R.string.wait));
    }

    private void unwrapCardRequest(String url, JSONObject jsonObject) {

        final Type type = new TypeToken<CardTradingRecordQueryResponse>() {
        }.getType();
        CustomJsonRequest<CardTradingRecordQueryResponse> request = new CustomJsonRequest<CardTradingRecordQueryResponse>(
                Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<CardTradingRecordQueryResponse>() {

            @Override
            public void onResponse(CardTradingRecordQueryResponse response) {
                dismissProcessDialog();
                if (null == response) {
                    showToast(getString(R.string.system_data_error));
                    return;
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode)) {
                        // On 9000 the page closes and a toast reports the delete label followed by
                        // 成功. Other codes keep the page open and show retMsg.
                        finish();
                        showToast(mTvUnbind.getText().toString() + "成功");
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
}
