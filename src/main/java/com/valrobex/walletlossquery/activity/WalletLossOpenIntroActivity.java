/*
 * Shows a four-item wallet loss FAQ on the shared activity_brt_faq layout. initView sets the title
 * and back control, fills each FaqLayout with a question and answer string pair, and makes the
 * third and fourth items visible; back closes the screen.
 */
package com.valrobex.walletlossquery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campusfitness.activity.CampusFitnessSuggestionsActivity;
import com.valrobex.view.FaqLayout;

public class WalletLossOpenIntroActivity extends BaseActivity{

    /**
     * Four FAQ rows; the index in each field and id matches the string pair it shows.
     */
    private FaqLayout mLlytFaq1;
    private FaqLayout mLlytFaq2;
    private FaqLayout mLlytFaq3;
    private FaqLayout mLlytFaq4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brt_faq);
        initView();
    }

    private void initView(){
        // 设置标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.business_introduction));

        // 设置返回按钮点击事件
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // Clicks on the back control come to onClick, where ll_title_back finishes the screen.
        llTitleBack.setOnClickListener(this);

        // 初始化问句按钮
        mLlytFaq1 = (FaqLayout) findViewById(R.id.faq_1);
        mLlytFaq2 = (FaqLayout) findViewById(R.id.faq_2);
        mLlytFaq3 = (FaqLayout) findViewById(R.id.faq_3);
        mLlytFaq4 = (FaqLayout) findViewById(R.id.faq_4);

        // 设置问句
        mLlytFaq1.setQuestionText(getString(R.string.wallet_loss_question_1));
        mLlytFaq1.setAnswerText(getString(R.string.wallet_loss_answer_1));

        mLlytFaq2.setQuestionText(getString(R.string.wallet_loss_question_2));
        mLlytFaq2.setAnswerText(getString(R.string.wallet_loss_answer_2));

        mLlytFaq3.setQuestionText(getString(R.string.wallet_loss_question_3));
        mLlytFaq3.setAnswerText(getString(R.string.wallet_loss_answer_3));

        mLlytFaq4.setQuestionText(getString(R.string.wallet_loss_question_4));
        mLlytFaq4.setAnswerText(getString(R.string.wallet_loss_answer_4));

        // 显示更多问句
        mLlytFaq3.setVisibility(View.VISIBLE);
        mLlytFaq4.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Does not call super.onClick, so only these cases act on a click.
        switch (v.getId()) {
            case R.id.ll_title_back:
                // 返回上级页面
                finish();
                break;
            // tv_action starts CampusFitnessSuggestionsActivity and then falls through to default,
            // which only breaks.
            case R.id.tv_action:
                Intent intent = new Intent(this, CampusFitnessSuggestionsActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return WalletLossOpenIntroActivity.this;
    }
}
