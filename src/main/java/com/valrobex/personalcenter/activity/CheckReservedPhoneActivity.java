/*
 * Confirms the user's reserved mobile number with an SMS code as one step of the level-upgrade
 * flow inherited from BaseUpgradeUserLevelToLv3Activity. initView builds a red-highlighted tip
 * from the inherited card and mobile fields, starts a 60-second resend countdown and requests a
 * code at once. The Volley listener only reports the outcome by toast. Typing six or more
 * characters enables the verify button. Its click either submits the code through the inherited
 * lv2ToLv3OrLv3RealName or, when mIsBind is set, checks for a pay password. The public static
 * mIsOpened flag is true from onCreate until onDestroy.
 */
package com.valrobex.personalcenter.activity;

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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseUpgradeUserLevelToLv3Activity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.SendVerificationCodeRequest;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class CheckReservedPhoneActivity extends
		BaseUpgradeUserLevelToLv3Activity {
	/**
	 * Shared by every instance: it is set in onCreate and cleared in onDestroy, so it reads true
	 * only while an instance exists.
	 */
	public static boolean mIsOpened = false;
	private Button mBtnVerify;
	private Button mBtnSendVerifyCode;
	private EditText mEtVerifyCode;
	private TextView mTvReservedPhoneTip;
	private TimeCount mTimeCount;
	private ETTextChangedListener textChangedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_reserved_phone);
		mIsOpened = true;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsOpened = false;
	}

	public void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(R.string.verify_phone);
		mBtnVerify = (Button) findViewById(R.id.btn_verify_reserved_phone);
		mBtnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		mTvReservedPhoneTip = (TextView) findViewById(R.id.tv_reserved_phone_tip);
		// If the user level and mCardKind match no branch below, builder stays null and the tip
		// TextView is given null text.
		SpannableStringBuilder builder = null;
		try {
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.cRed2));
			// Levels up to 1 always use the plain phone tip. Levels 2 and above show the card only
			// when a card number exists and mNeedToShowCard is set.
			if(UserSaveDataGlobal.getUserLevel() <= 1){
				if(mCardKind.equals("1") || mCardKind.equals("2")){
					builder = new SpannableStringBuilder(
							String.format(getString(R.string.reserved_phone_tip), StringUtil.hiddenPhoneNum(mMobile)));
					// The span starts at fixed offset 30 in the formatted string and is as long as
					// the raw mMobile. For an 11-character number it covers 30 to 41, so the
					// offset must track the wording of reserved_phone_tip.
					builder.setSpan(redSpan, 30, 30 + mMobile.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if(mCardKind.equals("7")){
					builder = new SpannableStringBuilder(
							String.format(getString(R.string.reserved_phone_tip_health_card_lv1), StringUtil.hiddenPhoneNum(mMobile)));
					// The same scheme as the card kinds 1 and 2 above, but this string resource
					// puts the number at offset 28.
					builder.setSpan(redSpan, 28, 28 + mMobile.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else if(UserSaveDataGlobal.getUserLevel() >= 2){
				if(StringUtil.isNotBlank(mCardNum) && mNeedToShowCard){
					ForegroundColorSpan redSpan2 = new ForegroundColorSpan(
							getResources().getColor(R.color.cRed2));
					builder = new SpannableStringBuilder(
							String.format(getString(R.string.reserved_phone_tip_health_card), mCardType + mCardNum,StringUtil.hiddenPhoneNum(mMobile)));
					builder.setSpan(redSpan, 13, 13 + mCardType.length() + mCardNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					// The second span skips the card text plus 12 fixed characters. With a
					// 3-character mCardType, a 4-character mCardNum and an 11-character mobile,
					// the first span is 13 to 20 and the second is 32 to 43.
					builder.setSpan(redSpan2, 13+mCardType.length()+mCardNum.length()+12, 13+mCardType.length()+mCardNum.length()+12+mMobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				} else{
					if(mCardKind.equals("1") || mCardKind.equals("2")){
						builder = new SpannableStringBuilder(
								String.format(getString(R.string.reserved_phone_tip), StringUtil.hiddenPhoneNum(mMobile)));
						builder.setSpan(redSpan, 30, 30 + mMobile.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if(mCardKind.equals("7")){
						builder = new SpannableStringBuilder(
								String.format(getString(R.string.reserved_phone_tip_health_card_lv1), StringUtil.hiddenPhoneNum(mMobile)));
						builder.setSpan(redSpan, 28, 28 + mMobile.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			mTvReservedPhoneTip.setText(builder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		llTitleBack.setOnClickListener(this);
		mBtnVerify.setOnClickListener(this);
		mBtnSendVerifyCode.setOnClickListener(this);
		// 验证码长度达到要求后才可点击验证
		setTextChangedListener();
		/***********************************
		 * 这里是计时器
		 *************************************/
		mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		// The countdown and the first code request both start on screen creation, so the user
		// never has to press send for the first code.
		mTimeCount.start();
		getSendVerificationCodeRequestData();
	}

	/**
	 * 输入框的监听
	 */
	private void setTextChangedListener() {
		textChangedListener = new ETTextChangedListener() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				// A length above 5 means six or more characters enable the button. Deleting back
				// to five disables it again.
				if (mEtVerifyCode.getText().length() > 5) {
					setSelectedState(true);
				} else {
					setSelectedState(false);
				}
			}
		};
		mEtVerifyCode.addTextChangedListener(textChangedListener);
	}

	/**
	 * 设置按钮的选中状态
	 */
	private void setSelectedState(boolean iSelected) {
		// Selected and enabled always move together, so the button's look matches whether onClick
		// will act.
		mBtnVerify.setSelected(iSelected);
		mBtnVerify.setEnabled(iSelected);
	}

	@Override
	protected Activity getActivity() {
		return super.getActivity();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_send_verify_code:
			// start() on the CountDownTimer restarts the 60-second window before the new request
			// is sent.
			mTimeCount.start();
			getSendVerificationCodeRequestData();
			break;
		case R.id.btn_verify_reserved_phone:
			// The isEnabled guard repeats the length rule, so a click cannot submit a code shorter
			// than six characters.
			if (mBtnVerify.isEnabled()) {
				if (!mIsBind) {
					String type = null;
					// type stays null unless the inherited mIsSimplePwd flag is set, in which case
					// "1" is passed on.
					if (mIsSimplePwd) {
						type = "1";
					}
					lv2ToLv3OrLv3RealName(mEtVerifyCode.getText().toString(),
							type);
				} else {
					// hasPayPwd is a boxed Boolean. Without a pay password the user is sent to
					// SetPayPwdActivity with request code 1005; otherwise RESULT_OK is returned at
					// once.
					Boolean hasPayPwd = UserSaveDataGlobal.hasPayPwd();
					if (!hasPayPwd) { // 如果没有设置支付密码
						Intent intent = new Intent(this,
								SetPayPwdActivity.class);
						startActivityForResult(intent, 1005);
					} else if (hasPayPwd) {
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getSendVerificationCodeRequestData() {
		// The request always uses function code "2003" and type "7", and mMobile fills both number
		// arguments of the request.
		String funcode = "2003";
		String type = "7";
		SendVerificationCodeRequest sendVerificationCodeRequest = new SendVerificationCodeRequest(
				funcode, mMobile, mMobile, type);
		sendVerificationCode("https://mobapp.example/web_app/AppServlet3_4",
				sendVerificationCodeRequest);
		// Volley delivers responses on the main thread after this method returns, so the dialog is
		// shown before onResponse can dismiss it.
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 向服务器请求发送验证码，并将请求交给requestQueue队列处理
	 */
	private void sendVerificationCode(String terminalid, JSONObject jObject) {
		// The anonymous TypeToken subclass captures CommonResponse as a reflective Type, which
		// CustomJsonRequest uses to parse the reply.
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		// terminalid is used as the POST URL, and the JSON body is sent as its string form.
		// Network failures go to the inherited errorListener instead of this listener.
		CustomJsonRequest<CommonResponse> jsonRequest = new CustomJsonRequest<CommonResponse>(
				Method.POST, terminalid, jObject.toString(), null, null,
				type, new Response.Listener<CommonResponse>() {

					@Override
					public void onResponse(CommonResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							// Only retCode "9000" counts as success. Any other code shows the
							// server's retMsg, and a null response shows the generic data error.
							if ("9000".equals(retCode)) {
								showToast("验证码已发送，请注意查收");
							} else {
								showToast(retMsg);
							}
						}

					}
				}, errorListener,mRequestTag);
		requestQueue.add(jsonRequest);
	}

	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// At the end of the countdown the button becomes clickable again, so a new code can be
			// requested.
			mBtnSendVerifyCode.setText("重新发送");
			mBtnSendVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick blocks clicks and shows whole seconds left. For example, 45300 ms
			// remaining gives 45 after integer division.
			mBtnSendVerifyCode.setClickable(false);
			mBtnSendVerifyCode.setText("重新发送"
					+ millisUntilFinished / 1000 + "s");
		}
	}

}
