/*
 * Shows the result of opening wallet loss reporting. onCreate takes the WalletLossOpenResponse
 * that OpenWalletLossActivity put under openResponse in the bundle extra, and initView writes its
 * card number, getCardAsn value, state and open date into the layout. Blank values show the
 * unknown string, and the state code picks both a label and a color. Buttons lead to the
 * introduction or the prepay site screen, or close this one, and back only finishes.
 */
package com.valrobex.walletlossquery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.prepay.activity.PrepaySiteActivity;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.walletlossquery.response.WalletLossOpenResponse;

/**
 * @Function: 开通挂失成功结果页
 */
public class WalletLossOpenResultActivity extends BaseActivity{

    /**
     * Stays null when there is no Intent, and initView then leaves the detail fields as the layout
     * defines them.
     */
    private WalletLossOpenResponse mOpenResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_loss_open_result);

        Intent it = getIntent();
        if (it != null){
            Bundle b = it.getBundleExtra("bundle");
            mOpenResponse = (WalletLossOpenResponse) b.getSerializable("openResponse");
        }

        initView();
    }

    /**
     * Function: 加载界面组件
     */
    private void initView(){
        // 隐藏退出按钮
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // The back control is hidden, so the home button or system back is the way out of the
        // screen.
        llTitleBack.setVisibility(View.GONE);

        // 设置标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.open_wallet_loss));

        // 设置业务介绍
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setOnClickListener(this);

        // 卡号
        TextView TvCardNo = (TextView) findViewById(R.id.tv_card_no);

        // 凹位号
        TextView TvConcaveNo = (TextView) findViewById(R.id.tv_concave_no);

        // 开通状态
        TextView tvOpenState = (TextView) findViewById(R.id.tv_open_state);

        // 开通状态提示
        TextView tvOpenStateTip = (TextView) findViewById(R.id.tv_open_state_tip);

        // 开通时间
        TextView tvOpenTime = (TextView) findViewById(R.id.tv_open_time);


        if (mOpenResponse != null){
            // 设置卡号
            TvCardNo.setText(StringUtil.isBlank(mOpenResponse.getCardNo()) ? getString(R.string.unknow) : mOpenResponse.getCardNo());

            // 设置凹位号
            TvConcaveNo.setText(StringUtil.isBlank(mOpenResponse.getCardAsn()) ? getString(R.string.unknow) : mOpenResponse.getCardAsn());

            // 设置开通状态
            if (StringUtil.isNotBlank(mOpenResponse.getState())){
                // The tip is hidden first and shown again only for state 1, so states 2, 3 and
                // others never display it. Example: state 2 gives the finish_slot_card label in
                // cGreen4 with no tip, and state 5 gives the unknown-state label in cRed3.
                tvOpenStateTip.setVisibility(View.GONE);
                if ("1".equals(mOpenResponse.getState())){
                    tvOpenState.setText(getString(R.string.finish_online_preregistration));
                    tvOpenState.setTextColor(getResources().getColor(R.color.cRed7));

                    tvOpenStateTip.setVisibility(View.VISIBLE);
                } else if ("2".equals(mOpenResponse.getState())){
                    tvOpenState.setText(getString(R.string.finish_slot_card));
                    tvOpenState.setTextColor(getResources().getColor(R.color.cGreen4));
                } else if ("3".equals(mOpenResponse.getState())){
                    tvOpenState.setText(getString(R.string.not_allow));
                    tvOpenState.setTextColor(getResources().getColor(R.color.cRed3));
                } else {
                    tvOpenState.setText(getString(R.string.unknow_state_to_service));
                    tvOpenState.setTextColor(getResources().getColor(R.color.cRed3));
                }
            } else {
                // A blank state sets only the text; the color and the tip visibility stay as the
                // layout defines them.
                tvOpenState.setText(getString(R.string.unknow));
            }

            // 获取开通时间
            tvOpenTime.setText(StringUtil.isBlank(mOpenResponse.getOpenDate()) ? getString(R.string.unknow) : mOpenResponse.getOpenDate());
        }

        // 前往线上预约插卡的网点
        Button btnTtoPrepaySite = (Button) findViewById(R.id.btn_to_prepay_site);
        btnTtoPrepaySite.setOnClickListener(this);

        // 返回首页
        Button btnHome = (Button) findViewById(R.id.btn_home);
        btnHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_home: // 首页
                // Goes through onBackPressed, which here only finishes the screen.
                onBackPressed();
                break;
            case R.id.ll_action:    // 钱包挂失业务介绍
                toActivity(WalletLossOpenIntroActivity.class);
                break;
            case R.id.btn_to_prepay_site:   // 线上预约插卡的网点
                toActivity(PrepaySiteActivity.class);
                // This screen is finished after the launch, so returning from the prepay site
                // screen does not come back here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回键直接关闭页面
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with a plain finish, without calling super.
        finish();
    }

    @Override
    protected Activity getActivity() {
        return WalletLossOpenResultActivity.this;
    }
}
