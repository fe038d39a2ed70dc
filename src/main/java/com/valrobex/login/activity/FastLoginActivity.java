/*
 * Collects a phone number for quick login and hands it to the verification-code screen. A text
 * watcher keeps the clear button visible only while the field has text, and enables the confirm
 * button once 11 or more characters are entered. A confirm click checks the number with
 * StringUtil.isMobileNumber, then starts FastLoginVerifyCodeActivity with the number, mVerify and
 * mUserSystem as extras under request code 1001.
 */
package com.valrobex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.utils.string.StringUtil;

/**
 * Description  : 快捷登录-输入手机号页面
 */
public class FastLoginActivity extends BaseActivity {

    /**
     * User-system code forwarded as the "userSystem" extra, which the verify screen then sends in
     * its requests.
     */
    private String mUserSystem = "0010";

    //手机号输入框
    private EditText mEtPhoneNum;

    private String mVerify;
    //确定(按钮)
    private Button mBtnConfirm;
    //删除手机号(按钮)
    private LinearLayout mLlDeletePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);
        // initView must run after setContentView, because it looks up every view with
        // findViewById.
        initView();
    }

    private void initView() {

        setTitle(getString(R.string.fast_login_title));

        mBtnConfirm = (Button) findViewById(R.id.btn_confirm_phone_num);
        mBtnConfirm.setOnClickListener(this);
        // Starts disabled because the field is empty, and only the text watcher below enables it.
        mBtnConfirm.setEnabled(false);
        mLlDeletePhone = (LinearLayout) findViewById(R.id.ll_delete_phone);
        mLlDeletePhone.setOnClickListener(this);
        mEtPhoneNum = (EditText) findViewById(R.id.et_phone_number);
        ETTextChangedListener textChangedListener = new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                String phone = mEtPhoneNum.getText().toString();
                // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the
                // field does not shift as text comes and goes.
                mLlDeletePhone.setVisibility(StringUtil.isNotBlank(phone) ? View.VISIBLE : View.INVISIBLE);

                // Only length is checked here, so 11 characters of any kind enable the button; the
                // actual number format is checked on click.
                if (mEtPhoneNum.getText().length() >= 11) {
                    mBtnConfirm.setEnabled(true);
                } else {
                    mBtnConfirm.setEnabled(false);
                }
            }
        };
        mEtPhoneNum.addTextChangedListener(textChangedListener);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_delete_phone:
                // Setting empty text fires the watcher, which hides this clear button and disables
                // confirm again.
                mEtPhoneNum.setText("");
                break;
            case R.id.btn_confirm_phone_num:
                if (!StringUtil.isMobileNumber(mEtPhoneNum.getText().toString())) {
                    showToast(getString(R.string.Input_phone_number_please_enter_again));
                } else {

                    Intent intent = new Intent(getActivity(), FastLoginVerifyCodeActivity.class);
                    intent.putExtra("phone", mEtPhoneNum.getText().toString());
                    intent.putExtra("verify", mVerify);
                    intent.putExtra("userSystem", mUserSystem);
                    // Request code 1001 marks the result coming back from the verify screen.
                    startActivityForResult(intent, 1001);
                }
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
