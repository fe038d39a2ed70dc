/*
 * First registration step: the user enters a phone number, asks for an SMS code and submits both
 * for checking. The code button runs validatePhone and posts txntype 2001. The next button runs
 * validateRegister, which also needs the agreement box, then posts txntype 2003. It stores the
 * submitted phone and code in package-visible fields that the callback classes, each built with
 * this activity, can read. Clicks go through one onClick, and focus changes toggle the two clear
 * icons.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.PayDialogs;
import com.allelin.paydialog.SmsCountDownTimer;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZRegister1Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private TextView backTv;
	private ImageView headBack;
	EditText phoneEt;
	ImageView clearPhoneIv;
	EditText codeEt;
	ImageView clearCodeIv;
	Button nextBtn;
	private Button codeBtn;
	private CheckBox agreeCb;
	private TextView agreeTv;
	boolean phoneEntered;
	boolean codeEntered;
	SmsCountDownTimer countDown;
	private TextView headTitle;
	String savedCode;
	String savedPhone;

	// 初始化界面
	private void initState() {
		// The countdown is created here without start(), and nothing in this class starts it.
		countDown = new SmsCountDownTimer(60000L, 1000L, codeBtn, baseAt);
		nextBtn.setEnabled(false);
		nextBtn.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
		// The agreement box starts checked, so validateRegister passes that check unless the user
		// unticks it.
		agreeCb.setChecked(true);
	}

	// 头部
	private void initHeader() {
		headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
		headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));
		headBack.setOnClickListener(new RegisterBackClickListener(this));
		backTv.setOnClickListener(new RegisterCloseClickListener(this));
		headTitle.setText("注册");
	}

	// 初始化控件
	private void initViews() {
		phoneEt = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "phone_et"));
		codeEt = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "code_et"));
		clearPhoneIv = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx1_iv"));
		clearCodeIv = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx2_iv"));
		nextBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "next_btn"));
		codeBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "code_btn"));
		agreeCb = (CheckBox) findViewById(MResource.getIdByName(getApplication(), "id", "agree_cb"));
		agreeTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "agree_tv"));
	}

	// 监听
	private void bindListeners() {
		clearPhoneIv.setOnClickListener(this);
		clearCodeIv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
		phoneEt.setOnFocusChangeListener(this);
		codeEt.setOnFocusChangeListener(this);
		agreeTv.setOnClickListener(this);
		phoneEt.addTextChangedListener(new Register1PhoneWatcher(this));
		codeEt.addTextChangedListener(new Register1CodeWatcher(this));
	}

	// 点击“下一步”验证
	private boolean validateRegister() {
		// Checks run in order: phone empty, phone length, code empty, code length, agreement box.
		// The first failure shows a dialog and stops. A 10-digit phone or a 5-digit code is
		// rejected.
		if ("".equals(phoneEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "手机号不能为空");
			return false;
		}
		if (phoneEt.length() < 11) {
			PayDialogs.showErrorDialog(baseAt, "手机号长度必须为11位");
			return false;
		}
		if ("".equals(codeEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "验证码不能为空");
			return false;
		}
		if (codeEt.length() < 6) {
			PayDialogs.showErrorDialog(baseAt, "验证码长度必须为6位");
			return false;
		}
		if (!agreeCb.isChecked()) {
			PayDialogs.showErrorDialog(baseAt, "请先同意市民卡用户服务协议");
			return false;
		}
		return true;
	}

	/**
	 * Repeats the first two checks of validateRegister with the same messages, so both places must
	 * be changed together.
	 */
	private boolean validatePhone() {
		if ("".equals(phoneEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "手机号不能为空");
			return false;
		}
		if (phoneEt.length() < 11) {
			PayDialogs.showErrorDialog(baseAt, "手机号长度必须为11位");
			return false;
		}
		return true;
	}

	private void requestSmsCode() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("reqseq", SdkState.reqSeq);
		// The phone is trimmed before sending, while the length check before it counted the raw
		// text.
		params.put("mobile", phoneEt.getText().toString().trim());
		params.put("sendtype", "appreg");
		params.put("email", "");
		params.put("checktype", "");
		params.put("rand", "0");
		params.put("txntype", "2001");
		params.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", params, new Register1CountdownCallback(this));
	}

	private void submitPhoneCheck() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("reqseq", SdkState.reqSeq);
		params.put("mobile", phoneEt.getText().toString().trim());
		params.put("verifyCode", codeEt.getText().toString().trim());
		params.put("loginname", "");
		params.put("flag", "1");
		params.put("txntype", "2003");
		params.put("chanid", "002");
		// The code and phone are stored from the same trimmed text that was just put in params, so
		// they match what was sent even if the user edits the fields while the request runs.
		savedCode = codeEt.getText().toString().trim();
		savedPhone = phoneEt.getText().toString().trim();
		baseAt.show();
		baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", params, new Register1VerifyCallback(this));
	}

	/**
	 * Package-visible and not called inside this class. It shows a two-button dialog, and
	 * Register1DialogCallback receives the user's choice.
	 */
	final void showPhoneExistsDialog() {
		PayDialogs.showNormalDialog(this, "手机号已存在", "设置登录名", "立即登录", new Register1DialogCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == clearPhoneIv) {
			phoneEt.setText("");
		} else if (v == clearCodeIv) {
			codeEt.setText("");
		} else if (v == nextBtn) {
			if (validateRegister()) {
				if (NetworkUtil.isNetworkAvailable(baseAt)) {
					submitPhoneCheck();
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络");
				}
			}
		} else if (v == codeBtn) {
			// Requesting a code checks only the phone and the network. The agreement box is
			// checked only on next.
			if (validatePhone()) {
				if (NetworkUtil.isNetworkAvailable(baseAt)) {
					requestSmsCode();
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络");
				}
			}
		} else if (v == agreeTv) {
			// The agreement screen receives its title through the "title" extra.
			Intent intent = new Intent(HZRegister1Activity.this, HZAgreementActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "市民卡用户服务协议");
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_register1"));
		initHeader();
		initViews();
		bindListeners();
		initState();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled. The focused field's clear icon shows if it has non-blank
		// text, and the other icon is hidden.
		if (v == phoneEt) {
			if (hasFocus) {
				if ("".equals(phoneEt.getText().toString().trim())) {
					clearPhoneIv.setVisibility(View.GONE);
				} else {
					clearPhoneIv.setVisibility(View.VISIBLE);
				}
				clearCodeIv.setVisibility(View.GONE);
			}
		} else if (v == codeEt) {
			if (hasFocus) {
				if ("".equals(codeEt.getText().toString().trim())) {
					clearCodeIv.setVisibility(View.GONE);
				} else {
					clearCodeIv.setVisibility(View.VISIBLE);
				}
				clearPhoneIv.setVisibility(View.GONE);
			}
		}
	}

}
