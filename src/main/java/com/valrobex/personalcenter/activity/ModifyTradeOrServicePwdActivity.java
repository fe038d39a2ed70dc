/*
 * Lets the user change either the trade password or the service password of a card, using three
 * six-digit numeric DalreLiaEdit fields. A boolean extra picks which password is changed. One
 * shared text watcher enables the confirm button and sets mPwdPass only when all three fields pass
 * the check. A confirm click compares the new and repeated entries; if they agree, modifyPwd
 * builds a ModifyTradeOrServicePwdRequest and resetPwdRequest posts it through the inherited
 * Volley queue. The reply either closes the screen with RESULT_OK, opens the reset-verification
 * screen, or shows the server message.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.personalcenter.request.ModifyTradeOrServicePwdRequest;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 修改交易密码 或者服务密码 (密码长度都是6位)
 */

public class ModifyTradeOrServicePwdActivity extends BaseActivity {

    /**
     * Enabled and selected together through setSelectedState; it starts disabled until the watcher
     * sees all three fields pass.
     */
    private Button        mBtnConfirm;
    /**
     * Despite the Login names, these three fields hold the old, new and repeated trade or service
     * password, depending on isModifyTradePwd.
     */
    private DalreLiaEdit mEtOldLoginPwd;
    private DalreLiaEdit mEtNewLoginPwd;
    private DalreLiaEdit mEtConfirmPwd;
    private TextView      mTvForgetOldPwd;

    /**
     * true  修改交易密码
     * false 修改服务密码
     */
    private boolean isModifyTradePwd;

    /**
     * 活动跳转标识
     */
    public static final String EXTRA_TYPE     = "extra_type";
    /**
     * 卡号
     */
    public static final String EXTRA_CARD_NUM = "extra_card_num";

