/*
 * Binds the signed-in social insurance account to a shared medical payment by checking an SMS code
 * sent to the insured person's reserved phone. onCreate reads the sharing record, recipient name,
 * ID number, amount and relationship label from the launching intent, then initView draws the
 * masked-phone tip, starts a 120-second resend countdown and asks the server to send a code at
 * once. The code field enables the verify button only at six or more characters, and a tap on it
 * posts every collected value together with the typed code. On success the user is sent back to
 * HealthInsuranceSharingActivity; on failure the field is cleared so a new code can be typed.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.socialinsurance.bean.HealthInsuredSharingData;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

// 医保账号验证 共济医疗
public class HealthInsuranceAccountVerifyActivity extends BaseActivity {
    private Button             mBtnVerify, mBtnSendVerifyCode;
    private EditText           mEtVerifyCode;
    private TextView           mTvReservedPhoneTip;
    /**
     * Must be non-null before either request is built, since both read its record number; it also
     * supplies the reserved phone number shown in the tip.
     */
    private HealthInsuredSharingData mSharingData;
    private String mMobile;
    /**
     * Relationship code sent with the verify request; it stays "3" when no relationship label
     * arrives or the label matches no entry in the label array.
     */
    private String mAmount, mZrsfz, mZrxm, mRelative = "3";

    private ETTextChangedListener textChangedListener;
    /**
     * Drives the resend button's label and clickability; created and first started in initView.
     */
    private TimeCount             mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_reserved_phone);
        // Every extra is optional here: a missing intent or bundle leaves the matching fields
        // null, and nothing in onCreate rejects that.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // The sharing record travels as a Serializable nested inside a bundle stored under
                // the key "bundle", not as a top-level extra.
                mSharingData = (HealthInsuredSharingData) bundle.getSerializable("sharingData");

                if (mSharingData != null) {
                    mMobile = mSharingData.getSiphone();
                }
            }
            mAmount = intent.getStringExtra("amount");
            mZrsfz = intent.getStringExtra("zrsfz");
            mZrxm = intent.getStringExtra("zrxm");
            String relative = intent.getStringExtra("relative");
            if (StringUtil.isNotBlank(relative)) {
                // The two arrays are read as parallel lists, so the label at index i maps to the
                // code at index i.
                String[] wheelViewValues = getResources().getStringArray(R.array.relation_ship);
                String[] wheelViewCodes = getResources().getStringArray(R.array.relation_ship_code);
                // The loop does not break, so if a label appeared twice the code of its last
                // occurrence would win.
                for (int i = 0; i < wheelViewValues.length; i++) {
                    if (relative.equals(wheelViewValues[i])) {
                        mRelative = wheelViewCodes[i];
                    }
                }
            }

        }

        // Runs after the extras are read because initView uses mMobile for the tip and immediately
        // sends a code request that needs mSharingData.
        initView();
    }

    public void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(R.string.account_verify);

        mBtnVerify = (Button) findViewById(R.id.btn_verify_reserved_phone);
        mBtnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);

        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mTvReservedPhoneTip = (TextView) findViewById(R.id.tv_reserved_phone_tip);
        // 拼接文字处理
        try {
            // Any failure while building the tip, including a null mMobile reaching length(), is
            // caught so the screen still opens, with the tip left as the layout set it.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.cRed2));
            SpannableStringBuilder builder1 = new SpannableStringBuilder(String.format(
                    getString(R.string.social_insurance_account_verify_tips), StringUtil.hiddenPhoneNum(mMobile)));
            // The red span starts at character 13 of the formatted text and covers as many
            // characters as the raw phone number; for an 11-digit number it colours characters 13
            // through 23 of the formatted text.
            builder1.setSpan(redSpan, 13, mMobile.length() + 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvReservedPhoneTip.setText(builder1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvWarmHint = (TextView) findViewById(R.id.tv_warm_hint);
        tvWarmHint.setVisibility(View.VISIBLE);

        TextView tvProblemTips = (TextView) findViewById(R.id.tv_problem_tips);
        tvProblemTips.setVisibility(View.VISIBLE);


        // The activity itself is the click listener for all four views; onClick routes by view id.
        tvProblemTips.setOnClickListener(this);
        llTitleBack.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
        mBtnSendVerifyCode.setOnClickListener(this);
        setTextChangedListener();
        // 计时器倒计时
        mTimeCount = new TimeCount(120000, 1000);// 构造countdowntimer对象
        mTimeCount.start();//开始计时

        // A code is requested as soon as the screen opens, without the user tapping send.
        VerifyCodeRequest();//获取验证码

    }

    private void setTextChangedListener() {
        //增加输入框监听线程
        textChangedListener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Length above 5 means six or more characters: with 5 characters the button stays
                // disabled, and the sixth character enables it.
                if (mEtVerifyCode.getText().length() > 5) {
                    // 大于5位的时候可用
                    setSelectedState(true);
                } else {
                    // 不足6位时不可用
                    setSelectedState(false);
                }
            }
        };
        mEtVerifyCode.addTextChangedListener(textChangedListener);
    }

    /**
     * 设置选中状态
     */
    private void setSelectedState(boolean iSelected) {
        // Selected drives the button's look and enabled drives whether it reacts, so both are
        // flipped together to keep appearance and behaviour in step.
        mBtnVerify.setSelected(iSelected);
        mBtnVerify.setEnabled(iSelected);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_send_verify_code:
                // 重新获取验证码
                mTimeCount.start();//开始计时
                VerifyCodeRequest();
                break;
            case R.id.btn_verify_reserved_phone:
                // Checked again here so a click reaching onClick while fewer than six characters
                // are typed sends nothing.
                if (mBtnVerify.isEnabled()) {
                    codeVerifyRequest();
                }
                break;

            // 弹出拨打电话窗口
            case R.id.tv_problem_tips:
                // Only the confirm button's listener is supplied; it closes the dialog and then
                // places the call to the number named in the prompt.
                showDlgObj.showAlertDialog("提示", "确定要拨打社保中心12333咨询？", "暂不咨询", "确定", true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDlgObj.dismiss();
                                // 拨打号码
                                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
                                        .parse("tel:" + "12333"));
                                startActivity(phoneIntent);
                            }
                        });
                break;
        }
    }
    //重新获取验证码
    public void VerifyCodeRequest() {
        try {
            // The send-code request carries only the bound account id and the sharing record
            // number; the server decides which phone receives the code.
            BaseRequest requestParams = new BaseRequest();
            requestParams.put("funCode", "2003");
            requestParams.put("wcode", UserSaveDataGlobal.getsSocialAccountBindId());
            requestParams.put("recordno", mSharingData.getRecordno());

            // No progress dialog is shown for this request, although its response handler still
            // calls dismissProcessDialog.
            getVerifyCode("https://mobapp.example/web_app/CitySecurityServlet", requestParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getVerifyCode(String url, JSONObject jsonObject) {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime, so the
        // parser can build the head and body as HeadDataResponse and BodyDataResponse instead of
        // untyped maps.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse, HeadDataResponse>>>() {
        }.getType();
        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<>
                (Request.Method.POST,
                        url,
                        jsonObject.toString(), type,
                        new Response.Listener<SocialInsuredCommonResponse>() {
                            @Override
                            public void onResponse(
                                    SocialInsuredCommonResponse response) {
                                dismissProcessDialog();
                                String retCode = "";
                                String retMsg = "";
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                    return;
                                }
                                // Each level is null-checked in turn (response, then its envelope,
                                // then the head), and any gap shows the generic system-data-error
                                // toast.
                                if (response.getResponse() != null) {
                                    CommonBodyResponse responseBody = (CommonBodyResponse) response
                                            .getResponse();
                                    if (responseBody.getHead() != null) {
                                        HeadDataResponse head = (HeadDataResponse) responseBody.getHead();
                                        retCode = head.getRc();
                                        retMsg = head.getRm();
                                        // A result code of "0" means the SMS was sent; any other
                                        // code shows the server message, or nothing at all when
                                        // that message is blank.
                                        if ("0".equals(retCode)) {
                                            showToast("验证码发送成功，请注意查收");
                                            BodyDataResponse body = (BodyDataResponse) responseBody.getBody();


                                        } else {
                                            if (StringUtil.isNotBlank(retMsg)) {
                                                showToast(retMsg);
                                            }
                                        }
                                    } else {
                                        showToast(getString(R.string.system_data_error));
                                    }
                                } else {
                                    showToast(getString(R.string.system_data_error));
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
    //验证码校验
    public void codeVerifyRequest() {
        try {
            BaseRequest requestParams = new BaseRequest();
            // Carries everything the transfer needs: account id, record number, user id, recipient
            // ID and name, relationship code, amount and the typed code.
            requestParams.put("funCode", "2004");
            requestParams.put("wcode", UserSaveDataGlobal.getsSocialAccountBindId());
            requestParams.put("recordno", mSharingData.getRecordno());
            requestParams.put("userId", UserSaveDataGlobal.getUserId());
            requestParams.put("zrsfz", mZrsfz);
            requestParams.put("zrxm", mZrxm);
            requestParams.put("relation",mRelative);
            requestParams.put("amount",mAmount);
            // Spaces typed around the code are trimmed before it is sent.
            requestParams.put("yzm", mEtVerifyCode.getText().toString().trim());
            getCodeVerify("https://mobapp.example/web_app/CitySecurityServlet", requestParams);
            // The progress dialog opens after the request is queued; the response handler
            // dismisses it on every parsed outcome.
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getCodeVerify(String url, JSONObject jsonObject) {
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse, HeadDataResponse>>>() {
        }.getType();
        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<>
                (Request.Method.POST,
                        url,
                        jsonObject.toString(), type,
                        new Response.Listener<SocialInsuredCommonResponse>() {
                            @Override
                            public void onResponse(
                                    SocialInsuredCommonResponse response) {
                                dismissProcessDialog();
                                String retCode = "";
                                String retMsg = "";
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                    return;
                                }
                                if (response.getResponse() != null) {
                                    CommonBodyResponse responseBody = (CommonBodyResponse) response
                                            .getResponse();
                                    if (responseBody.getHead() != null) {
                                        HeadDataResponse head = (HeadDataResponse) responseBody.getHead();
                                        retCode = head.getRc();
                                        retMsg = head.getRm();
                                        // On success the server message is replaced with the local
                                        // transfer-success text before it is shown.
                                        if ("0".equals(retCode)) {
                                            retMsg = getString(R.string.health_insurance_transfer_success);
                                            BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                            showDlgObj.showAlertConfirmWithOneButton(getString(R.string.tip), retMsg, getString(R.string.explain_ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDlgObj.dismiss();
                                                    Intent intent = new Intent(getActivity(), HealthInsuranceSharingActivity.class);
                                                    // CLEAR_TOP removes any activities stacked above an
                                                    // existing HealthInsuranceSharingActivity, so this
                                                    // screen does not stay in the back stack; finish()
                                                    // below closes it in any case.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.putExtra("zrxm",mZrxm);
                                                    intent.putExtra("amount",mAmount);
                                                    // isSuccess, together with the recipient name and
                                                    // amount, lets the target screen show the result of
                                                    // this transfer.
                                                    intent.putExtra("isSuccess",true);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            });

                                        } else {
                                            // On failure the server message is shown in a
                                            // one-button dialog, and confirming it empties the
                                            // code field, which through the text listener disables
                                            // the verify button again.
                                            showDlgObj.showAlertConfirmWithOneButton(getString(R.string.tip), "" + retMsg, getString(R.string.explain_ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDlgObj.dismiss();
                                                    mEtVerifyCode.setText("");
                                                }
                                            });

                                        }
                                    } else {
                                        showToast(getString(R.string.system_data_error));
                                    }
                                } else {
                                    showToast(getString(R.string.system_data_error));
                                }
                            }
                        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
    /**
     * 验证码发送计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs on every tick while counting down and locks the resend button for the whole
         * countdown.
         */
        @Override
        public void onTick(long millisUntilFinished) {//参数是剩下的时间
            mBtnSendVerifyCode.setClickable(false);
            // Remaining milliseconds are integer-divided into whole seconds, so 45800 ms left
            // shows as "重新发送45s".
            mBtnSendVerifyCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label drops its seconds and the button can be clicked
            // again, allowing another resend from onClick.
            mBtnSendVerifyCode.setText("重新发送");
            mBtnSendVerifyCode.setClickable(true);
        }
    }
}
