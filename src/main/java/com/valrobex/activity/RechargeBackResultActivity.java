/*
 * Shows the outcome of a top-up from two Intent extras, the amount and the order state, using one
 * of three layouts. These are success with the amount, processing, or failure for any other state,
 * including a missing one. init wires up the views and click handlers before setResults fills
 * them. getUserBaseInfo is called only when UserSaveDataGlobal reports a logged-in user. The
 * title's back control is hidden, so the screen is left only through its buttons.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

public class RechargeBackResultActivity extends BaseActivity {

    private String mAmount;//充值金额
    private String mOrderState;//充值状态
    private ImageView mIvRechargeIcon;
    private TextView mTvRechargeTitle;
    private TextView mTvRechargeMsg;
    private Button mBtnRecharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_back_result);
        Intent intent=getIntent();
        if(intent != null) {
            mAmount = intent.getStringExtra("accountAmount");
            mOrderState = intent.getStringExtra("orderState");
        }
        init();
        setResults();

        if (UserSaveDataGlobal.getLoginState()) {//已登录
            getUserBaseInfo(null);
        }
    }

    private void init() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.recharge_result));
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(getResources().getString(R.string.finish));
        mIvRechargeIcon = (ImageView) findViewById(R.id.iv_recharge_icon);
        mTvRechargeTitle = (TextView) findViewById(R.id.tv_recharge_title);
        mTvRechargeMsg = (TextView) findViewById(R.id.tv_recharge_msg);
        mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
        mBtnRecharge.setOnClickListener(this);
        Button btnHome = (Button) findViewById(R.id.btn_home);
        btnHome.setOnClickListener(this);
    }
    private void setResults(){
        // The null checks come first, so a missing state falls through to the failure branch
        // instead of throwing.
        if(mOrderState != null && mOrderState.equals("00")) {//00代表成功
            // 交易成功
            mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_cg);
            mTvRechargeTitle.setText(getString(R.string.gx_recharge_success));
            // The amount is inserted with the currency suffix appended: an mAmount of "50" fills
            // the format string with "50元".
            mTvRechargeMsg.setText(String.format(getString(R.string.gx_recharge_money), mAmount+"元"));
        } else if(mOrderState != null && mOrderState.equals("22")){
            //22代表处理中
            // 处理中
            mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_clz);
            mTvRechargeTitle.setText(getString(R.string.result_processing));
            mTvRechargeMsg.setVisibility(View.GONE);
        } else { // 其他状态支付失败
            mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_qxzf);
            mTvRechargeTitle.setText(getString(R.string.sorry_recharge_fail));
            mTvRechargeMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first; the cases below add this screen's own actions.
        super.onClick(v);
        switch (v.getId()) {
            // The recharge button closes this screen and returns to whatever started it. The title
            // action and the home button both go to MainActivity through toActivityClearTop.
            case R.id.btn_recharge:
              finish();
                break;
            case R.id.ll_action:
            case R.id.btn_home:
                toActivityClearTop(MainActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
