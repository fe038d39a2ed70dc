/*
 * Shows the user's account balance and offers the recharge and transaction-detail screens. The
 * balance first comes from the "balance" extra. Each onResume then posts a UserInfoRequest, and a
 * "9000" reply stores the password, main-account and certification flags in UserSaveDataGlobal and
 * replaces the shown balance with the server total. Both child screens are started with request
 * code 1001, and an OK result from either closes this screen with OK as well.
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
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.UserInfoRequest;
import com.valrobex.personalcenter.response.UserInfoResponse;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 我的账户
 */

public class MyAccountActivity extends BaseActivity {

    /**
     * Set from two sources: the intent extra in init and every successful user-info response.
     */
    private Button mBtnBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        init();
    }

    private void init() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tv_action = findViewById(R.id.tv_action);
        LinearLayout ll_title_back = findViewById(R.id.ll_title_back);
        Button btn_charge = findViewById(R.id.btn_charge);
        mBtnBalance = findViewById(R.id.btn_balance);
        tvTitle.setText(R.string.my_account);
        tv_action.setText(R.string.deal_detail);
        tv_action.setOnClickListener(this);
        ll_title_back.setOnClickListener(this);
        btn_charge.setOnClickListener(this);

        // Shown as received, with only the "￥" prefix added; a successful reply later overwrites
        // it with the converted server total.
        String balance = getIntent().getStringExtra("balance");
        mBtnBalance.setText("￥" + balance);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_charge:  //充值
                intent.setClass(this, PersonalAccountRechargeActivity.class);
                startActivityForResult(intent, 1001);
                MobclickAgent.onEvent(getActivity(), UmengEventId.PC_ACCOUNT_BALANCE_RECHARGE_COUNT);
                break;
            case R.id.tv_action:  //交易详情
                intent.setClass(getActivity(), AllTradeAccountActivity.class);
                intent.putExtra("type", "account");
                // The "cards" extra this screen was started with is passed on to the detail screen
                // as is.
                intent.putExtra("cards", getIntent().getSerializableExtra("cards"));
                startActivityForResult(intent, 1001);
                MobclickAgent.onEvent(getActivity(), UmengEventId.PC_ACCOUNT_BALANCE_TRANSACTION_RECORD_COUNT);
                break;
        }
    }

    /**
     * Runs on first display and again on each return to the foreground, so the balance is fetched
     * from the server every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfoRequestData();
    }

    /**
     * 获取联网余额数据
     */
    private void getUserInfoRequestData() {
        // With no network, the only feedback is a toast; no request is sent and no progress dialog
        // appears.
        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.network_has_disconnected));
        } else {
            UserInfoRequest userInfoRequest = new UserInfoRequest();
            userInfoRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", userInfoRequest);
            showProcessDialog(getString(R.string.wait));
        }
    }

    //联网请求方法
    private void userInfoRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<UserInfoResponse>() {
        }.getType();
        CustomJsonRequest<UserInfoResponse> request = new CustomJsonRequest<>(Request.Method.POST, url,
                jsonObject.toString(), null, null, type, new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                dismissProcessDialog();
                if (null == response) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if ("9000".equals(retCode)) {
                        //保存交易密码设置状态、主账户状态和认证状态
                        if (StringUtil.isNotBlank(response.getPwdSet())) {
                            UserSaveDataGlobal.setHasPayPwd(response.getPwdSet());
                        }
                        if (StringUtil.isNotBlank(response.getNetUserForSfzCheck())) {
                            UserSaveDataGlobal.setHasMainAccount(response.getNetUserForSfzCheck());
                        }
                        if (StringUtil.isNotBlank(response.getCertificationFlag())) {
                            UserSaveDataGlobal.setCertificationFlag(response.getCertificationFlag());
                        }
                        // Despite its name, this holds the total amount. A null or empty value
                        // shows ￥0.00; any other value goes through StringUtil.changeF2Y before
                        // display.
                        String cardStatus = response.getTotalAmount();
                        if (null != cardStatus && !"".equals(cardStatus)) {
                            mBtnBalance.setText("￥" + StringUtil.changeF2Y(cardStatus));
                        } else {
                            mBtnBalance.setText("￥0.00");
                        }
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 1001, so an OK from either one passes OK up to this
        // screen's caller and closes it; any other result keeps it open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
