/*
 * Shows a fixed business-introduction screen. It sets the title and fills two FaqLayout views with
 * question and answer text taken from string resources. The title's back control closes the
 * activity.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.view.FaqLayout;

/**
 * 第二课堂业务介绍
 */
public class SecondClassroomIntroduceActivity extends BaseActivity {

    private FaqLayout mLlytFaq1, mLlytFaq2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_faq);

        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.business_introduction));
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mLlytFaq1 = (FaqLayout) findViewById(R.id.faq_1);
        mLlytFaq2 = (FaqLayout) findViewById(R.id.faq_2);
        // Each FaqLayout gets its question and answer text separately, paired by number.
        mLlytFaq1.setQuestionText(getString(R.string.secondClass_faq_question_1));
        mLlytFaq1.setAnswerText(getString(R.string.secondClass_faq_answer_1));
        mLlytFaq2.setQuestionText(getString(R.string.secondClass_faq_question_2));
        mLlytFaq2.setAnswerText(getString(R.string.secondClass_faq_answer_2));
    }

    @Override
    public void onClick(View v) {
        // The title back control is the only clickable view registered here. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
