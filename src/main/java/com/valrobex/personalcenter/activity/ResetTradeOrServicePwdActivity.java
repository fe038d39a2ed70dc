/*
 * Resets either the trade password or the service password, using six-digit numeric entries and an
 * SMS code. The Intent decides which password (trade by default), the phone number shown in the
 * tip, the JSON body used to resend the code, and an initial order id. A countdown starts on
 * opening and blocks resending for 60 seconds; a successful resend restarts it and replaces
 * mOrderId with the order id the server returned. One shared listener enables confirm only when
 * both password fields report getOutput3() above 5 and the code has at least six characters.
 * Confirm then posts the order id, code, password and type, and finishes with RESULT_OK on "9000".
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.personalcenter.request.ResetTradeOrServicePwdRequest;
import com.valrobex.personalcenter.response.ResetTOrSPwdVerifyInfoResponse;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.EditTextView;

import java.lang.reflect.Type;

/**
 * Description：重设交易密码或重设服务密码
 */
public class ResetTradeOrServicePwdActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_PHONE_NUM = "extra_phone_num";
    /**
     * Already a JSON string; verifyInfo posts it unchanged as the request body each time the user
     * asks for a resend.
     */
    public static final String EXTRA_VERIFY_INFO = "extra_verify_info"; // 验证短信验证码等信息
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    // true表示重设交易密码，false表示重设服务密码
    private boolean isModifyTradePwd;
    private String mPhoneNum; // 绑定的手机
    private String mVerifyInfo; // 验证信息
    /**
     * Starts from the Intent and is overwritten by each successful resend, so resetPwd sends the
     * latest order id the server returned.
     */
    private String mOrderId; // 向重置接口传的订单号

    private DalreLiaEdit mEtNewPwd;
    private DalreLiaEdit mEtConfirmPwd;
    private EditTextView mEtVerifyCode;
    private Button mBtnConfirm;
    private Button mBtnSendVerifyCode;
    private TextView mTvPhoneTip;
    private TextView mTvPwdType; // 密码类型
    /**
     * Created in init; its onTick and onFinish update mBtnSendVerifyCode, which must already have
     * been found.
     */
    private TimeCount mTimeCount;

    private boolean mPwdPass; // 密码验证通过
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_trade_or_service_pwd);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, so a missing extra gives the trade password screen.
            isModifyTradePwd = intent.getBooleanExtra(ResetTradeOrServicePwdActivity.EXTRA_TYPE, true);
            // init uses this for the tip text and calls length() on it for the span, so the extra
            // must be present.
            mPhoneNum = intent.getStringExtra(ResetTradeOrServicePwdActivity.EXTRA_PHONE_NUM);
            mVerifyInfo = intent.getStringExtra(ResetTradeOrServicePwdActivity.EXTRA_VERIFY_INFO);
            mOrderId = intent.getStringExtra(ResetTradeOrServicePwdActivity.EXTRA_ORDER_ID);
        }

        init();
    }

    public void init() {
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mEtVerifyCode = (EditTextView) findViewById(R.id.et_verify_code);
        mTvPwdType = (TextView) findViewById(R.id.tv_pwd_type);
        mEtNewPwd = (DalreLiaEdit) findViewById(R.id.et_new_login_pwd);
        mEtConfirmPwd = (DalreLiaEdit) findViewById(R.id.et_confirm_pwd);
        mTvPhoneTip = (TextView) findViewById(R.id.tv_reserved_phone_tip);
        mBtnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
        mBtnSendVerifyCode.setOnClickListener(this);

        // Only the title and the label differ between the two modes; the type code that is sent is
        // chosen in resetPwd.
        if (isModifyTradePwd) {
            setTitle(getString(R.string.reset_trade_pwd));
            mTvPwdType.setText(getString(R.string.trade_pwd));
        } else {
            setTitle(getString(R.string.reset_service_pwd));
            mTvPwdType.setText(getString(R.string.service_pwd));
        }

        mBtnConfirm.setOnClickListener(this);

        mBtnConfirm.setSelected(false);
        mBtnConfirm.setEnabled(false);

        // These fields accept at most six digits, entered on a number pad.
        setDalreLiaAttribute(mEtNewPwd);
        setDalreLiaAttribute(mEtConfirmPwd);

        // Shared by all three inputs, so editing any one re-evaluates the whole form. The code
        // length is counted on the untrimmed text, while resetPwd sends the code trimmed.
        ETTextChangedListener etListener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (mEtNewPwd.getOutput3() > 5
                        && mEtConfirmPwd.getOutput3() > 5
                        && mEtVerifyCode.getText().toString().length() >= 6){
                    setSelectedState(true);
                    mPwdPass = true;
                } else {
                    setSelectedState(false);
                    mPwdPass = false;
                }
            }
        };
        mEtNewPwd.addTextChangedListener(etListener);
        mEtConfirmPwd.addTextChangedListener(etListener);
        mEtVerifyCode.addTextChangedListener(etListener);

        // 提示验证码已发送到的手机号，手机号标红显示
        SpannableStringBuilder phoneStyle=new SpannableStringBuilder(String.format(getString(R.string.verify_phone_code), StringUtil.hiddenPhoneNum(mPhoneNum)));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.cRed2));
        // The span starts at index 9 of the formatted text and covers mPhoneNum.length()
        // characters; with an 11-digit number it colours indices 9 to 19, so the format string
        // must place the number at index 9.
        phoneStyle.setSpan(redSpan, 9, 9+mPhoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPhoneTip.setText(phoneStyle);
        // Sixty seconds in total, one tick per second, started straight away, so resending stays
        // blocked for the first minute on screen.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 设置密码控件的相关属性
     *
     * @param dalreLiaEdit 密码控件
     */
    private void setDalreLiaAttribute(DalreLiaEdit dalreLiaEdit) {
        // 设置控件禁用输入键盘长按
        dalreLiaEdit.setLongClickable(false);
        // 设置控件禁用点击菜单
        dalreLiaEdit.setClip(false);
        // 设置安全加密键盘对应的key
        dalreLiaEdit.setCipherKey("01010101010101010101010101010101");
        // 监听键盘外部的触摸事件
        dalreLiaEdit.setWatchOutside(true);
        // 设置键盘按键动画
        dalreLiaEdit.setButtonPressAnim(true);
        // 设置加密键盘按钮的排列方式
        dalreLiaEdit.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        // 设置加密输入框允许输入的最大长度
        dalreLiaEdit.setMaxLength(6);
        // 设置控件支持输入的格式:仅数字
        dalreLiaEdit.setInputRegex("[0-9]");
        dalreLiaEdit.useNumberPad(true);
        // 初始化密码控件键盘资源
        dalreLiaEdit.initDalreLiaKeyBoard();
    }

    private void setSelectedState(boolean isSelected) {
        mBtnConfirm.setSelected(isSelected);
        mBtnConfirm.setEnabled(isSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                // The click does nothing unless the listener's last check passed.
                if (mPwdPass) {
                    // Only equality is required before sending; when the entries differ,
                    // checkMatch decides which of the two error messages is shown.
                    if (StringUtil.isConfirmPassword(mEtNewPwd.getOutput1(), mEtConfirmPwd.getOutput1())) {
                        resetPwd();
                    } else {
                        if (!mEtNewPwd.checkMatch()){
                            showToast(getString(R.string.new_password_not_match_formatte));
                        }else {
                            showToast(getString(R.string.two_input_new_password_please_enter_again));
                        }
                    }
                }
                break;
            case R.id.btn_send_verify_code:
                verifyInfo();
                break;
            default:
                break;
        }
    }

    private void resetPwd() {
        Gson gson = new Gson();

        String password = mEtNewPwd.getOutput1();
        // "1" selects the service password and "2" the trade password. Gson then serialises the
        // request object into the JSON body string.
        String type = "1";
        if (isModifyTradePwd){
            type = "2";
        }
        ResetTradeOrServicePwdRequest resetTradeOrServicePwdRequest =
                new ResetTradeOrServicePwdRequest(mOrderId, mEtVerifyCode.getText().toString().trim(), password, type);
        String des = gson.toJson(resetTradeOrServicePwdRequest);

        String reqUrl = "https://service.example/app/AppServlet";
        resetPwdRequest(reqUrl, des);
        // Shown after queueing; the response listener dismisses it.
        showProcessDialog(getString(R.string.wait));

    }

    private void resetPwdRequest(String url, String jsonObject) {
        final Type type = new TypeToken<CommonResponse>() {
        }.getType();
        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(Request.Method.POST, url, jsonObject, null, null,
                type, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                // Dismissed before any branch, so every parsed reply closes the dialog.
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    if (retCode.equals("9000")) {
                        showToast(retMsg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // Code "9202" replaces the server text with the local too-simple message;
                        // any other code shows retMsg as it is.
                        if (retCode.equals("9202")){
                            showToast(getString(R.string.pwd_is_too_simple));
                        }else {
                            showToast(retMsg);
                        }
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Posts the stored mVerifyInfo body unchanged; the countdown is restarted only after the
     * server confirms.
     */
    protected void verifyInfo() {
        String url = "https://service.example/app/AppServlet";
        verifyInfo(url, mVerifyInfo);
        showProcessDialog(getString(R.string.wait));
    }

    private void verifyInfo(String url, String jsonObject) {
        final Type type = new TypeToken<ResetTOrSPwdVerifyInfoResponse>() {
        }.getType();
        CustomJsonRequest<ResetTOrSPwdVerifyInfoResponse> request = new CustomJsonRequest<ResetTOrSPwdVerifyInfoResponse>(Request.Method.POST, url, jsonObject, null, null,
                type, new Response.Listener<ResetTOrSPwdVerifyInfoResponse>() {
            @Override
            public void onResponse(ResetTOrSPwdVerifyInfoResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();

                    // On "9000" the countdown restarts and the returned orderid replaces mOrderId
                    // for the next resetPwd. Any other code shows a generic failure toast and
                    // keeps the old order id.
                    if ("9000".equals(retCode)) {
                        showToast(getString(R.string.code_send_success));
                        mTimeCount.start();
                        mOrderId = response.getOrderid();
                    } else {
                        showToast(getString(R.string.code_send_failed));
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resending becomes possible again, and the label drops the seconds count.
            mBtnSendVerifyCode.setText("重新发送");
            mBtnSendVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clicks stay blocked on every tick. The label shows whole seconds left by integer
            // division, so 42500 ms shows "重新发送42s".
            mBtnSendVerifyCode.setClickable(false);
            mBtnSendVerifyCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
