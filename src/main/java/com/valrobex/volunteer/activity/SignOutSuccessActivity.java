/*
 * Shows the result after signing out and offers a button back to the volunteer home screen.
 * onCreate reads the server time, a force-sign flag and the benefit code from the intent, then
 * init fills in the views. Unless the sign-out was forced, the time spent is computed from the
 * server time and the sign-in time kept in UserSaveDataGlobal, shown in hours and minutes. The
 * home button clears back to VolunteerActivity.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.response.BenefitCodeResponse;

public class SignOutSuccessActivity extends BaseActivity {
	private String mBenefitSignTime;
	private TextView mTvPublicBenefitTime;
	private BenefitCodeResponse mBenefitCode;
	private String mSysDate;
	private OneClickController mOneClick;
	/**
	 * From the "isForceSign" extra, defaulting to false; when true the elapsed-time row and its
	 * tip are hidden.
	 */
	private boolean mIsForceSign;

	public SignOutSuccessActivity() {
		mOneClick = new OneClickController();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_out_success);
		Intent intent = getIntent();
		if (intent != null) {
			mSysDate = intent.getStringExtra("sysTime");
			mIsForceSign = intent.getBooleanExtra("isForceSign", false);
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				mBenefitCode = (BenefitCodeResponse) bundle
						.getSerializable("benefitCode");
				if (mBenefitCode != null) {
					mBenefitSignTime = mBenefitCode.getStart_time();
				}
			}
		}
		init();
	}

	private void init() {
		mTvPublicBenefitTime = (TextView) findViewById(R.id.tv_public_benefit_time);
		Button btnGoForHome = (Button) findViewById(R.id.btn_go_for_home);
		btnGoForHome.setOnClickListener(this);
		LinearLayout llPublicBenefitTime = (LinearLayout) findViewById(R.id.ll_public_benefit_time);
		TextView tvPublicBenefitTimeTips = (TextView) findViewById(R.id.tv_public_benefit_time_tips);
		if (mIsForceSign) {
			llPublicBenefitTime.setVisibility(View.GONE);
			tvPublicBenefitTimeTips.setVisibility(View.GONE);
		} else {
			llPublicBenefitTime.setVisibility(View.VISIBLE);
			tvPublicBenefitTimeTips.setVisibility(View.VISIBLE);
			// The displayed duration uses the stored sign-in time, not the start time read from
			// the benefit code.
			mTvPublicBenefitTime.setText(compareTime(mSysDate,
					UserSaveDataGlobal.getSignInTime()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_go_for_home:
			// Guarded by OneClickController so repeated taps do not launch the home screen twice.
			if (mOneClick.canClick()) {
				toActivityClearTop(VolunteerActivity.class);
			}
			break;
		}
	}

	// Formats the elapsed time as hours and minutes, rounding leftover seconds up
	private String compareTime(String sysTime, String startTime) {
		// The result is not made absolute here, so a sign-in time after the server time gives
		// negative parts.
		long differTime = StringUtil.getSecondsFromDate(sysTime)
				- Long.parseLong(startTime);
		long hour = differTime / 3600L;
		long minute = (differTime - hour * 60L * 60L) / 60L;
		long seconds = (differTime - hour * 60L * 60L) - minute * 60L;
		String signTime = "";
		// The hour part is left out entirely when it is zero.
		if (hour > 0L) {
			signTime = String.valueOf(signTime) + hour + "小时";
		}
		if (minute > 0L) {
			if (seconds > 0L) {
				// A partial minute counts as a full one: 3725 seconds gives hour 1, minute 2,
				// seconds 5, so "1小时3分钟".
				signTime = String.valueOf(signTime) + (minute + 1L) + "分钟";
			} else {
				signTime = String.valueOf(signTime) + minute + "分钟";
			}
		} else {
			// Whenever the minute part is zero, one minute is shown, so 3600 seconds displays one
			// hour and one minute, and 30 seconds displays one minute.
			signTime = String.valueOf(signTime) + "1分钟";
		}
		return signTime;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
}
