/*
 * Builds the login screen in onCreate in a fixed order (layout, header, views, listeners, default
 * state), because each step uses widgets that an earlier step looked up. A single onClick compares
 * the clicked view against the stored fields. The login path runs validation, then a network
 * check, then an asynchronous POST whose reply is handled by LoginResultCallback. The widget and
 * flag fields are package-visible so that the helper listener and watcher classes, each built with
 * this activity, can reach them.
 */
package com.allelin.hzbankpaysdk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login screen of the SDK. It posts the account name and the DalreLia-encrypted password to the
 * shared sdkPay.do endpoint with txntype 1002. Widget ids are resolved by name through MResource,
 * so layouts must keep these exact id strings.
 */
public class HZLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private TextView backTv;
	private ImageView headBack;
	EditText usernameEt;
	ImageView clearUsernameIv;
	DalreLiaEdit passwordEt;
	ImageView clearPasswordIv;
	Button loginBtn;
	private Button registerBtn;
	private TextView headTitle;
	private View line1;
	private View line2;
	private TextView forgetTv;
	/**
	 * Whether the username and password fields have non-blank text. They are not read or written
	 * in this class; LoginField1Watcher and LoginField2Watcher set them.
	 */
	boolean usernameEntered;
	boolean passwordEntered;

	// 初始化界面
	private void initDefaultState() {
		loginBtn.setEnabled(false);
		loginBtn.setBackgroundResource(MResource.getIdByName(getApplication(), "drawable", "hz_button_bg_gray"));
		forgetTv.setText(Html.fromHtml("<u>忘记密码</u>"));
	}

	// 头部
	private void initHeader() {
		headBack = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "head_back"));
		headTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "back_tv"));
		// The back arrow and the back text get separate listener classes, so each can act
		// differently on the same screen.
		headBack.setOnClickListener(new LoginBackListener(this));
		backTv.setOnClickListener(new LoginCloseListener(this));
		headTitle.setText("登录");
	}

	// 控件
	private void initViews() {
		usernameEt = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "usernb_et"));
		passwordEt = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(), "id", "pass_et"));
		// The DalreLia keyboard must be set up before listeners are bound in bindListeners.
		DalreLiaConfig.initTradeKeyboard(passwordEt);
		clearUsernameIv = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx1_iv"));
		clearPasswordIv = (ImageView) findViewById(MResource.getIdByName(getApplication(), "id", "xx2_iv"));
		loginBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "login_btn"));
		registerBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "register_btn"));
		line1 = findViewById(MResource.getIdByName(getApplication(), "id", "line1"));
		line2 = findViewById(MResource.getIdByName(getApplication(), "id", "line2"));
		forgetTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "forget_tv"));
	}

	private void bindListeners() {
		clearUsernameIv.setOnClickListener(this);
		clearPasswordIv.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		usernameEt.setOnFocusChangeListener(this);
		passwordEt.setOnFocusChangeListener(this);
		forgetTv.setOnClickListener(this);
		usernameEt.addTextChangedListener(new LoginField1Watcher(this));
		passwordEt.addTextChangedListener(new LoginField2Watcher(this));
	}

	/**
	 * Only the account is checked here. The password is sent as the DalreLia output with no
	 * length check in this method.
	 */
	private boolean validateInput() {
		// Checks run in order and stop at the first failure, each showing an error dialog. An
		// account of only spaces counts as empty.
		if ("".equals(usernameEt.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "账号不能为空");
			return false;
		}
		// The length is taken from the field's raw text, so a 5-character account is rejected and
		// a 6-character one passes.
		if (usernameEt.length() < 6) {
			PayDialogs.showErrorDialog(baseAt, "账号长度不能小于6位");
			return false;
		}
		return true;
	}

	private void submitLogin() {
		// A LinkedHashMap keeps insertion order, so any code that iterates the map sees the
		// parameters in the order they are put here.
		Map<String, String> params = new LinkedHashMap<String, String>();
		// reqseq, merchantid and mertxtraceno are read from the static SdkState when login is
		// tapped, so SdkState must already hold them by then.
		params.put("reqseq", SdkState.reqSeq);
		params.put("username", usernameEt.getText().toString().trim());
		// The password is never read as plain text. getOutput1() supplies the value from the
		// DalreLia field.
		params.put("password", passwordEt.getOutput1());
		params.put("txntype", "1002");
		params.put("logintype", "01");
		params.put("chanid", "002");
		params.put("merchantid", SdkState.merchantId);
		params.put("mertxtraceno", SdkState.merTxTraceNo);
		baseAt.show();
		baseAt.requestPost("https://pay.example/QuickPay/sdkPay.do", params, new LoginResultCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Validation runs before the network check, so an offline user with an empty account sees
		// the account error first, not the network error.
		if (v == loginBtn) {
			if (validateInput()) {
				if (NetworkUtil.isNetworkAvailable(baseAt)) {
					submitLogin();
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络连接");
				}
			}
		} else if (v == registerBtn) {
			Intent intent = new Intent(HZLoginActivity.this, HZRegister1Activity.class);
			startActivity(intent);
		} else if (v == clearUsernameIv) {
			usernameEt.setText("");
		} else if (v == clearPasswordIv) {
			// The password field is emptied through the DalreLia clear() method, while the
			// username uses setText("").
			passwordEt.clear();
		} else if (v == forgetTv) {
			Intent intent = new Intent(HZLoginActivity.this, HZFindLoginActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is looked up by name through MResource, like every widget id, so the
		// resource names must exist in the host app.
		setContentView(MResource.getIdByName(getApplication(), "layout", "hz_activity_login"));
		initHeader();
		initViews();
		bindListeners();
		initDefaultState();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled, and losing focus changes nothing. The other field's clear
		// icon is hidden, so at most one clear icon shows after a focus change. line1 and line2
		// flip their selected state to mark the active row.
		if (v == usernameEt) {
			if (hasFocus) {
				if ("".equals(usernameEt.getText().toString().trim())) {
					clearUsernameIv.setVisibility(View.GONE);
				} else {
					clearUsernameIv.setVisibility(View.VISIBLE);
				}
				clearPasswordIv.setVisibility(View.GONE);

				line1.setSelected(true);
				line2.setSelected(false);
			}
		} else if (v == passwordEt) {
			if (hasFocus) {
				if ("".equals(passwordEt.getText().toString().trim())) {
					clearPasswordIv.setVisibility(View.GONE);
				} else {
					clearPasswordIv.setVisibility(View.VISIBLE);
				}
				clearUsernameIv.setVisibility(View.GONE);

				line1.setSelected(false);
				line2.setSelected(true);
			}
		}
	}

}
