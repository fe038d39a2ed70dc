/*
 * Shows a running elapsed-time counter on a sign-in result screen and leads on to sign-out.
 * onCreate reads the activity type, server time and benefit code from the intent, and init wires
 * the views and builds the one-second tick Runnable. The first onResume seeds the counter and
 * starts ticking. Later resumes and the sign-out button both call sysTimeRequest, and the mIsJump
 * flag decides whether a successful reply resyncs the counter or opens SignInOrOutActivity. onStop
 * removes pending ticks.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.prepay.response.PrepaySysTimeResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.volunteer.response.BenefitCodeResponse;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInSuccessActivity extends BaseActivity {
	/**
	 * Used only for postDelayed scheduling of mTimeRunn; handleMessage just defers to the
	 * superclass.
	 */
	private Handler mHandler;
	/**
	 * Elapsed time as text; compareTime sets it unpadded, as in "1:2:5", and timeAdd rewrites it
	 * padded each second.
	 */
	private String mBenefitTime;
	private String mBenefitSignTime;
	private TextView mTvPublicBenefitTime;
	private TextView mTvSignInSuccess;
	private TextView mTvBenefitTimeStart;
	private TextView mTvSignOutTime;
	private Runnable mTimeRunn;
	private BenefitCodeResponse mBenefitCode;
	/**
	 * Read from the "volunteer" extra; 70 and 71 select both the layout in init and the starting
	 * value in onResume.
	 */
	private int mActivityType;
	private boolean mIsFirst;
	/**
	 * When true, a successful time reply opens SignInOrOutActivity; when false it only recomputes
	 * the counter.
	 */
	private boolean mIsJump;
	private String mSysDate;
	private OneClickController mOneClick;
	private String mBenefitStatTime;
	private String mBenefitStopTime;

	public SignInSuccessActivity() {
		mBenefitTime = "00:00:00";
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		mIsFirst = true;
		mIsJump = true;
		mOneClick = new OneClickController();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in_success);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra falls back to 70, the check-time layout.
			mActivityType = intent.getIntExtra("volunteer", 70);
			mSysDate = intent.getStringExtra("sysTime");
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				mBenefitCode = (BenefitCodeResponse) bundle
						.getSerializable("benefitCode");
				if (mBenefitCode != null) {
					mBenefitStatTime = mBenefitCode.getStart_time();
					mBenefitStopTime = mBenefitCode.getFinish_time();
				}
			}
		}
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBenefitSignTime = UserSaveDataGlobal.getSignInTime();
		if (mIsFirst) {
			mIsFirst = false;
			// With any type other than 70 or 71 the counter keeps its "00:00:00" start.
			if (mActivityType == 70) {
				mBenefitTime = compareTime(mSysDate, mBenefitSignTime);
			} else if (mActivityType == 71) {
				mBenefitTime = "0:0:0";
			}
			timeStart();
		} else {
			// Returning to the screen: refresh the server time without leaving
			mIsJump = false;
			sysTimeRequest();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mHandler != null) {
			// Stops the tick chain while hidden; the next onResume resyncs from the server instead
			// of resuming locally.
			mHandler.removeCallbacks(mTimeRunn);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler = null;
		mTimeRunn = null;
		mBenefitTime = null;
	}

	private void init() {
		mTvPublicBenefitTime = (TextView) findViewById(R.id.tv_public_benefit_time);
		mTvSignInSuccess = (TextView) findViewById(R.id.tv_sign_in_success);
		mTvBenefitTimeStart = (TextView) findViewById(R.id.tv_benefit_time_start);
		mTvSignOutTime = (TextView) findViewById(R.id.tv_sign_out_time);
		// Requires a numeric finish time from the bundle. The "MMddHHmm" result is sliced by fixed
		// offsets, so "03150930" yields month 03, day 15 and time 09:30.
		String stoptime = StringUtil.secondsToData("MMddHHmm",
				Long.parseLong(mBenefitStopTime));
		mTvSignOutTime.setText(stoptime.substring(0, 2) + "月"
				+ stoptime.substring(2, 4) + "日 " + stoptime.substring(4, 6)
				+ ":" + stoptime.substring(6, 8));
		Button btnGoForSignOut = (Button) findViewById(R.id.btn_go_for_sign_out);
		btnGoForSignOut.setOnClickListener(this);
		Button btnGoForHome = (Button) findViewById(R.id.btn_go_for_home);
		btnGoForHome.setOnClickListener(this);
		FrameLayout fl_title = (FrameLayout) findViewById(R.id.fl_title);
		// Type 70 shows a title bar with a back link and hides the home button; type 71 does the
		// reverse.
		if (mActivityType == 70) {
			mTvSignInSuccess.setText(getString(R.string.check_benefit_time));
			mTvBenefitTimeStart.setVisibility(View.GONE);
			btnGoForHome.setVisibility(View.GONE);
			fl_title.setVisibility(View.VISIBLE);
			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText(R.string.benefit_result);
			LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
			llTitleBack.setOnClickListener(this);
		} else if (mActivityType == 71) {
			mTvSignInSuccess.setText(getString(R.string.sign_in_success));
			mTvBenefitTimeStart.setVisibility(View.VISIBLE);
			btnGoForHome.setVisibility(View.VISIBLE);
			fl_title.setVisibility(View.GONE);
		}
		// Ticks the elapsed-time display once per second
		mTimeRunn = new Runnable() {
			public void run() {
				SignInSuccessActivity.this.timeAdd();
				mHandler.postDelayed(this, 1000L);
			}
		};
	}

	private void timeStart() {
		if (StringUtil.isNotBlank(mBenefitTime)) {
			// Zero delay makes the first tick run at once, so the display starts one second past
			// the seeded value.
			mHandler.postDelayed(mTimeRunn, 0L);
		}
	}

	// Advances the "h:m:s" counter by one second and shows it as HH:mm:ss
	private void timeAdd() {
		// Expects exactly three numeric parts; both "h:m:s" and "HH:mm:ss" inputs parse the same
		// way.
		String[] times = mBenefitTime.split(":");
		int length = times.length;
		int[] intTime = new int[length];
		for (int i = 0; i < length; ++i) {
			intTime[i] = Integer.parseInt(times[i]);
		}
		++intTime[2];
		// Carries are cascaded, so "1:59:59" becomes 2, 0, 0 and displays "02:00:00"; hours are
		// never wrapped.
		if (intTime[2] == 60) {
			++intTime[1];
			intTime[2] = 0;
		}
		if (intTime[1] == 60) {
			++intTime[0];
			intTime[1] = 0;
		}
		this.mBenefitTime = "";
		// Each field is zero-padded to two digits; hours of 100 or more simply print all digits.
		if (intTime[0] < 10) {
			mBenefitTime = String.valueOf(mBenefitTime) + "0" + intTime[0];
		} else {
			mBenefitTime = String.valueOf(mBenefitTime) + intTime[0];
		}
		if (intTime[1] < 10) {
			mBenefitTime = String.valueOf(mBenefitTime) + ":0" + intTime[1];
		} else {
			mBenefitTime = String.valueOf(mBenefitTime) + ":" + intTime[1];
		}
		if (intTime[2] < 10) {
			mBenefitTime = String.valueOf(mBenefitTime) + ":0" + intTime[2];
		} else {
			mBenefitTime = String.valueOf(mBenefitTime) + ":" + intTime[2];
		}
		mTvPublicBenefitTime.setText(mBenefitTime);
	}

	private String compareTime(String sysTime, String startTime) {
		// Math.abs makes the order of the two times irrelevant. For a difference of 3725 seconds:
		// hour 1, minute (3725-3600)/60 = 2, seconds 5, giving "1:2:5".
		long differTime = Math.abs(StringUtil.getSecondsFromDate(sysTime)
				- Long.parseLong(startTime));
		long hour = differTime / 3600L;
		long minute = (differTime - hour * 60L * 60L) / 60L;
		long seconds = (differTime - hour * 60L * 60L) - minute * 60L;
		LogUtil.e(String.valueOf(hour) + "=" + minute + "=" + seconds);
		return String.valueOf(hour) + ":" + minute + ":" + seconds;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_go_for_sign_out:
			// OneClickController gates repeated taps so a double tap does not send two requests.
			if (mOneClick.canClick()) {
				mIsJump = true;
				sysTimeRequest();
			}
			break;
		case R.id.btn_go_for_home:
			if (mOneClick.canClick()) {
				toActivityClearTop(VolunteerActivity.class);
			}
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	private void sysTimeRequest() {
		// The request body is a JSON object carrying only this FunCode.
		String funCode = "1007";
		BaseRequest request = new BaseRequest();
		try {
			request.put("FunCode", funCode);

			getSysTimeRequest("https://app.example/web/BdServlet",
					request);
			// The progress dialog is shown after queuing and dismissed in the response listener.
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getSysTimeRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<PrepaySysTimeResponse>() {
		}.getType();
		CustomJsonRequest<PrepaySysTimeResponse> request = new CustomJsonRequest<PrepaySysTimeResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<PrepaySysTimeResponse>() {
					@Override
					public void onResponse(PrepaySysTimeResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// Only retCode "9000" counts as success; any other code shows the server's
						// retMsg.
						if ("9000".equals(retCode)) {
							mSysDate = response.getSystime();
							response.getToday();
							response.getLastDayOfMonth();
							response.getIsLastDay();
							// The sign-out path forwards the same benefit code and the fresh
							// server time, then finishes this screen.
							if (mIsJump) {
								Intent intent = new Intent(getActivity(),
										SignInOrOutActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("benefitCode",
										mBenefitCode);
								intent.putExtra("bundle", bundle);
								intent.putExtra("sysTime", mSysDate);
								startActivity(intent);
								getActivity().finish();
							} else {
								mBenefitTime = compareTime(mSysDate,
										mBenefitSignTime);
								// This restarts the tick from the fresh elapsed time. Any
								// earlier callback is removed first, so only one chain runs.
								mHandler.removeCallbacks(mTimeRunn);
								timeStart();
							}
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
}
