/*
 * Shows the security center menu: one row opens the login password screen, and a pay password row
 * is visible only when the stored user level is at least 2 and a pay password already exists. init
 * hides the pay row first, then showSetPayPwd decides from UserSaveDataGlobal, so the row stays
 * hidden unless both checks pass. Both rows start their screen with request code 1001. A RESULT_OK
 * from either one makes this screen return RESULT_OK and close as well.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

/**
 * 功能： 安全中心
 */
public class SecurityCenterActivity extends BaseActivity {

    /* 界面控件 */
    /** 重置、设置支付密码 */
    private LinearLayout mLlResettingPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);    // 标题
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);    // 返回按钮
        LinearLayout llResettingLoginPwd = (LinearLayout) findViewById(R.id.ll_resetting_login_pwd);            // 重置登录密码
        tvTitle.setText(R.string.security_center);
        llTitleBack.setOnClickListener(this);
        llResettingLoginPwd.setOnClickListener(this);
        mLlResettingPayPwd = (LinearLayout) findViewById(R.id.ll_resetting_pay_pwd);    // 重置、设置支付密码
        mLlResettingPayPwd.setOnClickListener(this);
        mLlResettingPayPwd.setVisibility(View.GONE);
        showSetPayPwd();
    }

    /**
     * 根据用户等级和是否已设置支付密码，显示“重置、设置支付密码”
     */
    private void showSetPayPwd() {
        // Example: level 3 without a pay password, or level 1 with one, both keep the row hidden.
        if (UserSaveDataGlobal.getUserLevel() >= 2 && UserSaveDataGlobal.hasPayPwd()) {
            mLlResettingPayPwd.setVisibility(View.VISIBLE);
        } else {
            mLlResettingPayPwd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is created up front and gets a target class only in the branches that start a
        // screen; the back branch leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_resetting_login_pwd:    // 重置登录密码
                intent.setClass(getActivity(), UpdateLoginPwdActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_resetting_pay_pwd:        // 修改支付密码
                intent.setClass(getActivity(), ModifyPayPwdActivity.class);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 子页面操作成功后，将结果传回上一页面并关闭
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
