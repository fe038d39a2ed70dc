/*
 * Shows the outcome of a prepay payment, taken from the "orderState" string in the launching
 * intent, and offers follow-up navigation. onCreate reads the state and binds the views in init.
 * setResults then picks the icon, texts and visible buttons for that state. onClick reads the same
 * mOrderState again, so the shared btn_site_or_record button leads where setResults labelled it.
 * Every way out either starts another screen and finishes this one, or clears the back stack down
 * to MainActivity.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;

public class PrepayBackResultActivity extends BaseActivity {

	private ImageView mIvRechargeIcon;
	private TextView mTvRechargeResultMsg;
	private TextView mTvRechargeMsg;
	private Button mBtnRecord;
	private Button mBtnSiteOrRecord;
	/**
	 * Null when the intent lacks the extra; every comparison checks for null first, so a missing
	 * state falls into the unknown-state branch.
	 */
	private String mOrderState;
	private LinearLayout mLlOfflinePrepayIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepay_back_result);
		Intent intent = getIntent();
		if (intent != null) {
			mOrderState = intent.getStringExtra("orderState");
		}
		// init must run before setResults, because setResults writes to the view fields that init
		// assigns.
		init();
		setResults();
		getUserBaseInfo(null);
	}

	private void init() {

		LinearLayout ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
		// The back control is hidden; the title-bar action (labelled finish) and the home button
		// both lead to MainActivity through onClick instead.
		ll_title_back.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.pay_result));

		LinearLayout ll_action = (LinearLayout) findViewById(R.id.ll_action);
		ll_action.setOnClickListener(this);
		TextView tv_action = (TextView) findViewById(R.id.tv_action);
		tv_action.setText(getResources().getString(R.string.finish));

		mIvRechargeIcon = (ImageView) findViewById(R.id.iv_recharge_icon);
		mTvRechargeResultMsg = (TextView) findViewById(R.id.tv_recharge_result_msg);
		mTvRechargeMsg = (TextView) findViewById(R.id.tv_recharge_msg);
		mBtnRecord = (Button) findViewById(R.id.btn_record);
		mBtnRecord.setOnClickListener(this);
		mBtnSiteOrRecord = (Button) findViewById(R.id.btn_site_or_record);
		mBtnSiteOrRecord.setOnClickListener(this);

		Button btn_confirm = (Button) findViewById(R.id.btn_home);
		btn_confirm.setOnClickListener(this);

		mLlOfflinePrepayIntro = (LinearLayout) findViewById(R.id.ll_offline_prepay_intro);
		mLlOfflinePrepayIntro.setOnClickListener(this);
	}

	/**
	 * Picks one of five layouts by exact string match on mOrderState: "00", "99", "22" and "11"
	 * map to the success, cancelled, processing and failure resources, and anything else,
	 * including null, shows the unknown-state layout. Every branch sets the visibility of the
	 * record button, the shared button and the offline intro, so no state depends on layout
	 * defaults for them.
	 */
	private void setResults() {
		if (mOrderState != null && mOrderState.equals("00")) {
			mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_cg);
			mTvRechargeResultMsg.setText(getString(R.string.pay_success));
			mTvRechargeMsg.setText(getString(R.string.pay_success_msg));
			mBtnRecord.setVisibility(View.VISIBLE);
			mBtnSiteOrRecord.setVisibility(View.VISIBLE);
			mBtnSiteOrRecord.setText(getString(R.string.nearest_prepay_site));
			mLlOfflinePrepayIntro.setVisibility(View.VISIBLE);

		} else if (mOrderState != null && mOrderState.equals("99")) {
			mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_qxzf);
			mTvRechargeResultMsg.setText(getString(R.string.pay_cancel));
			mTvRechargeMsg.setVisibility(View.GONE);
			mBtnRecord.setVisibility(View.VISIBLE);
			mBtnSiteOrRecord.setVisibility(View.VISIBLE);
			mBtnSiteOrRecord.setText(getString(R.string.recharge_goon));
			mLlOfflinePrepayIntro.setVisibility(View.GONE);

		} else if (mOrderState != null && mOrderState.equals("22")) {
			mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_clz);
			mTvRechargeResultMsg.setText(getString(R.string.processing));

			SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.pay_result_msg));
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.cBlue2));
			// Colours characters 4 through 12 of pay_result_msg; the indices are fixed, so that
			// string must be at least 13 characters long or setSpan throws.
			builder.setSpan(blueSpan, 4, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvRechargeMsg.setText(builder);

			mBtnRecord.setVisibility(View.GONE);
			mBtnSiteOrRecord.setVisibility(View.VISIBLE);
			mBtnSiteOrRecord.setText(getString(R.string.prepay_order_record));
			mLlOfflinePrepayIntro.setVisibility(View.GONE);

		} else if (mOrderState != null && mOrderState.equals("11")) {
			mIvRechargeIcon.setImageResource(R.drawable.ic_czjg_sb);
			mTvRechargeResultMsg.setText(getString(R.string.sorry_pay_fail));
			mTvRechargeMsg.setVisibility(View.GONE);
			mBtnRecord.setVisibility(View.VISIBLE);
			// INVISIBLE hides the button but keeps its space in the layout, unlike GONE, and a
			// hidden button cannot be tapped, so its onClick case is not reached in this state.
			mBtnSiteOrRecord.setVisibility(View.INVISIBLE);
			mLlOfflinePrepayIntro.setVisibility(View.GONE);

		} else {
			mIvRechargeIcon.setImageResource(R.drawable.ic_prepay_unknow_state);
			mTvRechargeResultMsg.setText(getString(R.string.unknow_state));
			mTvRechargeMsg.setVisibility(View.GONE);
			mBtnRecord.setVisibility(View.GONE);
			mBtnSiteOrRecord.setVisibility(View.VISIBLE);
			mBtnSiteOrRecord.setText(getString(R.string.prepay_order_record));
			mLlOfflinePrepayIntro.setVisibility(View.GONE);
		}
	}

	/**
	 * super.onClick runs first, so BaseActivity sees every click before the IDs here are matched.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_record:
			toActivityWithFinish(PrepayRecordDetailActivity.class);
			break;

		case R.id.btn_site_or_record:
			// Mirrors the labels set in setResults: nearest site for "00", continue recharging for
			// "99", and the order record for every other state that shows this button.
			if (mOrderState != null && mOrderState.equals("00")) {
				toActivityWithFinish(PrepaySiteActivity.class);
			} else if (mOrderState != null && mOrderState.equals("99")) {
				Intent intent = new Intent(this, PrepayActivity.class);
				// CLEAR_TOP brings an existing PrepayActivity in the task back to the top,
				// removing the screens above it, instead of stacking a new copy; this screen is
				// then finished explicitly.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();
			} else {
				toActivityWithFinish(PrepayRecordDetailActivity.class);
			}
			break;

		case R.id.btn_home:
		case R.id.ll_action:
			toActivityClearTop(MainActivity.class);
			break;

		case R.id.ll_offline_prepay_intro:
			// Opens a one-button dialog with the offline-prepay title and message; only the
			// success state can reach it, since every other branch hides this layout.
			showDlgObj.showAlertTitleAndConfirmNoCancle(getString(R.string.prepay_offline_intro_title),
					null, getString(R.string.prepay_offline_intro_msg), getString(R.string.know));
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
