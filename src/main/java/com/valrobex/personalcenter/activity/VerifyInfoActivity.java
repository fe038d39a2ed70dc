/*
 * Verifies the user's identity before the pay-password reset screen. On open it sends an SMS code
 * to the stored mobile, then waits for both a code and an ID card number that matches the stored
 * one before asking the server to check the code. Control runs from the Next button through
 * checkInfo and getVerifyVerificationCodeRequestData to verifyVerificationCode, whose success
 * response opens ResetPayPwdActivity with request code 1001; an OK result from there closes this
 * screen with OK as well. The first send and the resend button share one TimeCount that locks the
 * resend button for 60 seconds.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.SendVerificationCodeRequest;
import com.valrobex.login.request.VerifyVerificationCodeRequest;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 重置支付密码前的身份验证页面
 */
public class VerifyInfoActivity extends BaseActivity {

	private ETTextChangedListener textChangedListener;
	private Button mBtnNext;
	private Button mBtnSendVerifyCode;
	/**
	 * Created once in init; the resend click calls start() on this same instance, which restarts
	 * the full 60-second countdown.
	 */
	private TimeCount mTimeCount;
	private EditText mEtVerifyCode;
	private EditText mEtIdCardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_info);
		init();

	}

	/**
	 * 初始化UI和数据
	 */
	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout mLlTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(R.string.verify_info);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mBtnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
		TextView tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		mEtIdCardNo = (EditText) findViewById(R.id.et_id_card_number);

		// The activity itself is the click listener; onClick dispatches by view id after
		// BaseActivity's own handling.
		mLlTitleBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnSendVerifyCode.setOnClickListener(this);
		setTextChangedListener();
		tvPhoneNumber.setText("请输入注册的手机号"
				+ StringUtil.hiddenPhoneNum(UserSaveDataGlobal.getMobile())
				+ "收到的验证码");

		// 60000 ms with 1000 ms ticks gives a 60-second lockout, started before the first request
		// so the resend button is locked as soon as the screen opens.
		mTimeCount=new TimeCount(60000, 1000);
		mTimeCount.start();
		// Sends the first code automatically on entry, with no user action.
		getSendVerificationCodeRequestData();
	}

	@Override
	protected Activity getActivity() {

		return this;
	}

	/**
	 * 设置按扭的状态
	 */
	private void setSelectedState(boolean iSelected) {
		// Selected and enabled change together so the button's look matches whether it accepts
		// clicks.
		mBtnNext.setSelected(iSelected);
		mBtnNext.setEnabled(iSelected);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;

		case R.id.btn_next:
			checkInfo();
			break;
		case R.id.btn_send_verify_code://发送验证码
			// Restarting the timer makes the button unclickable again on its next tick; clicks
			// work again only after onFinish.
			mTimeCount.start();
			getSendVerificationCodeRequestData();
			break;

		default:
			break;
		}

	}
	/**
	 * 验证身份证号是否正确
	 */
	private void checkInfo(){
		// The format check runs first so a malformed number gets its own message; only a number
		// that is well formed and equal to the stored ID number reaches the server check.
		String idCardNo=mEtIdCardNo.getText().toString();
		if(!StringUtil.isIdCardNumber(idCardNo)){
			showToast(getString(R.string.input_id_card_number_no_standard));
		}else if(!idCardNo.equals(UserSaveDataGlobal.getIdNo())){
			showToast(getString(R.string.input_id_card_number_not_right));
		}else{
			getVerifyVerificationCodeRequestData();
		}
	}

	/**
	 * 设置文本变化监听器
	 */
	private void setTextChangedListener() {
		// The listener reads both EditTexts directly rather than the changed text s, so whichever
		// field fired, the decision uses the current contents of both.
		textChangedListener = new ETTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);

				// The thresholds require at least 6 code characters and at least 15 ID characters;
				// for example a 6-digit code with a 15-character ID enables Next, while a 5-digit
				// code keeps it disabled.
				if (mEtVerifyCode.getText().length()>5
						&& mEtIdCardNo.getText().length()>14) {
					setSelectedState(true);
				} else {
					setSelectedState(false);
				}
				//身份证字母大小写转化
				StringUtil.lowerToUpper(mEtIdCardNo.getText().toString(),mEtIdCardNo);
			}

		};
		mEtVerifyCode.addTextChangedListener(textChangedListener);
		mEtIdCardNo.addTextChangedListener(textChangedListener);
	}

	/**
	 * 获得发送验证码的数据
	 */
	private void getSendVerificationCodeRequestData() {
		// Builds the send request from the stored mobile number; the progress dialog is shown
		// after queueing and closed by the response listener or onErrorResponseSupplemental.
		String funcode = "2003";//接口编码
		String cardnumber = UserSaveDataGlobal.getMobile();//请写手机号码
		String mobile = UserSaveDataGlobal.getMobile();//请写手机号
		String type = "5";//验证码业务类型

		SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest(
				funcode, cardnumber, mobile, type);
		sendVerificationCode("https://mobile.citycard.example/app/AppServlet3_4", sendVerificationCodeRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 发送验证码
	 * @param url
	 * @param jsonObject
	 */
	private void sendVerificationCode(String url, JSONObject jsonObject) {
		// The TypeToken yields CommonResponse as the Type handed to CustomJsonRequest for the
		// response body.
		Type type = new TypeToken<CommonResponse>() {
		}.getType();

		CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<CommonResponse>() {
					@Override
					public void onResponse(CommonResponse sendResponse) {
						dismissProcessDialog();
						// A null response gets a generic data-error toast instead of a server
						// message.
						if (sendResponse == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = sendResponse.getRetCode();
							String retMsg = sendResponse.getRetMsg();

							// Only retCode "9000" counts as success; any other code shows the
							// server's retMsg unchanged.
							if ("9000".equals(retCode)) {
								showToast("验证码已发送，请注意查收");
							} else {
								showToast(retMsg);
							}
						}
					}

				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 获得验证验证码的数据
	 */
	private void getVerifyVerificationCodeRequestData() {
		String funcode = "4009";//接口编码
		String cardnumber = UserSaveDataGlobal.getMobile();//请写手机号码
		String mobile = UserSaveDataGlobal.getMobile();//请写手机号
		// Trimmed so surrounding spaces are not sent; an empty code returns below before any
		// request or dialog.
		String checkCode = mEtVerifyCode.getText().toString().trim();
		String type = "5";//验证码业务类型
		if("".equals(checkCode)){
			return;
		}
		VerifyVerificationCodeRequest verifyVerificationCodeRequest = new VerifyVerificationCodeRequest(
				funcode, cardnumber, mobile, checkCode, type);

		verifyVerificationCode("https://mobile.citycard.example/app/AppServlet3_4",
				verifyVerificationCodeRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 验证验证码
	 * @param url
	 * @param jsonObject
	 */
	private void verifyVerificationCode(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();

		CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<CommonResponse>() {
					@Override
					public void onResponse(CommonResponse sendResponse) {
						dismissProcessDialog();
						if (sendResponse == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = sendResponse.getRetCode();
							String retMsg = sendResponse.getRetMsg();

							if ("9000".equals(retCode)) {
								Intent intent = new Intent(
										VerifyInfoActivity.this,
										ResetPayPwdActivity.class);
								// The trimmed code goes to the reset screen under
								// "extra_verify_code"; 1001 ties its result back to
								// onActivityResult.
								intent.putExtra("extra_verify_code", mEtVerifyCode.getText().toString().trim());
								startActivityForResult(intent,1001);
							} else {
								showToast(retMsg);
							}
						}
					}

				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the reset screen is passed on to this screen's caller and closes
		// it; any other result leaves the user here.
		if(requestCode == 1001){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}
	}


	/**计数器定义
	 *
     */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture,long countDownInterval){
			super(millisInFuture,countDownInterval);
		}


		@Override
		public void onTick(long l) {
			mBtnSendVerifyCode.setClickable(false);//设置为不可点击
			// l is the remaining milliseconds; integer division gives whole seconds, so 59400
			// shows 59s.
			mBtnSendVerifyCode.setText("重新发送"+l/1000+"s");//设置按钮文字
		}

		@Override
		public void onFinish() {
			mBtnSendVerifyCode.setText("重新发送");
			mBtnSendVerifyCode.setClickable(true);//重新获得点击
		}
	}

	@Override
	public void onErrorResponseSupplemental() {
		super.onErrorResponseSupplemental();
		// Closes the dialog on network errors, since the response listeners never run in that
		// case.
		dismissProcessDialog();
	}
}