    /**
     * Passed on unchanged to the request and to the reset screen; it stays null when the extra is
     * absent.
     */
    private String  mCardNum;//卡号
    /**
     * Kept equal to the confirm button's enabled state by the text watcher; a confirm click does
     * nothing while it is false.
     */
    private boolean mPwdPass;//是否通过密码校验方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_trade_or_service_pwd);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, so an intent without EXTRA_TYPE opens the trade-password variant.
            isModifyTradePwd = intent.getBooleanExtra(EXTRA_TYPE, true);
            mCardNum = intent.getStringExtra(EXTRA_CARD_NUM);
        }
        // init must run after setContentView and after the extras are read, because it looks up
        // views and picks the title and hint from isModifyTradePwd.
        init();
    }

    public void init() {
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mEtOldLoginPwd = findViewById(R.id.et_old_login_pwd);
        mEtNewLoginPwd = findViewById(R.id.et_new_login_pwd);
        mEtConfirmPwd = findViewById(R.id.et_confirm_pwd);
        mTvForgetOldPwd = findViewById(R.id.tv_forget_old_pwd);

        mTvForgetOldPwd.setOnClickListener(this);
        if (isModifyTradePwd) {
            setTitle(getString(R.string.modify_trade_pwd));
            mEtOldLoginPwd.setHint(R.string.trade_old_pwd_hint);
        } else {
            setTitle(getString(R.string.modify_service_pwd));
            mEtOldLoginPwd.setHint(R.string.service_old_pwd_hint);
        }
        mBtnConfirm.setOnClickListener(this);
        // Only the text watcher below can turn the button back on.
        mBtnConfirm.setSelected(false);
        mBtnConfirm.setEnabled(false);

        //设置输入框为密码输入框
        setDalreLiaAttribute(mEtOldLoginPwd);
        setDalreLiaAttribute(mEtNewLoginPwd);
        setDalreLiaAttribute(mEtConfirmPwd);

        ETTextChangedListener textWatcher = new ETTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // All three values are rechecked on every change in any field, so shortening one
                // field disables the button again and clears mPwdPass.
                int passLength1 = mEtOldLoginPwd.getOutput3();
                int passLength2 = mEtNewLoginPwd.getOutput3();
                int passLength3 = mEtConfirmPwd.getOutput3();
                //三个输入框的密码长度都超过5位时才可提交
                if (passLength1 > 5 && passLength2 > 5 && passLength3 > 5) {
                    setSelectedState(true);
                    mPwdPass = true;
                } else {
                    setSelectedState(false);
                    mPwdPass = false;
                }
            }
        };
        mEtOldLoginPwd.addTextChangedListener(textWatcher);
        mEtNewLoginPwd.addTextChangedListener(textWatcher);
        mEtConfirmPwd.addTextChangedListener(textWatcher);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 密码输入控件属性设置方法
     */
    private void setDalreLiaAttribute(DalreLiaEdit editText) {
        editText.setLongClickable(false);
        editText.setClip(false);
        editText.setCipherKey("01010101010101010101010101010101");
        editText.setWatchOutside(true);
        editText.setButtonPressAnim(true);
        editText.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        editText.setMaxLength(6);
        editText.useNumberPad(true);
        editText.setInputRegex("[0-9]");
        editText.initDalreLiaKeyBoard();
    }

    private void setSelectedState(boolean bool) {
        mBtnConfirm.setSelected(bool);
        mBtnConfirm.setEnabled(bool);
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
                // Guarded by mPwdPass as well as by the button's enabled state. Matching entries
                // go straight to modifyPwd. Otherwise checkMatch on the new field decides the
                // toast: the format message wins over the mismatch message.
                if (mPwdPass) {
                    if (StringUtil.isConfirmPassword(mEtNewLoginPwd.getOutput1(), mEtConfirmPwd.getOutput1())) {
                        modifyPwd();
                    } else {
                        if (!mEtNewLoginPwd.checkMatch()) {
                            showToast(getString(R.string.new_password_not_match_formatte));
                        } else {
                            showToast(getString(R.string.two_input_new_password_please_enter_again));
                        }
                    }
                }
                break;
            case R.id.tv_forget_old_pwd:
                // The mode and card number are forwarded so the reset flow targets the same card
                // and password type.
                intent.setClass(this, ResetTradeOrServicePwdVerifyInfoActivity.class);
                intent.putExtra(EXTRA_TYPE, isModifyTradePwd);
                intent.putExtra(EXTRA_CARD_NUM, mCardNum);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    private void modifyPwd() {
        String old_pwd = mEtOldLoginPwd.getOutput1();
        String new_pwd = mEtNewLoginPwd.getOutput1();
        // The request tells the two passwords apart by this code: "2" for a trade password, "1"
        // for a service password.
        String type = "1";
        if (isModifyTradePwd) {
            type = "2";
        }
        // Argument order is card number, new password, old password, type, then the identity
        // number read from UserSaveDataGlobal.
        ModifyTradeOrServicePwdRequest interfaceRequest = new ModifyTradeOrServicePwdRequest(mCardNum, new_pwd,
                old_pwd, type, UserSaveDataGlobal.getIdNo());
        resetPwdRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", interfaceRequest);
        // The dialog is shown after the request is queued and is dismissed at the top of
        // onResponse.
        showProcessDialog(getString(R.string.wait));
    }

    private void resetPwdRequest(String url, JSONObject jsonObject) {
        // The anonymous TypeToken subclass captures CommonResponse, so CustomJsonRequest can parse
        // the body into it.
        Type type = new TypeToken<CommonResponse>() {
        }.getType();
        CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<>(Request.Method.POST, url,
                jsonObject.toString(), null, null, type, new Response.Listener<CommonResponse>() {
            @Override
            public void onResponse(CommonResponse response) {
                dismissProcessDialog();
                // A null response is reported as a data error instead of being read.
                if (null == response) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // Only "9000" counts as success: the message is shown, RESULT_OK goes to the
                    // caller and the screen closes. "9202" opens the reset screen with request
                    // code 1001 while this screen stays open. Any other code only shows retMsg.
                    if ("9000".equals(retCode)) {
                        showToast(retMsg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if ("9202".equals(retCode)) {
                        //跳转到忘记密码流程
                        Intent intent = new Intent(ModifyTradeOrServicePwdActivity.this, ResetTradeOrServicePwdVerifyInfoActivity.class);
                        intent.putExtra(EXTRA_TYPE, isModifyTradePwd);
                        intent.putExtra(EXTRA_CARD_NUM, mCardNum);
                        startActivityForResult(intent, 1001);
                        showToast(retMsg);
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

}
