/*
 * Shared first step of registration and password recovery, chosen by the "verify" extra: "0" means
 * recovery and anything else means registration. Once the user has entered an 11-character number
 * (and, for registration, ticked the agreement), a click checks the number format, queries whether
 * it is registered, requests an SMS code and then opens VerifyPhoneActivity. Each stage starts
 * from the previous stage's success callback, so the lookup always comes before the code request.
 * A RESULT_OK from VerifyPhoneActivity under request code 1001 is passed back up and closes this
 * screen.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.IsRegisterRequest;
import com.valrobex.login.request.SendVerificationCodeRequest;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RegisterOrFindoutPasswordActivity extends BaseActivity {

    private EditText mEtPhoneNumber;
    private Button mBtnGetVerifyCode;
    /**
     * Whether the registration agreement is accepted; it starts true, matching the icon that init
     * marks as selected.
     */
    private boolean bCheck = true;
    private ImageView mIvCheck;
    private TextView mTvRegisterProtocol;
    private String mVerify;
    /**
     * Overwritten in onCreate by the "userSystem" extra when an intent is present, then forwarded
     * to VerifyPhoneActivity.
     */
    private String mUserSystem = "0010";//用户系统

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        Intent intent = getIntent();
        if (intent != null) {
            mUserSystem = intent.getStringExtra("userSystem");
        }

        init();
    }

    public void init() {
        // Read before the views are set up, because the title, the hint and the agreement row all
        // depend on it.
        mVerify = getIntent().getStringExtra("verify");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mBtnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
        LinearLayout llAgreeUserRegisterAgreement = (LinearLayout) findViewById(R.id.ll_agree_user_register_agreement);
        mTvRegisterProtocol = (TextView) findViewById(R.id.tv_register_protocol);
        mTvRegisterProtocol.setOnClickListener(this);
        mIvCheck.setSelected(true);
        llTitleBack.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        llAgreeUserRegisterAgreement.setOnClickListener(this);

        // In recovery mode the agreement row is hidden and cannot be toggled, so bCheck stays true
        // and never blocks the button.
        if ("0".equals(mVerify)) {
            tvTitle.setText(R.string.findout_password);
            mEtPhoneNumber.setHint(R.string.findout_text_hint_username);
            llAgreeUserRegisterAgreement.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.login_button_register);
            mEtPhoneNumber.setHint(R.string.register_text_hint_username);
            llAgreeUserRegisterAgreement.setVisibility(View.VISIBLE);
        }

        mEtPhoneNumber.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);

                // Requires exactly 11 characters (10 or 12 keep the button disabled) and an
                // accepted agreement.
                if (mEtPhoneNumber.getText().length() == 11 && bCheck) {
                    setSelectedState(true);
                } else {
                    setSelectedState(false);
                }
            }
        });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    private void setSelectedState(boolean iSelected) {
        mBtnGetVerifyCode.setSelected(iSelected);
        mBtnGetVerifyCode.setEnabled(iSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_get_verify_code:
                // The format is checked here because the length rule alone lets any 11 characters
                // through.
                if (!StringUtil.isMobileNumber(mEtPhoneNumber.getText().toString())) {
                    showToast(getString(R.string.Input_phone_number_please_enter_again));
                } else {
                    // The enabled state already depends on bCheck; this branch also gives the user
                    // a message if they click anyway.
                    if (bCheck) {
                        getVerifyCode();
                    } else {
                        showToast("请同意用户注册协议.");
                    }

                }
                break;
            case R.id.ll_agree_user_register_agreement://用户注册协议
                // Both branches set the icon to the opposite of the current value, so the icon
                // ends up matching bCheck after it is flipped below.
                if (bCheck) {
                    mIvCheck.setSelected(!bCheck);
                } else {
                    mIvCheck.setSelected(!bCheck);
                }
                bCheck = !bCheck;
                // Re-evaluated here because toggling the agreement does not change the text, so
                // the watcher does not fire.
                if (mEtPhoneNumber.getText().length() == 11 && bCheck) {
                    setSelectedState(true);
                } else {
                    setSelectedState(false);
                }
                break;
            case R.id.tv_register_protocol:
                //用户注册协议
                Intent intent = new Intent();
                // Opens the agreement page in WebviewActivity, passing the page address and title
                // as the "contents" and "title" extras.
                intent.setClass(getApplicationContext(), WebviewActivity.class);
                intent.putExtra("contents", "https://weixin.service.example/weixin/yhzcxy.html");
                intent.putExtra("title", getResources().getString(R.string.register_protocol_title));
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /*
        获取手机验证码
        */
    private void getVerifyCode() {
        // "5" is recovery and "4" is registration; getSendVerificationCodeRequestData repeats the
        // same mapping.
        String type;
        if ("0".equals(mVerify)) {
            type = "5";//找回密码
        } else {
            type = "4";//注册
        }
        isThePhoneNumRegister(type);

    }

    private void isThePhoneNumRegister(String type) {
        // Fixed function code for the registration lookup, sent inside IsRegisterRequest.
        String funCode = "6208";
        String mobile = mEtPhoneNumber.getText().toString();

        IsRegisterRequest isRegisterRequest = new IsRegisterRequest(funCode, mobile);
        isRegisterRequestSend("https://mobapp.service.example/web_app/AppServlet3_4", isRegisterRequest, type);
        showProcessDialog(getString(R.string.wait));
    }


    /**
     * 查询手机号是否注册的网络请求
     *
     * @param checkType  4: 要注册的手机不能注册       5:要找回密码的手机必须是注册的手机
     */
    private void isRegisterRequestSend(String url, JSONObject jsonObject, final String checkType) {

        // Gson parses into the generic CommonResponse because only retCode and retMsg are read.
        Type type = new TypeToken<CommonResponse>() {
        }.getType();

        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();

                    // The lookup's "9000" is read in opposite ways per mode: registration proceeds
                    // on it, while recovery treats it as an unregistered number and proceeds only
                    // on other codes.
                    if (checkType.equals("4")) {//要注册的手机不能注册
                        if ("9000".equals(retCode)) {
                            getSendVerificationCodeRequestData();
                        } else {
                            showToast(retMsg);
                        }
                    } else {//要找回密码的手机必须是注册的手机
                        if ("9000".equals(retCode)) {
                            // For example, a recovery lookup that returns "9000" shows the
                            // not-registered message and sends no code.
                            showToast(getString(R.string.the_phone_is_not_register));
                        } else {
                            getSendVerificationCodeRequestData();
                        }

                    }
                }

            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
    }


    /*
            发送验证码
    */
    private void getSendVerificationCodeRequestData() {

        String funcode = "2003";
        // The phone number fills both the card number and the mobile fields of the request.
        String cardnumber = mEtPhoneNumber.getText().toString();
        String mobile = mEtPhoneNumber.getText().toString();
        String type;
        // Recomputed from mVerify instead of being passed through, which gives the same "4" or "5"
        // as getVerifyCode.
        if ("0".equals(mVerify)) {
            type = "5";//找回密码
        } else {
            type = "4";//注册
        }

        SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest(funcode, cardnumber, mobile, type);
        sendVerificationCode("https://mobapp.service.example/web_app/AppServlet3_4", sendVerificationCodeRequest);
        // The lookup's dialog was dismissed at the start of its callback just before this call, so
        // a new one is shown for the send.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 短信验证码的网络请求
     */
    private void sendVerificationCode(String url, JSONObject jsonObject) {
        Type type = new TypeToken<CommonResponse>() {
        }.getType();

        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();

                    if ("9000".equals(retCode)) {//返回正确
                        // Only a successful send opens VerifyPhoneActivity, carrying the phone,
                        // the mode and the user system; request code 1001 is matched in
                        // onActivityResult.
                        Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
                        intent.putExtra("phone", mEtPhoneNumber.getText().toString());
                        intent.putExtra("verify", mVerify);
                        intent.putExtra("userSystem", mUserSystem);
                        startActivityForResult(intent, 1001);

                        showToast("验证码已发送，请注意查收");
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

        // Any other result, such as the user backing out, leaves this screen open for another try.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
