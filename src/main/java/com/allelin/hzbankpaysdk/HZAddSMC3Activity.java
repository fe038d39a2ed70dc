/*
 * Runs the SMS-code step of adding a card. onCreate wires the header, views and listeners, then
 * loadIntentData starts the resend countdown and fills in the hint and card labels from the intent
 * extras. The code button requests a new SMS (txntype 2001). The pay button validates the code,
 * checks the network, then posts a card query (2006) in queryMode or a bind (1003, verifyflag "2",
 * empty password). showPasswordInput, queryAccount and submitWithPassword (1006) are
 * package-visible, so the callbacks built with this activity can drive the steps after the bind.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class HZAddSMC3Activity extends BaseActivity implements
		View.OnClickListener {

	private ImageView headBackView;

	private TextView headTitleTv;

	private TextView backTv;

	private TextView hintTv;

	private TextView cardTv;

	EditText codeEdit;

	ImageView clearIv;

	private Button codeBtn;

	Button payBtn;

	SmsCountDownTimer countDownTimer;

	private String phone;

	private String cardNumber;

	String personName;

	String idNumber;

	private String cardType;

	/**
	 * Selects queryAccount over submitBind on pay; starts false and is not changed inside this
	 * class.
	 */
	boolean queryMode;

	public HZAddSMC3Activity() {
		queryMode = false;
	}

	private void loadIntentData() {
		// The countdown on codeBtn starts as soon as the screen opens: 60000 ms in 1000 ms ticks,
		// i.e. 60 steps. codeBtn must already be found, which is why initViews runs first.
		countDownTimer = new SmsCountDownTimer(60000L, 1000L, codeBtn,
				baseAt);
		countDownTimer.start();
		Bundle bundle = getIntent().getExtras();
		cardNumber = bundle.getString("cardNo");
		personName = bundle.getString("psnName");
		idNumber = bundle.getString("id");
		cardType = bundle.getString("cardType");
		payBtn.setEnabled(false);
		payBtn.setBackgroundResource(MResource.getIdByName(getApplication(),
				"drawable", "hz_button_bg_gray"));
		// The phone extra is masked to characters 0–2 and 7–10, e.g. "13812345678" becomes
		// "138****5678", so it needs at least 11 characters.
		phone = bundle.getString("phone");
		String string1 = phone.substring(0, 3) + "****"
				+ phone.substring(7, 11);
		String string2 = "已向您的手机" + string1 + "发送短信验证码";
		hintTv.setText(string2);
		// The card label keeps the first character and the last three, e.g. "6210981234567890"
		// shows as "6***890".
		String temp = cardType + "（" + cardNumber.substring(0, 1) + "***"
				+ cardNumber.substring(cardNumber.length() - 3, cardNumber.length()) + "）";
		cardTv.setText(temp);
	}

	/**
	 * Payment request identical in fields to the password-step screen; the reply goes to
	 * AddSmc3QueryCallback.
	 */
	final void submitWithPassword(String password) {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("merchantid", SdkState.merchantId);
		map.put("merorderno", SdkState.orderNo);
		map.put("mertxtraceno", SdkState.merTxTraceNo);
		map.put("cardnumber", cardNumber);
		map.put("password", password);
		map.put("psnid", SdkState.getCardStore().getPsnId());
		map.put("paytype", "0");
		map.put("txntype", "1006");
		map.put("bankid", "");
		map.put("bankno", "");
		map.put("verifycode", "");
		map.put("verifyflag", "3");
		map.put("mobile", SdkState.getCardStore().getMobile());
		map.put("chanid", "002");
		map.put("phonetoken", "");
		map.put("banktxtraceno", "");
		map.put("bankorderno", "");
		// Stores the card type plus the last four digits in SdkState.payTypeLabel; the number needs
		// at least four characters.
		int length = cardNumber.length();
		SdkState.payTypeLabel = cardType + "（" + cardNumber.substring(length - 4, length)
				+ "）";
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new AddSmc3QueryCallback(this));
	}

	private void initHeader() {
		headBackView = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_back"));
		headTitleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"back_tv"));

		headBackView.setOnClickListener(new HZAddSMC3CloseListener(this));

		backTv.setOnClickListener(new Smc3CloseListener(this));

		headTitleTv.setText("添加新卡");
	}

	private void initViews() {
		hintTv = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "hint_tv"));
		cardTv = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "card_tv"));
		codeEdit = (EditText) findViewById(MResource.getIdByName(getApplication(),
				"id", "code_et"));
		clearIv = (ImageView) findViewById(MResource.getIdByName(getApplication(),
				"id", "xx_iv"));
		codeBtn = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "code_btn"));
		payBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id",
				"pay_btn"));
	}

	private void setListeners() {
		clearIv.setOnClickListener(this);
		codeBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		codeEdit.addTextChangedListener(new AddSmc3InputWatcher(this));
	}

	/**
	 * Resends to the phone taken from the intent, with sendtype "newcard"; AddSmc3SendCodeCallback
	 * receives the reply.
	 */
	private void requestSmsCode() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("mobile", phone);
		map.put("sendtype", "newcard");
		map.put("email", "");
		map.put("checktype", "");
		map.put("rand", "0");
		map.put("txntype", "2001");
		map.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new AddSmc3SendCodeCallback(this));
	}

	/**
	 * Binds the card with the trimmed SMS code and an empty txnpwd; AddSmc3VerifyCallback handles
	 * the reply.
	 */
	private void submitBind() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("psnid", SdkState.getCardStore().getPsnId());
		map.put("cardnumber", cardNumber);
		map.put("txnpwd", "");
		map.put("txntype", "1003");
		map.put("psnname", personName);
		map.put("idnumber", idNumber);
		map.put("chanid", "002");
		String temp = codeEdit.getText().toString().trim();
		map.put("verifycode", temp);
		map.put("verifyflag", "2");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new AddSmc3VerifyCallback(this));
	}

	final void showPasswordInput() {
		String title = "输入支付密码";
		PayDialogs.showTradeDialog(baseAt, title, new AddSmc3MessageHandler(this));
	}

	final void queryAccount() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("psnid", SdkState.getCardStore().getPsnId());
		map.put("txntype", "2006");
		map.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new PayCardListCallback(this));
	}

	/**
	 * Whitespace-only input is treated as empty; otherwise fewer than six characters, e.g.
	 * "12345", is rejected with an error dialog and nothing is sent.
	 */
	private boolean validateCode() {
		boolean flag;
		if ("".equals(codeEdit.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "验证码不能为空");
			flag = false;
		} else if (codeEdit.length() < 6) {
			PayDialogs.showErrorDialog(baseAt, "验证码必须为6位");
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Unlike pay, the code button only checks the network and skips code validation.
	 */
	@Override
	public void onClick(View view) {
		if (view == clearIv) {
			codeEdit.setText("");
		} else if (view == codeBtn) {
			boolean networkAvailable = NetworkUtil
					.isNetworkAvailable(baseAt);
			if (networkAvailable) {
				requestSmsCode();
			} else {
				PayDialogs.showErrorDialog(baseAt, "请检查网络");
			}
		} else if (view == payBtn) {
			if (validateCode()) {
				boolean networkAvailable = NetworkUtil
						.isNetworkAvailable(baseAt);
				if (networkAvailable) {
					if (queryMode) {
						queryAccount();
					} else {
						submitBind();
					}
				} else {
					PayDialogs.showErrorDialog(baseAt, "请检查网络");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"hz_activity_addsmc3"));
		initHeader();
		initViews();
		setListeners();
		loadIntentData();
	}
}
