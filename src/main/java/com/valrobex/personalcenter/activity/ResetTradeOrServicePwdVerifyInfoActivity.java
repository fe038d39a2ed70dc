/*
 * Collects the holder's name and ID number for the card passed in. It posts them together with the
 * card number as JSON, and on a success code it opens the password reset screen. onCreate reads
 * the extras into fields before init builds the views, because init displays mCardNum and the
 * later request uses both mCardNum and isModifyTradePwd. One text listener, shared by both inputs,
 * keeps the confirm button enabled only while the ID number has 15 or 18 characters. Clicking the
 * button builds the request in verifyInfo(), which hands the JSON string to the overload that
 * queues the Volley request.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.ResetTOrSPwdVerifyInfoRequest;
import com.valrobex.personalcenter.response.ResetTOrSPwdVerifyInfoResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

/**
 * 功能： 重置交易或服务密码 - 验证信息界面
 * 身份证号输入框输入字符自动转为大写
 */
public class ResetTradeOrServicePwdVerifyInfoActivity extends BaseActivity {

    /**
     * Intent key for a boolean that is true for a trade password reset and false for a service
     * password reset; the value is forwarded unchanged to ResetTradeOrServicePwdActivity.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_CARD_NUM = "extra_card_num";
    /** 卡号 */
    private TextView mTvCardNumber;
    private EditText mEtName, mEtIdCardNumber;
    private Button mBtnConfirm;
    /**
     * Starts as an empty string but is replaced by getStringExtra, which yields null when the
     * extra is absent; init and the request both read it afterwards.
     */
    private String mCardNum = "";
    /** 是否是重置交易密码 */
    private boolean isModifyTradePwd;
    private ETTextChangedListener textChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_trade_or_service_pwd_verify_info);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, so a caller that omits the extra gets the trade-password flow.
            isModifyTradePwd = intent.getBooleanExtra(EXTRA_TYPE, true);// 是否是交易密码
            mCardNum = intent.getStringExtra(EXTRA_CARD_NUM);
        }
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mTvCardNumber = (TextView) findViewById(R.id.et_card_number);
        tvTitle.setText(R.string.real_name_info);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtIdCardNumber = (EditText) findViewById(R.id.et_id_card_number);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        // The button starts disabled and unselected, and only the text listener turns it on, so an
        // untouched form cannot be submitted.
        mBtnConfirm.setSelected(false);
        mBtnConfirm.setEnabled(false);
        mBtnConfirm.setOnClickListener(this);
        setTextChangedListener();
        // A blank or null card number is displayed as empty text.
        mTvCardNumber.setText(StringUtil.isBlank(mCardNum) ? "" : mCardNum);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    private void setSelectedState(boolean iSelected) {
        mBtnConfirm.setSelected(iSelected);
        mBtnConfirm.setEnabled(iSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                verifyInfo();
                break;
        }
    }

    /**
     * 重置交易或者服务密码-验证信息
     */
    protected void verifyInfo() {
        Gson gson = new Gson();
        // Name and ID number are trimmed before serialization, so surrounding spaces are not sent;
        // the card number is sent exactly as read from the intent.
        ResetTOrSPwdVerifyInfoRequest verifyInfoRequest = new ResetTOrSPwdVerifyInfoRequest(mCardNum
                , mEtName.getText().toString().trim()
                , mEtIdCardNumber.getText().toString().trim());
        final String requestString = gson.toJson(verifyInfoRequest);
        verifyInfo("https://mobapp.example/web_app/AppServlet3_4", requestString);
        // The dialog is shown after the request is queued; the response listener dismisses it when
        // a parsed response arrives, and failures go to the inherited errorListener.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 重置交易或者服务密码-验证信息
     *
     * @param url        url
     * @param jsonObject requestBody
     */
    private void verifyInfo(String url, final String jsonObject) {
        final Type type = new TypeToken<ResetTOrSPwdVerifyInfoResponse>() {
        }.getType();
        final CustomJsonRequest<ResetTOrSPwdVerifyInfoResponse> request = new CustomJsonRequest<ResetTOrSPwdVerifyInfoResponse>(
                Request.Method.POST, url, jsonObject, null, null, type,
                new Response.Listener<ResetTOrSPwdVerifyInfoResponse>() {
                    @Override
                    public void onResponse(ResetTOrSPwdVerifyInfoResponse response) {
                        dismissProcessDialog();
                        // A null parsed response is reported as a data error, and the user stays
                        // on this screen.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Only retCode "9000" moves on; any other code shows the server's
                            // retMsg as-is.
                            if ("9000".equals(retCode)) {
                                // 进入重置密码界面
                                Intent intent = new Intent(ResetTradeOrServicePwdVerifyInfoActivity.this, ResetTradeOrServicePwdActivity.class);
                                intent.putExtra(EXTRA_TYPE, isModifyTradePwd);
                                intent.putExtra("extra_phone_num", response.getTelphone());
                                intent.putExtra("extra_order_id", response.getOrderid());
                                // The exact JSON body that passed verification is forwarded, along
                                // with the phone number and order id returned by the server.
                                intent.putExtra("extra_verify_info", jsonObject);
                                startActivityForResult(intent, 1001);
                                // 短信发送成功提示
                                showToast(getString(R.string.code_send_success));
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    private void setTextChangedListener() {
        // One listener instance serves both fields, so editing either one re-evaluates the button,
        // using only the ID field's length.
        textChangedListener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                super.onTextChanged(s, start, before, count);
                // s is the text of whichever field fired; converting only while the ID field has
                // focus keeps typing in the name field from being written into the ID field.
                if (mEtIdCardNumber.hasFocus()) {
                    StringUtil.lowerToUpper(s.toString(), mEtIdCardNumber);
                }
                // Example: 17 characters disables the button and 18 enables it; any length other
                // than 15 or 18 leaves it disabled.
                if (mEtIdCardNumber.getText().length() == 15
                        || mEtIdCardNumber.getText().length() == 18) {
                    setSelectedState(true);
                } else {
                    setSelectedState(false);
                }
            }
        };
        mEtName.addTextChangedListener(textChangedListener);
        mEtIdCardNumber.addTextChangedListener(textChangedListener);
    }
}
