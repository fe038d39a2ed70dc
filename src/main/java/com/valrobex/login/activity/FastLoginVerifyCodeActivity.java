/*
 * Second step of quick login: it requests an SMS code for the phone number passed in, then submits
 * the typed code and, on success, stores the returned user data and finishes with RESULT_OK.
 * onCreate reads the "userSystem" extra, and init reads "phone", starts a 60-second resend
 * countdown and sends the first code request at once. A successful send stores mSendType, which
 * the later verify request includes, so verification depends on a send having succeeded first.
 * Both requests post JSON through requestQueue and show a progress dialog that their listener or
 * onErrorResponseSupplemental dismisses.
 */
package com.valrobex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.GetFastLoginVerifyCodeRequest;
import com.valrobex.login.request.VerifyFastLoginVerifyCodeRequest;
import com.valrobex.login.response.GetFastLoginVerifyCodeResponse;
import com.valrobex.login.response.LoginResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FastLoginVerifyCodeActivity extends BaseActivity {


    private Button mBtnVerify;
    private Button mBtnSendVerifyCode;
    private String mPhone;
    /**
     * The default is replaced in onCreate by the "userSystem" extra whenever an intent is present.
     */
    private String mUserSystem = "0010";//用户系统
    /**
     * Delivery type returned by a successful send; it stays null until then and is echoed back in
     * the verify request.
     */
    private String mSendType;
    /**
     * Resend countdown; while it runs, the send button is not clickable.
     */
    private TimeCount mTimeCount;

    //验证码输入框
    private EditText mEtVerifyCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login_verify_code);

        Intent intent = getIntent();
        if (intent != null) {
            mUserSystem = intent.getStringExtra("userSystem");
        }

        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(R.string.verify_phone);
        mBtnVerify = (Button) findViewById(R.id.btn_verify);
        mBtnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
        TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        llTitleBack.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        mBtnSendVerifyCode.setOnClickListener(this);
        ETTextChangedListener textChangedListener = new ETTextChangedListener() {


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                // Enables verify once at least 6 characters are entered: length 5 stays disabled,
                // and 6 enables it.
                if (mEtVerifyCode.getText().length() > 5) {
                    setSelectedState(true);
                } else {
                    setSelectedState(false);
                }
            }
        };
        mEtVerifyCode.addTextChangedListener(textChangedListener);


        mPhone = getIntent().getStringExtra("phone");
        // The screen shows the masked form from StringUtil.hiddenPhoneNum, while mPhone itself
        // stays unmasked for the requests.
        tvPhoneNumber.setText(StringUtil.hiddenPhoneNum(mPhone));
        // 60000 ms in total with a tick every 1000 ms gives a 60-second wait before a resend is
        // possible.
        mTimeCount = new TimeCount(60000L, 1000L);
        mTimeCount.start();

        // The first code is requested as soon as the screen opens, together with the countdown
        // started just above.
        sendVerificationCode();

    }


    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Selected state drives the button's look and enabled state drives its clickability, so both
     * are set together.
     */
    private void setSelectedState(boolean iSelected) {
        mBtnVerify.setSelected(iSelected);
        mBtnVerify.setEnabled(iSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_send_verify_code:
                // Restarting the countdown before sending blocks repeat presses while the new code
                // is on its way.
                mTimeCount.start();
                sendVerificationCode();
                break;
            case R.id.btn_verify:
                verifyVerificationCode();
                break;
        }
    }


    /*
        发送验证码
   */
    private void sendVerificationCode() {
        String mobile = mPhone;
        GetFastLoginVerifyCodeRequest sendVerificationCodeRequest = new GetFastLoginVerifyCodeRequest(mUserSystem, mobile);
        sendVerificationCode("https://mobapp.service.example/web_app/AppServlet3_4", sendVerificationCodeRequest);
        // The dialog is shown right after the request is queued; the response listener or the
        // error callback dismisses it.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 网络请求(发送验证码)
     */
    private void sendVerificationCode(String url, JSONObject jsonObject) {
        Type type = new TypeToken<GetFastLoginVerifyCodeResponse>() {
        }.getType();

        // Gson fills GetFastLoginVerifyCodeResponse using the TypeToken above; network failures go
        // to the shared errorListener, and the request carries mRequestTag.
        CustomJsonRequest<GetFastLoginVerifyCodeResponse> request = new CustomJsonRequest<GetFastLoginVerifyCodeResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<GetFastLoginVerifyCodeResponse>() {
            @Override
            public void onResponse(GetFastLoginVerifyCodeResponse response) {
                dismissProcessDialog();
                // A null parsed response is reported as a data error rather than as a failed send.
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();

                    // retCode "9000" is the only value taken as success; any other code shows the
                    // server's retMsg.
                    if ("9000".equals(retCode)) {//返回正确
                        mSendType = response.getSendType();
                        showToast("验证码已发送，请注意查收");
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /*
        验证手机验证码请求数据
    */
    private void verifyVerificationCode() {
        String mobile = mPhone;
        // Trimming means a code of only spaces counts as empty, and in that case nothing is sent
        // and no message is shown.
        String verifyCode = mEtVerifyCode.getText().toString().trim();

        if (!"".equals(verifyCode)) {
            String channelName = ComUtil.getChannelName(this);
            // Falls back to a fixed channel name when ComUtil.getChannelName returns null.
            if (channelName == null) {
                channelName = "SMK_normal";
            }
            VerifyFastLoginVerifyCodeRequest verifyFastLoginVerifyCodeRequest = new VerifyFastLoginVerifyCodeRequest(mUserSystem, mobile, verifyCode, channelName, mSendType);
            verifyVerificationCode("https://mobapp.service.example/web_app/AppServlet3_4", verifyFastLoginVerifyCodeRequest);
            showProcessDialog(getString(R.string.wait));
        }
    }


    /**
     * 网络请求(验证验证码)
     */
    private void verifyVerificationCode(String url, JSONObject jsonObject) {
        Type type = new TypeToken<LoginResponse>() {
        }.getType();

        CustomJsonRequest<LoginResponse> request = new CustomJsonRequest<LoginResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();

                    // On success, the profile is written to UserSaveDataGlobal before finishing,
                    // so the caller already sees a logged-in state when it receives RESULT_OK.
                    if ("9000".equals(retCode)) {//返回正确
                        setJPushAlias(FastLoginVerifyCodeActivity.this, UserSaveDataGlobal.getPushId());
                        UserSaveDataGlobal.setLoginState(true);
                        UserSaveDataGlobal.setName(response.getName());
                        UserSaveDataGlobal.setIdNo(response.getIdNo());
                        UserSaveDataGlobal.setSmid(response.getSmid());
                        UserSaveDataGlobal.setUserLevel(Integer.parseInt(response.getUserLevel()));
                        // The phone number is stored as the username, the mobile and the last user
                        // name.
                        UserSaveDataGlobal.setUsername(mPhone);
                        UserSaveDataGlobal.setMobile(mPhone);
                        UserSaveDataGlobal.setLastUserName(mPhone);
                        UserSaveDataGlobal.setUserId(response.getUserId());
                        // RESULT_OK tells the screen that started this one that login completed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        // Without this, a network error would leave the progress dialog open; it covers both
        // requests in this class.
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
    }

    /**
     * Updates the resend button's label on each tick; its callbacks touch views, and it is started
     * from init and onClick on the UI side.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendVerifyCode.setClickable(false);
            // Integer division truncates, so with 45300 ms left the label reads "重新发送45s".
            mBtnSendVerifyCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mBtnSendVerifyCode.setText("重新发送");
            // The button becomes clickable again only once the full 60 seconds have run out.
            mBtnSendVerifyCode.setClickable(true);
        }
    }
}
