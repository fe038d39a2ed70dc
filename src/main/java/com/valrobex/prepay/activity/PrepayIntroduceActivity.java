/*
 * Static help screen for the prepay business. It loads the FAQ layout, sets the title and fills
 * each FaqLayout entry with a question and an answer from numbered string resources; the back
 * control closes it.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.view.FaqLayout;

public class PrepayIntroduceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepay_faq);
		initView();
	}

	/**
	 * Each faq_N view is paired with prepay_faq_question_N and prepay_faq_answer_N of the same
	 * number. Adding an entry means adding the view to the layout, both strings, and a matching
	 * pair of calls here.
	 */
	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.business_introduction));

		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		// The casts assume these IDs are FaqLayout views in activity_prepay_faq; any other view
		// type under one of these IDs throws ClassCastException when the screen opens.
		FaqLayout llytFaq1 = (FaqLayout) findViewById(R.id.faq_1);
		FaqLayout llytFaq2 = (FaqLayout) findViewById(R.id.faq_2);
		FaqLayout llytFaq3 = (FaqLayout) findViewById(R.id.faq_3);
		FaqLayout llytFaq5 = (FaqLayout) findViewById(R.id.faq_5);
		FaqLayout llytFaq6 = (FaqLayout) findViewById(R.id.faq_6);
		FaqLayout llytFaq7 = (FaqLayout) findViewById(R.id.faq_7);
		FaqLayout llytFaq8 = (FaqLayout) findViewById(R.id.faq_8);
		FaqLayout llytFaq9 = (FaqLayout) findViewById(R.id.faq_9);
		FaqLayout llytFaq10 = (FaqLayout) findViewById(R.id.faq_10);

		llytFaq1.setQuestionText(getString(R.string.prepay_faq_question_1));
		llytFaq1.setAnswerText(getString(R.string.prepay_faq_answer_1));

		llytFaq2.setQuestionText(getString(R.string.prepay_faq_question_2));
		llytFaq2.setAnswerText(getString(R.string.prepay_faq_answer_2));

		llytFaq3.setQuestionText(getString(R.string.prepay_faq_question_3));
		llytFaq3.setAnswerText(getString(R.string.prepay_faq_answer_3));

		llytFaq5.setQuestionText(getString(R.string.prepay_faq_question_5));
		llytFaq5.setAnswerText(getString(R.string.prepay_faq_answer_5));

		llytFaq6.setQuestionText(getString(R.string.prepay_faq_question_6));
		llytFaq6.setAnswerText(getString(R.string.prepay_faq_answer_6));

		llytFaq7.setQuestionText(getString(R.string.prepay_faq_question_7));
		llytFaq7.setAnswerText(getString(R.string.prepay_faq_answer_7));

		llytFaq8.setQuestionText(getString(R.string.prepay_faq_question_8));
		llytFaq8.setAnswerText(getString(R.string.prepay_faq_answer_8));

		llytFaq9.setQuestionText(getString(R.string.prepay_faq_question_9));
		llytFaq9.setAnswerText(getString(R.string.prepay_faq_answer_9));

		llytFaq10.setQuestionText(getString(R.string.prepay_faq_question_10));
		llytFaq10.setAnswerText(getString(R.string.prepay_faq_answer_10));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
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
