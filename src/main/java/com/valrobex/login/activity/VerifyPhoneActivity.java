/*
 * Asks for the SMS verification code sent to the phone number passed in by intent, and offers a
 * resend button behind a 60-second countdown. The send and verify requests both use type "5" when
 * the "verify" extra is "0" and type "4" otherwise. When verification returns "9000",
 * SetLoginPwdActivity opens for result 1001 with the phone, entered code, mode and userSystem. A
 * RESULT_OK from that screen finishes this one with RESULT_OK too, passing success back up the
 * chain.
 */
package com.valrobex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.SendVerificationCodeRequest;
import com.valrobex.login.request.VerifyVerificationCodeRequest;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 手机号验证页面
 */
public class VerifyPhoneActivity extends BaseActivity {

	/**
	 * 重新发送验证码
	 */
	private Button mBtnSendVerifyCode;
	private EditText mEtVerifyCode;
	private Button mBtnVerify;
	private String mPhone;
	private String mVerify;
	/**
	 * The same TimeCount instance is started on entry and again on each resend click.
	 */
	private TimeCount mTimeCount;
	/**
	 * Overwritten by the "userSystem" extra whenever an intent exists. The value is only passed on
	 * to SetLoginPwdActivity.
	 */
	private String mUserSystem = "0010";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_verify_phone);

		Intent intent = getIntent();
		if (intent != null) {
			mUserSystem = intent.getStringExtra("userSystem");
		}
		init();
	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(R.string.verify_phone);
		mBtnVerify = (Button) findViewById(R.id.btn_verify);
		mBtnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
		TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);

		llTitleBack.setOnClickListener(this);
		mBtnVerify.setOnClickListener(this);
		mBtnSendVerifyCode.setOnClickListener(this);

		ETTextChangedListener textChangedListener = new ETTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				// The button is enabled only once the code has at least 6 characters; a
				// 5-character code keeps it disabled.
				if (mEtVerifyCode.getText().length() > 5) {
					setSelectedState(true);
				} else {
					setSelectedState(false);
				}
			}
		};
		mEtVerifyCode.addTextChangedListener(textChangedListener);

		mVerify = getIntent().getStringExtra("verify");
		mPhone = getIntent().getStringExtra("phone");
		SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.verify_phone_code), StringUtil.hiddenPhoneNum(mPhone)));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.cRed2));
		// Colours the span starting at character 9, with the length of the raw phone number, so
		// mPhone must be non-null and the formatted string must be at least that long.
		builder.setSpan(redSpan, 9, 9 + mPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvPhoneNumber.setText(builder);

		/**
		 * 第一次发送验证码，则启动计时器
		 */
		mTimeCount = new TimeCount(60000, 1000);
		mTimeCount.start();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	private void setSelectedState(boolean iSelected) {
		mBtnVerify.setSelected(iSelected);
		mBtnVerify.setEnabled(iSelected);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_send_verify_code:
			// The timer restarts before the request is queued, so the button locks at once rather
			// than after the server replies.
			mTimeCount.start();
			getSendVerificationCodeRequestData();
			break;
		case R.id.btn_verify:
			getVerifyVerificationCodeRequestData();
			break;
		}
	}

	private void getSendVerificationCodeRequestData() {
		String funcode = "2003";
		String cardnumber = mPhone;
		String mobile = mPhone;
		String type;
		// This type mapping matches the one in getVerifyVerificationCodeRequestData, so both
		// requests name the same kind of code.
		if ("0".equals(mVerify)) {
			type = "5";
		} else {
			type = "4";
		}
		SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest(funcode, cardnumber, mobile, type);
		sendVerificationCode("https://mobapp.citycard.example/web_app/AppServlet3_4", sendVerificationCodeRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 获取验证码
	 */
	private void sendVerificationCode(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> mJsonObjectRequest = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<CommonResponse>() {
					@Override
					public void onResponse(CommonResponse response) {
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							showToast("验证码已发送，请注意查收");
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(mJsonObjectRequest);
	}

	private void getVerifyVerificationCodeRequestData() {
		String funcode = "4009";
		String cardnumber = mPhone;
		String mobile = mPhone;
		String verifyCode = mEtVerifyCode.getText().toString().trim();
		// An empty code (after trimming) returns silently, before any dialog is shown.
		if ("".equals(verifyCode)) {
			return;
		}
		String type;
		if ("0".equals(mVerify)) {
			type = "5";
		} else {
			type = "4";
		}
		VerifyVerificationCodeRequest verifyVerificationCodeRequest = new VerifyVerificationCodeRequest(funcode, cardnumber, mobile, verifyCode, type);
		verifyVerificationCode("https://mobapp.citycard.example/web_app/AppServlet3_4", verifyVerificationCodeRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 验证验证码请求
	 */
	private void verifyVerificationCode(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> mJsonObjectRequest = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<CommonResponse>() {
					@Override
					public void onResponse(CommonResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							Intent intent = new Intent(getActivity(), SetLoginPwdActivity.class);
							intent.putExtra("verify", mVerify);
							intent.putExtra("verifyCode", mEtVerifyCode.getText().toString());
							intent.putExtra("phone", mPhone);
							intent.putExtra("userSystem", mUserSystem);
							// Request code 1001 is the one onActivityResult reacts to.
							startActivityForResult(intent, 1001);
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(mJsonObjectRequest);
	}

	@Override
	public void onErrorResponseSupplemental() {
		super.onErrorResponseSupplemental();
		dismissProcessDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on, so backing out of the password screen leaves this screen
		// open for another try.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1001:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	/**
	 * A countdown that blocks the resend button and shows the seconds left while it runs, then
	 * re-enables the button when it finishes.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtnSendVerifyCode.setText("重新发送");
			mBtnSendVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtnSendVerifyCode.setClickable(false);
			// Integer division truncates, so a tick with 59,999 ms left shows "重新发送59s".
			mBtnSendVerifyCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
		}
	}

}
