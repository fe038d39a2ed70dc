/*
 * Lets the user set a pay password by entering it twice in two DalreLiaEdit fields, then posts it
 * with the user's netid and funCode "6315". init configures both fields through
 * setDalreLiaAttribute and attaches one shared text listener. That listener enables the confirm
 * button and sets mPwdPass once both fields report getOutput3() above 5. On confirm, the two
 * getOutput1() values must pass StringUtil.isConfirmPassword and the first field must pass
 * checkMatch before setPayPwd sends the request. On retCode "9000" the cached pay-password flag is
 * set, RESULT_OK is returned and the screen closes.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.SetPayPwdRequest;
import com.valrobex.personalcenter.response.SetPayPwdResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 功能： 重置、设置支付密码
 */
public class SetPayPwdActivity extends BaseActivity {

    public final static String EXTRA_ACTIVITY_TYPE = "extra_activity_type";
    /** 密码规则正则表达式（由数字、字母组成，不支持其它字符） */
    private final String mPwdFormatted = "^([a-zA-Z]*?)((?:[0-9]+(?:[0-9]|[a-zA-Z])*)*)$";
    /** 确定按钮、密码输入框、确认密码输入框 */
    private Button mBtnConfirm;
    private DalreLiaEdit mEtPayPwd, mEtConfirmPwd;
    /** Activity类型  */
    private int mActivityType = 40;
    /** 密码是否验证通过 */
    private boolean mPwdPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to the same value as the field initializer when the extra is absent.
            mActivityType = intent.getIntExtra(EXTRA_ACTIVITY_TYPE, 40);
        }
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mEtPayPwd = (DalreLiaEdit) findViewById(R.id.et_pay_pwd);
        mEtConfirmPwd = (DalreLiaEdit) findViewById(R.id.et_confirm_pwd);
        tvTitle.setText(R.string.set_pay_pwd);
        llTitleBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        setDalreLiaAttribute(mEtPayPwd);
        setDalreLiaAttribute(mEtConfirmPwd);
        ETTextChangedListener textChangedListener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Both fields must report a getOutput3() value of at least 6; if either drops to 5
                // or below, the button is disabled and mPwdPass is cleared again.
                if (mEtPayPwd.getOutput3() > 5 && mEtConfirmPwd.getOutput3() > 5) {
                    setSelectedState(true);
                    mPwdPass = true;
                } else {
                    setSelectedState(false);
                    mPwdPass = false;
                }
            }
        };
        mEtPayPwd.addTextChangedListener(textChangedListener);
        mEtConfirmPwd.addTextChangedListener(textChangedListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_confirm:
                // mPwdPass mirrors the button state from the text listener, so a click with
                // too-short input does nothing.
                if (mPwdPass) {
                    // Submission needs both the isConfirmPassword check on the two outputs and
                    // checkMatch on the first field; when both fail, the format message takes
                    // precedence over the mismatch message.
                    if (StringUtil.isConfirmPassword(mEtPayPwd.getOutput1(), mEtConfirmPwd.getOutput1()) && mEtPayPwd.checkMatch()) {
                        setPayPwd();
                    } else if (!mEtPayPwd.checkMatch()) {
                        showToast(getString(R.string.password_not_match_formatte));
                    } else {
                        // Reached only when checkMatch passes but the two entries are not
                        // confirmed as equal.
                        showToast(getString(R.string.two_input_password_please_enter_again));
                    }
                }
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPwd() {
        String funCode = "6315";
        // Only the first field's output is sent; the confirm field is used only for the local
        // comparison.
        SetPayPwdRequest setPayPwdRequest = new SetPayPwdRequest(funCode, UserSaveDataGlobal.getNetid(), mEtPayPwd.getOutput1());
        // The request object is passed where a JSONObject is expected and is sent as its
        // toString() body.
        setPayPwdRequest("https://mobapp.example/web_app/AppServlet3_4", setPayPwdRequest);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 设置支付密码
     *
     * @param url        url
     * @param jsonObject requestBody
     */
    private void setPayPwdRequest(String url, JSONObject jsonObject) {
        final Type type = new TypeToken<SetPayPwdResponse>() {
        }.getType();
        final CustomJsonRequest<SetPayPwdResponse> request = new CustomJsonRequest<SetPayPwdResponse>(
                Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<SetPayPwdResponse>() {
                    @Override
                    public void onResponse(SetPayPwdResponse response) {
                        if (response == null) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                        } else {
                            dismissProcessDialog();
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // On success the server's retMsg is still shown. The local flag is
                            // then updated, so code that reads UserSaveDataGlobal.hasPayPwd(),
                            // such as the security center, sees the new state.
                            if ("9000".equals(retCode)) {
                                Toast.makeText(getActivity(), retMsg, Toast.LENGTH_SHORT).show();
                                UserSaveDataGlobal.setHasPayPwd("1");   // 设置支付密码成功，修改缓存
                                // RESULT_OK lets a caller that started this screen for a result
                                // react to the new password.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                dismissProcessDialog();
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    private void setSelectedState(boolean iSelected) {
        mBtnConfirm.setSelected(iSelected);
        mBtnConfirm.setEnabled(iSelected);
    }

    /**
     * 虚拟键盘属性设置
     */
    private void setDalreLiaAttribute(DalreLiaEdit pge) {
        // Both password fields get identical settings, including the 20-character maximum and the
        // per-key input regex, and initDalreLiaKeyBoard runs only after every other setter has
        // been applied.
        pge.setLongClickable(false);
        pge.setClip(false);
        pge.setCipherKey("YOUR_PASS_GUARD_CIPHER_KEY");
        pge.setWatchOutside(true);
        pge.setButtonPressAnim(true);
        pge.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        pge.setMaxLength(20);
        pge.setInputRegex("[0-9|a-z|A-Z]");
        pge.setMatchRegex(mPwdFormatted);
        pge.initDalreLiaKeyBoard();
    }
}
