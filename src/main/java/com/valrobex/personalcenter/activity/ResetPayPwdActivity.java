/*
 * Collects a new payment password twice through two encrypted-keyboard fields and posts it to the
 * reset service together with the verification code received through the launching Intent. One
 * text listener enables the confirm button and sets mPwdPass once both fields report getOutput3()
 * above 5. The click handler then checks that the two entries agree and that the new one passes
 * checkMatch before sending. The Volley callback dismisses the progress dialog and, on return code
 * "9000", finishes with RESULT_OK.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.ResetPayPwdRequest;
import com.valrobex.personalcenter.response.SetPayPwdResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Description：重设支付密码
 */
public class ResetPayPwdActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the verification code; it is read once in
     * onCreate.
     */
    public static final String EXTRA_VERIFY_CODE = "extra_verify_code";
    // 数字加密控件
    private DalreLiaEdit mEtNewPwd;
    private DalreLiaEdit mEtConfirmPwd;
    private Button mBtnConfirm;

    private String mVerifyCode; // 验证码
    private boolean mPwdPass; // 密码验证通过

    /**
     * Set on both fields as the match regex and tested through checkMatch on confirm: optional
     * leading letters, then groups that each start with digits followed by letters or digits. For
     * "ab12cd" group one is "ab" and group two is "12cd"; "abc" also matches because group two may
     * be empty.
     */
    private final String mPwdFormatted = "^([a-zA-Z]*?)((?:[0-9]+(?:[0-9]|[a-zA-Z])*)*)$"; // 密码格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_pay_pwd);

        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, and resetPayPwd passes whatever this holds into
            // the request.
            mVerifyCode = intent.getStringExtra(ResetPayPwdActivity.EXTRA_VERIFY_CODE);
        }

        // Runs after setContentView so that findViewById can find the layout's views.
        init();
    }

    public void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.resetting_pay_pwd);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mEtNewPwd = (DalreLiaEdit) findViewById(R.id.et_new_pay_pwd);
        mEtConfirmPwd = (DalreLiaEdit) findViewById(R.id.et_confirm_pwd);
        mBtnConfirm.setOnClickListener(this);

        // The button starts disabled and only the text listener below enables it, so the confirm
        // branch cannot be reached before both fields have input.
        mBtnConfirm.setSelected(false);
        mBtnConfirm.setEnabled(false);

        setDalreLiaAttribute(mEtNewPwd);
        setDalreLiaAttribute(mEtConfirmPwd);

        // One listener instance is shared by both fields, so typing in either re-evaluates both
        // and keeps the button state and mPwdPass in step.
        ETTextChangedListener listener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (mEtNewPwd.getOutput3()>5
                        && mEtConfirmPwd.getOutput3()>5){
                    setSelectedState(true);
                    mPwdPass = true;
                } else {
                    setSelectedState(false);
                    mPwdPass = false;
                }
            }
        };
        mEtNewPwd.addTextChangedListener(listener);
        mEtConfirmPwd.addTextChangedListener(listener);

        mEtNewPwd.setHint(getString(R.string.pay_pwd_hint));
        mEtConfirmPwd.setHint(getString(R.string.please_enter_the_password_again2));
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
        dalreLiaEdit.setMaxLength(20);
        // 设置控件支持输入的格式:大写的字母、小写的字符、数字
        dalreLiaEdit.setInputRegex("[0-9|a-z|A-Z]");
        // 设置密码格式校验正则表达式
        dalreLiaEdit.setMatchRegex(mPwdFormatted);
        // 初始化密码控件键盘资源
        dalreLiaEdit.initDalreLiaKeyBoard();
    }

    /**
     * Selected drives the drawable state and enabled gates clicks; toggling both together keeps
     * the look in line with whether a click is accepted.
     */
    private void setSelectedState(boolean isSelected) {
        mBtnConfirm.setSelected(isSelected);
        mBtnConfirm.setEnabled(isSelected);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                // The click does nothing unless the listener's last check passed.
                if (mPwdPass) {
                    // Both conditions must hold. On failure the format check is tested first, so
                    // an entry that is both mismatched and badly formatted gets the format
                    // message.
                    if (StringUtil.isConfirmPassword(mEtNewPwd.getOutput1(), mEtConfirmPwd.getOutput1())
                            && mEtNewPwd.checkMatch() // 密码格式正确
                            ) {
                        resetPayPwd();
                    } else {
                        if (!mEtNewPwd.checkMatch()) {
                            showToast(getString(R.string.new_password_not_match_formatte));
                        } else {
                            showToast(getString(R.string.two_input_new_password_please_enter_again));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求重置密码
     */
    private void resetPayPwd() {
        String funCode = "6312";
        String mobile = UserSaveDataGlobal.getMobile();
        // Built from the stored mobile and net id, the code from the Intent, and the first field's
        // getOutput1; the confirmation field is only used for the comparison.
        ResetPayPwdRequest request = new ResetPayPwdRequest(funCode, UserSaveDataGlobal.getNetid(),
                mobile, mVerifyCode, mEtNewPwd.getOutput1());
        String reqUrl = "https://service.example/app/AppServlet";
        resetPayPwdRequest(reqUrl, request);
        // Shown after the request is queued; both branches of the listener dismiss it, while
        // failures go to the inherited errorListener.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * ResetPayPwdRequest arrives here as a JSONObject, and its toString() becomes the POST body.
     * The TypeToken tells CustomJsonRequest to parse the reply into SetPayPwdResponse.
     */
    private void resetPayPwdRequest(String url, JSONObject jsonObject) {
        final Type type = new TypeToken<SetPayPwdResponse>() {
        }.getType();
        CustomJsonRequest<SetPayPwdResponse> request = new CustomJsonRequest<SetPayPwdResponse>(Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<SetPayPwdResponse>() {
            @Override
            public void onResponse(SetPayPwdResponse response) {
                if (response == null) {
                    dismissProcessDialog();
                    showToast(getString(R.string.system_data_error));
                } else {
                    dismissProcessDialog();
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // The constant comes first, so a null retCode falls to the else branch instead
                    // of throwing. On success the server message is shown, and RESULT_OK lets the
                    // caller know the reset took effect.
                    if ("9000".equals(retCode)) {
                        showToast(retMsg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        dismissProcessDialog();
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        // Queued with mRequestTag on the shared requestQueue, so the request can be found by that
        // tag.
        requestQueue.add(request);
    }

}
