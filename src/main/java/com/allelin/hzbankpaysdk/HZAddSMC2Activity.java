/*
 * Runs the password step of adding a card, and can also run the later SMS, bind and payment
 * requests for that card. onCreate sets the layout, wires the header, finds the views, attaches
 * listeners and only then calls loadIntentData, because that method writes into cardTv and payBtn.
 * Pressing pay validates the password, checks the network, then posts either a card query (txntype
 * 2006) when queryMode is true or a bind (txntype 1003). The package-visible methods let the
 * result and callback objects built here with this activity start the next request or dialog.
 * Every request calls baseAt.show() and then requestPost to the same endpoint.
 */
package com.allelin.hzbankpaysdk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.allelin.base.BaseActivity;
import com.allelin.base.MResource;
import com.allelin.paydialog.NetworkUtil;
import com.allelin.paydialog.DalreLiaConfig;
import com.allelin.paydialog.PayDialogs;

import java.util.LinkedHashMap;
import java.util.Map;

public class HZAddSMC2Activity extends BaseActivity implements
		View.OnClickListener {
	private ImageView headBackView;

	private TextView headTitleTv;

	private TextView backTv;

	private TextView cardTv;

	DalreLiaEdit passEdit;

	ImageView clearIv;

	Button payBtn;

	private RelativeLayout hintLayout;

	private String cardNumber;

	String personName;

	String idNumber;

	private String cardType;

	/**
	 * Read by showPasswordDialog and requestSmsCode; nothing in this class assigns it, so it must
	 * be set before either runs.
	 */
	String mobile;

	/**
	 * Chooses in onClick between queryAccount (true) and submitBind (false); starts false and is
	 * never changed inside this class.
	 */
	boolean queryMode;

	/**
	 * Sent as verifycode by submitBindWithCode; this class never assigns it.
	 */
	String verifyCode;

	public HZAddSMC2Activity() {
		queryMode = false;
	}

	/**
	 * Requires an extras bundle, since getExtras() is used without a null check; cardNo needs at
	 * least three characters for the masked label.
	 */
	private void loadIntentData() {
		Bundle bundle = getIntent().getExtras();
		cardNumber = bundle.getString("cardNo");
		personName = bundle.getString("psnName");
		idNumber = bundle.getString("id");
		cardType = bundle.getString("cardType");
		// The pay button starts disabled with the grey background; Smc2ButtonStateWatcher,
		// attached in setListeners, is the only other link to the field's changes here.
		payBtn.setEnabled(false);
		payBtn.setBackgroundResource(MResource.getIdByName(getApplication(),
				"drawable", "hz_button_bg_gray"));

		// Masked label keeps the first character and the last three, e.g. type T with
		// "6210981234567890" shows as "T（6***890）".
		String temp = cardType + "（" + cardNumber.substring(0, 1) + "***"
				+ cardNumber.substring(cardNumber.length() - 3, cardNumber.length()) + "）";
		cardTv.setText(temp);

		// The hint layout stays only for the card type "市民卡"; any other value, null included,
		// hides it.
		if (!"市民卡".equals(cardType)) {
			hintLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Payment request (txntype 1006, verifyflag "3", paytype "0") that joins order fields from
	 * SdkState with this card and the password the caller passes in; mobile comes from the card
	 * store, not from the mobile field, and the reply goes to Smc2PayResult.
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
		// Stores the card type plus the last four digits in SdkState.payTypeLabel, e.g. "…7890"; the
		// number needs at least four characters.
		int length = cardNumber.length();
		SdkState.payTypeLabel = cardType + "（" + cardNumber.substring(length - 4, length)
				+ "）";
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new Smc2PayResult(this));
	}

	private void initHeader() {
		headBackView = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_back"));
		headTitleTv = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "head_title"));
		backTv = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"back_tv"));

		headBackView.setOnClickListener(new Smc2CloseListener(this));

		backTv.setOnClickListener(new Smc2CancelListener(this));

		headTitleTv.setText("添加新卡");
	}

	private void initViews() {
		cardTv = (TextView) findViewById(MResource.getIdByName(getApplication(),
				"id", "card_tv"));
		passEdit = (DalreLiaEdit) findViewById(MResource.getIdByName(getApplication(),
				"id", "pass_et"));
		DalreLiaConfig.initNumberKeyboard(passEdit);
		clearIv = (ImageView) findViewById(MResource.getIdByName(getApplication(),
				"id", "xx1_iv"));
		payBtn = (Button) findViewById(MResource.getIdByName(getApplication(), "id",
				"pay_btn"));
		hintLayout = (RelativeLayout) findViewById(MResource.getIdByName(
				getApplication(), "id", "hint_rl"));
	}

	private void setListeners() {
		clearIv.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		passEdit.addTextChangedListener(new Smc2ButtonStateWatcher(this));
	}

	/**
	 * Masks the number by keeping characters 0–2 and 7–10, e.g. "13812345678" becomes
	 * "138****5678", so mobile needs at least 11 characters; the dialog asks for the SMS code sent
	 * to that number.
	 */
	final void showPasswordDialog() {
		String temp = mobile.substring(0, 3) + "****"
				+ mobile.substring(7, 11);
		String message = "您的线下交易密码为初始密码，为了您的资金安全，请输入" + temp
				+ "收到的短信验证码";
		PayDialogs
				.showVerifyDialog(baseAt, message, new Smc2SelectCallback(this), new Smc2RefreshCallback(this), true);
	}

	/**
	 * Bind request (txntype 1003) with verifyflag "1" and no SMS code; the password goes as the
	 * DalreLia field's getOutput1 value.
	 */
	private void submitBind() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("psnid", SdkState.getCardStore().getPsnId());
		map.put("cardnumber", cardNumber);
		map.put("txnpwd", passEdit.getOutput1());
		map.put("txntype", "1003");
		map.put("psnname", personName);
		map.put("idnumber", idNumber);
		map.put("chanid", "002");
		map.put("verifycode", "");
		map.put("verifyflag", "1");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new Smc2CodeRequirementResult(this));
	}

	/**
	 * Opens the trade-password dialog; the entered value reaches the flow through
	 * Smc2ErrorCallback.
	 */
	final void showPasswordInput() {
		String title = "输入支付密码";
		PayDialogs.showTradeDialog(baseAt, title, new Smc2ErrorCallback(this));
	}

	/**
	 * Card query (txntype 2006) that sends only the person id; Smc2CardListResult handles the
	 * reply.
	 */
	final void queryAccount() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("psnid", SdkState.getCardStore().getPsnId());
		map.put("txntype", "2006");
		map.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new Smc2CardListResult(this));
	}

	/**
	 * Sends an SMS code to the mobile field with sendtype "newcard"; the reply goes to
	 * Smc2ErrorResult.
	 */
	final void requestSmsCode() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("mobile", mobile);
		map.put("sendtype", "newcard");
		map.put("email", "");
		map.put("checktype", "");
		map.put("rand", "0");
		map.put("txntype", "2001");
		map.put("chanid", "002");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new Smc2ErrorResult(this));
	}

	/**
	 * Same fields as submitBind, but verifyflag is "2" and verifycode is verifyCode. The password
	 * is read again from passEdit, so the field must still hold it. Smc2NextResult handles the
	 * reply.
	 */
	final void submitBindWithCode() {
		Map map = new LinkedHashMap();
		map.put("reqseq", SdkState.reqSeq);
		map.put("psnid", SdkState.getCardStore().getPsnId());
		map.put("cardnumber", cardNumber);
		map.put("txnpwd", passEdit.getOutput1());
		map.put("txntype", "1003");
		map.put("psnname", personName);
		map.put("idnumber", idNumber);
		map.put("chanid", "002");
		map.put("verifycode", verifyCode);
		map.put("verifyflag", "2");
		baseAt.show();
		baseAt.requestPost("https://pay.example/quickpay/sdkPay.do", map, new Smc2NextResult(this));
	}

	/**
	 * Whitespace-only input counts as empty and shows the empty-password error; otherwise fewer
	 * than six characters, e.g. "12345", shows the length error, while "123456" passes.
	 */
	private boolean validatePassword() {
		boolean flag;
		if ("".equals(passEdit.getText().toString().trim())) {
			PayDialogs.showErrorDialog(baseAt, "密码不能为空");
			flag = false;
		} else if (passEdit.length() < 6) {
			PayDialogs.showErrorDialog(baseAt, "密码至少是6位");
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * The clear icon empties the field without any check. The pay button sends nothing unless
	 * validation passes and the network is up; when offline it shows "请检查网络" instead.
	 */
	@Override
	public void onClick(View view) {
		if (view == clearIv) {
			passEdit.clear();
		} else if (view == payBtn) {
			if (validatePassword()) {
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
				"hz_activity_addsmc2"));
		initHeader();
		initViews();
		setListeners();
		loadIntentData();
	}
}
