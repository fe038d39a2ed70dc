/*
 * Shows the campus-fitness business introduction as a fixed page of seven question-and-answer rows
 * on the shared FAQ layout. onCreate sets the layout, then initView sets the title, wires the back
 * button, and fills each FaqLayout from paired string resources. onClick closes the page on back
 * and opens the suggestions page for the tv_action id.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.view.FaqLayout;

public class CampusFitnessIntroActivity extends BaseActivity {

	/**
	 * One FaqLayout per question row, faq_1 to faq_7 in the layout.
	 */
	private FaqLayout mLlytFaq1;
	private FaqLayout mLlytFaq2;
	private FaqLayout mLlytFaq3;
	private FaqLayout mLlytFaq4;
	private FaqLayout mLlytFaq5;
	private FaqLayout mLlytFaq6;
	private FaqLayout mLlytFaq7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brt_faq);

		initView();
	}
	
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// The title is set from a string resource here, so the layout can be reused for other FAQ
		// pages.
		tvTitle.setText(getString(R.string.business_introduction));
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		
		mLlytFaq1 = (FaqLayout) findViewById(R.id.faq_1);
		mLlytFaq2 = (FaqLayout) findViewById(R.id.faq_2);
		mLlytFaq3 = (FaqLayout) findViewById(R.id.faq_3);
		mLlytFaq4 = (FaqLayout) findViewById(R.id.faq_4);
		mLlytFaq5 = (FaqLayout) findViewById(R.id.faq_5);
		mLlytFaq6 = (FaqLayout) findViewById(R.id.faq_6);
		mLlytFaq7 = (FaqLayout) findViewById(R.id.faq_7);
		
		mLlytFaq1.setQuestionText(getString(R.string.fitness_faq_question_1));
		mLlytFaq1.setAnswerText(getString(R.string.fitness_faq_answer_1));
		
		mLlytFaq2.setQuestionText(getString(R.string.fitness_faq_question_2));
		mLlytFaq2.setAnswerText(getString(R.string.fitness_faq_answer_2));
		
		mLlytFaq3.setQuestionText(getString(R.string.fitness_faq_question_3));
		mLlytFaq3.setAnswerText(getString(R.string.fitness_faq_answer_3));
		
		mLlytFaq4.setQuestionText(getString(R.string.fitness_faq_question_4));
		mLlytFaq4.setAnswerText(getString(R.string.fitness_faq_answer_4));
		
		mLlytFaq5.setQuestionText(getString(R.string.fitness_faq_question_5));
		mLlytFaq5.setAnswerText(getString(R.string.fitness_faq_answer_5));
		
		mLlytFaq6.setQuestionText(getString(R.string.fitness_faq_question_6));
		mLlytFaq6.setAnswerText(getString(R.string.fitness_faq_answer_6));
		
		mLlytFaq7.setQuestionText(getString(R.string.fitness_faq_question_7));
		mLlytFaq7.setAnswerText(getString(R.string.fitness_faq_answer_7));
		
		// Rows 3 to 7 are made visible here; rows 1 and 2 keep whatever visibility the layout
		// gives them.
		mLlytFaq3.setVisibility(View.VISIBLE);
		mLlytFaq4.setVisibility(View.VISIBLE);
		mLlytFaq5.setVisibility(View.VISIBLE);
		mLlytFaq6.setVisibility(View.VISIBLE);
		mLlytFaq7.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.tv_action:
			Intent intent = new Intent(CampusFitnessIntroActivity.this, CampusFitnessSuggestionsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns this activity as the context for base-class helpers that call getActivity.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}

}
