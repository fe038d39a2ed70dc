/*
 * Confirms a card payment with an SMS code and the payment password typed in the DalreLia field.
 * After wiring header, views and listeners, initPage starts a 60-second resend countdown on the
 * code button and reads the card number, pay type, bank id and phone from the launching intent.
 * Resend and pay both post txntype 1006 with the same order and card fields. verifyflag "1" with
 * an empty password and code asks for a new SMS, while verifyflag "2" carries the encrypted
 * password and the typed code. Replies go to SmsSendResultCallback and SmsVerifyResultCallback.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.DalreLiaConfig;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.SmsCountDownTimer;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZPay3Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private TextView headTitle;
	private TextView backTv;
	private ImageView headBack;
	private TextView hintTv; // 提示
	private TextView forgetTv; // 忘记密码
	EditText codeEt; // 验证码
	ImageView clearCodeIv;
	ImageView clearPasswordIv;
	private Button codeBtn;
	Button payBtn;
	DalreLiaEdit passwordEt;
	boolean codeEntered;
	boolean passwordEntered;
	SmsCountDownTimer countDown;
	private String cardNo; // 卡号
	/**
	 * -1 holds only until initPage runs. After that the value comes from the intent, and
	 * Bundle.getInt gives 0 if the key is absent.
	 */
	private int payType = -1;
	private String bankId;
	private String phone; // 手机号

	// 初始化界面
	private void initPage() {
		// The countdown starts as soon as the screen opens, for 60000 ms with a tick every 1000 ms
		// (60 ticks), and it drives codeBtn.
		countDown = new SmsCountDownTimer(60000L, 1000L, codeBtn, baseAt);
		countDown.start();
		payBtn.setEnabled(false);
		payBtn.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
		// The launching intent must carry extras. getExtras() returns null otherwise, and the next
		// line would then throw.
		Bundle bundle = getIntent().getExtras();
		cardNo = bundle.getString("cardNo");
		payType = bundle.getInt("payType");
		bankId = bundle.getString("bankId");
		phone = bundle.getString("phone");
		// Masks the middle four digits, so "12345678901" is shown as "123****8901". The phone
		// needs at least 11 characters or substring throws.
		String phoneStr = phone.substring(0, 3) + "****" + phone.substring(7, 11);
		hintTv.setText("本次支付需要短信验证，已发送短信验证码到您的手机" + phoneStr);
	}

	// 头部
	private void initHeader() {
		headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
		headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));
		headBack.setOnClickListener(new BackClickListener(this));
		backTv.setOnClickListener(new CloseClickListener(this));
		headTitle.setText("订单校验");
	}

	// 控件
	private void initViews() {
		hintTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "hint_tv"));
		forgetTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "forget_tv"));
		codeEt = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "code_et"));
		clearCodeIv = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx1_iv"));
		clearPasswordIv = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx2_iv"));
		codeBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "code_btn"));
		payBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "pay_btn"));
		passwordEt = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "pass_et"));
		// The secure keyboard is set up right after lookup, before bindListeners attaches focus
		// and text listeners to the field.
		DalreLiaConfig.initTradeKeyboard(passwordEt);
	}

	// 监听
	private void bindListeners() {
		clearCodeIv.setOnClickListener(this);
		clearPasswordIv.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		forgetTv.setOnClickListener(this);
		codeEt.setOnFocusChangeListener(this);
		passwordEt.setOnFocusChangeListener(this);
		codeEt.addTextChangedListener(new FirstFieldTextWatcher(this));
		passwordEt.addTextChangedListener(new SecondFieldTextWatcher(this));
	}

	private void requestSmsCode() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("reqseq", SdkState.reqSeq);
		params.put("merorderno", SdkState.orderNo);
		params.put("mertxtraceno", SdkState.merTxTraceNo);
		params.put("cardnumber", cardNo); // 卡号
		// For a resend request the password and verification code are sent empty, and verifyflag
		// "1" marks the request as a code request.
		params.put("password", "");
		params.put("psnid", SdkState.getCardStore().getPsnId());
		// The int pay type is turned into a string by concatenation, so 2 becomes "2".
		params.put("paytype", payType + "");
		params.put("txntype", "1006");
		params.put("bankid", bankId);
		params.put("verifycode", "");
		params.put("verifyflag", "1");
		params.put("mobile", phone); // 手机号
		params.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", params, new SmsSendResultCallback(this));
	}

	private void submitPayment() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("reqseq", SdkState.reqSeq);
		params.put("merorderno", SdkState.orderNo);
		params.put("mertxtraceno", SdkState.merTxTraceNo);
		params.put("cardnumber", cardNo);
		// Only the DalreLia output is sent, never plain text. The SMS code goes in verifycode with
		// verifyflag "2".
		params.put("password", passwordEt.getOutput1());
		params.put("psnid", SdkState.getCardStore().getPsnId());
		params.put("paytype", payType + "");
		params.put("txntype", "1006");
		params.put("bankid", bankId);
		params.put("verifycode", codeEt.getText().toString().trim());
		params.put("verifyflag", "2");
		params.put("mobile", phone); // 手机号
		params.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", params, new SmsVerifyResultCallback(this));
	}

	private boolean validateInput() {// 验证
		// Checks run in order: code empty, code length, password empty, password length. The first
		// failure shows a dialog and stops. A 5-digit code is rejected and a 6-digit code passes.
		if ("".equals(codeEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "验证码不能为空");
			return false;
		}
		if (codeEt.length() < 6) {
			PayDialogs.showErrorDialog(baseAt, "验证码必须为6位");
			return false;
		}
		if ("".equals(passwordEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "密码不能为空");
			return false;
		}
		// This is the length reported by the DalreLia field, not that of the encrypted output
		// sent.
		if (passwordEt.length() < 6) {
			PayDialogs.showErrorDialog(baseAt, "密码长度至少6位");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == clearCodeIv) { // 清除验证码
			codeEt.setText("");
		} else if (v == clearPasswordIv) { // 清除密码
			passwordEt.clear();
		} else if (v == forgetTv) { // 忘记密码
			Intent intent = new Intent(HZPay3Activity.this, HZFindPay1Activity.class);
			// Opens the payment-password recovery screen through the inherited context field, not
			// this activity directly.
			context.startActivity(intent);
		} else if (v == codeBtn) { // 重新发送
			// Resending checks only the network, not the form, since the card and phone already
			// come from the intent.
			if (NetworkUtil.isNetworkAvailable(baseAt)) {
				requestSmsCode();
			} else {
				PayDialogs.showErrorDialog(baseAt, "请检查网络连接");
			}
		} else if (v == payBtn) { // 支付
			if (validateInput()) {
				if (NetworkUtil.isNetworkAvailable(baseAt)) {
					submitPayment();
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络连接");
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_pay3"));
		initHeader();
		initViews();
		bindListeners();
		initPage();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Same focus rule as the login screen: only gaining focus is handled, and the other
		// field's clear icon is hidden so at most one shows. No underline views are used here.
		if (v == codeEt) {
			if (hasFocus) {
				if ("".equals(codeEt.getText().toString().trim())) {
					clearCodeIv.setVisibility(View.GONE);
				} else {
					clearCodeIv.setVisibility(View.VISIBLE);
				}
				clearPasswordIv.setVisibility(View.GONE);
			}
		} else if (v == passwordEt) {
			if (hasFocus) {
				if ("".equals(passwordEt.getText().toString().trim())) {
					clearPasswordIv.setVisibility(View.GONE);
				} else {
					clearPasswordIv.setVisibility(View.VISIBLE);
				}
				clearCodeIv.setVisibility(View.GONE);
			}
		}
	}

}
