/*
 * Shows a prepay order for the user to confirm, then hands the order to the HzsmkPay SDK and
 * routes the reported result to the result screen. customCreate copies the order fields from the
 * launching intent and registers a receiver for the "result-data" broadcast. initView formats
 * those fields for display. Tapping confirm builds the SDK parameter map in callPaySdk. When the
 * SDK broadcasts a return code, actionToOrderState opens PrepayBackResultActivity with that code
 * and finishes this screen.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.pay.activity.PayBaseActivity;
import com.valrobex.utils.PhoneAction;

import java.util.HashMap;
import java.util.Map;

public class PrepayOrderConfirmActivity extends PayBaseActivity {

	private String mMerorderno;
	private String mTvRechargeCardNo;
	private String mTvRechargedArea;
	private String mTvRechargedMoney;
	private String mTvTradeDate;
	private String mTvTradeTime;
	/**
	 * User name read from UserSaveDataGlobal and kept across state saves; it is distinct from
	 * mUsername, which comes from the intent and is the one sent to the SDK.
	 */
	private String mUserName = null;
	private PayResultBroadcast mPayResultBroadcast;
	/**
	 * Replaced by the "mertxtypeid" extra whenever an intent is present, even if that extra is
	 * absent.
	 */
	private String mMertxtypeid = "TX11";
	private OneClickController mOneClick = new OneClickController();
	private String mMerchantId;
	private String mMertxtraceno;
	private String mOrderdesc;
	private String mUsername;
	private String mMersign;
	private int mPrepayTypeInt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTips();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the global login data so that onRestoreInstanceState can reapply it after the
		// process is recreated.
		outState.putString("userName", mUserName);
		outState.putBoolean("loginState", UserSaveDataGlobal.getLoginState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reopens both preference stores before writing to them, since after recreation they may
		// not have been opened yet.
		AppSaveData.open(getApplicationContext(), PhoneAction.getIMSI(this));
		UserSaveDataGlobal.open(getApplicationContext(), "UserSaveDataGlobal");
		if (savedInstanceState != null && savedInstanceState.containsKey("userName")
				&& savedInstanceState.containsKey("loginState")) {
			UserSaveDataGlobal.setUsername(savedInstanceState.getString("userName"));
			UserSaveDataGlobal.setLoginState(savedInstanceState.getBoolean("loginState"));
		}
		customCreate();
		initView();
	}

	@Override
	protected void customCreate() {
		setContentView(R.layout.activity_prepay_order_confirm);

		mUserName = UserSaveDataGlobal.getUsername();
		Intent intent = getIntent();
		if (intent != null) {
			mMerorderno = intent.getStringExtra("merorderno");
			mTvRechargeCardNo = intent.getStringExtra("prepayCard");
			mTvRechargedArea = intent.getStringExtra("prepayType");
			// Falls back to 1 when the caller omits the extra.
			mPrepayTypeInt = intent.getIntExtra("prepayTypeInt", 1);
			mTvRechargedMoney = intent.getStringExtra("prepayMoney");
			mMertxtypeid = intent.getStringExtra("mertxtypeid");
			mMerchantId = intent.getStringExtra("merchantId");
			mMertxtraceno = intent.getStringExtra("mertxtraceno");
			mOrderdesc = intent.getStringExtra("orderdesc");
			mTvTradeDate = intent.getStringExtra("prepayDate");
			mTvTradeTime = intent.getStringExtra("prepayTime");
			mUsername = intent.getStringExtra("username");
			mMersign = intent.getStringExtra("mersign");
		}

		// Registers with the same instance that onDestroy unregisters.
		registerResultBroadcast();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mPayResultBroadcast);
	}

	protected void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.prepay_order_confirm);

		LinearLayout ll_title_back = (LinearLayout) findViewById(R.id.ll_title_back);
		ll_title_back.setOnClickListener(this);

		TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_order_no.setText(mMerorderno);

		TextView tv_rechargee_card_no = (TextView) findViewById(R.id.tv_recharge_card_no);
		tv_rechargee_card_no.setText(mTvRechargeCardNo);

		TextView tv_recharged_area = (TextView) findViewById(R.id.tv_recharged_area);
		tv_recharged_area.setText(mTvRechargedArea);

		TextView tv_recharged_money = (TextView) findViewById(R.id.tv_recharged_money);
		// The amount arrives in cents; integer division drops the remainder, so "5050" displays as
		// "50元".
		tv_recharged_money.setText((Integer.parseInt(mTvRechargedMoney) / 100) + "元");

		TextView tv_trade_date = (TextView) findViewById(R.id.tv_trade_date);
		// Expects an eight-digit yyyyMMdd string and splits it at offsets 4 and 6 into yyyy-MM-dd.
		String tradeDate = mTvTradeDate.substring(0, 4) + "-" + mTvTradeDate.substring(4, 6) + "-"
				+ mTvTradeDate.substring(6, 8);
		tv_trade_date.setText(tradeDate);

		TextView tv_trade_time = (TextView) findViewById(R.id.tv_trade_time);
		// Expects a six-digit HHmmss string, so "093015" shows as "09:30:15".
		String tradeTime = mTvTradeTime.substring(0, 2) + ":" + mTvTradeTime.substring(2, 4) + ":"
				+ mTvTradeTime.substring(4, 6);
		tv_trade_time.setText(tradeTime);

		Button btn_order_confirm = (Button) findViewById(R.id.btn_order_confirm);
		btn_order_confirm.setOnClickListener(this);
	}

	private void showTips() {
		if (UserSaveDataGlobal.isFirstPrepayOrder()) {
			UserSaveDataGlobal.setIsFirstPrepayOrder(false);
			// Shown once per user data store, because the flag is cleared before the dialog
			// appears.
			showDlgObj.showAlertDialog(getString(R.string.prepay_order_confirm_tips), getString(R.string.know));
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	public class PayResultBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String returnCode = bundle.getString("returnCode");
			String returnMsg = bundle.getString("returnMsg");

			// Codes "00", "99" and "22" are passed through unchanged, while "11" and any
			// unrecognised code both become "11".
			if (returnCode.equals("00")) {
				actionToOrderState("00");
			} else if (returnCode.equals("99")) {
				actionToOrderState("99");
			} else if (returnCode.equals("22")) {
				actionToOrderState("22");
			} else if (returnCode.equals("11")) {
				actionToOrderState("11");
			} else {
				actionToOrderState("11");
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;

		case R.id.btn_order_confirm:
			// callPaySdk runs only when mOneClick.canClick(1000) returns true.
			if (mOneClick.canClick(1000)) {
				callPaySdk();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回后仍未登录，则回首页
		if (requestCode == 1002 && !UserSaveDataGlobal.getLoginState()) {
			toActivityClearTop(MainActivity.class);
		}
	}

	private void callPaySdk() {
		HzsmkPay pay = new HzsmkPay();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", mUsername);
		map.put("mertxtraceno", mMertxtraceno);
		map.put("merorderno", mMerorderno);
		map.put("merchantid", mMerchantId);
		// Uses the same cents-to-whole-units division as the display, then appends ".00", so
		// "5000" is sent as "50.00".
		map.put("amount", (Integer.parseInt(mTvRechargedMoney) / 100) + ".00");
		map.put("txdate", mTvTradeDate);
		map.put("txtime", mTvTradeTime);
		map.put("orderdesc", mOrderdesc);
		map.put("mertxtypeid", mMertxtypeid);
		// Card number is always empty and paytype is fixed at "0"; name and id come from the
		// stored user data rather than the intent.
		map.put("cardnumber", "");
		map.put("mersign", mMersign);
		map.put("paytype", "0");
		map.put("name", UserSaveDataGlobal.getName());
		map.put("id", UserSaveDataGlobal.getIdNo());

		pay.Pay(getActivity(), map);
	}

	/**
	 * 注册广播，接收支付结果
	 */
	private void registerResultBroadcast() {
		mPayResultBroadcast = new PayResultBroadcast();
		// The action string must match the one the pay SDK broadcasts its result with.
		IntentFilter intentfilter = new IntentFilter("result-data");
		// On API 33 and later the receiver is registered as not exported; on earlier versions it
		// only accepts senders holding the package-prefixed PAY_RESULT permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mPayResultBroadcast, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mPayResultBroadcast, intentfilter, getPackageName() + ".permission.PAY_RESULT", null);
		}
	}

	private void actionToOrderState(String orderState) {
		Intent intent = new Intent();
		intent.setClass(PrepayOrderConfirmActivity.this, PrepayBackResultActivity.class);
		intent.putExtra("orderState", orderState);
		// Clears any activities above an existing result screen, and finishing this activity keeps
		// back navigation from returning to an order that has already been submitted.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
	}
}
