/*
 * Runs a recharge screen with two modes: a recharge card is verified and then charged on the
 * server after the user confirms, and a bank payment is checked, turned into an order and handed
 * to a payment SDK. mReportLossType holds the mode and decides both what the recharge button does
 * and which fields the shared text watcher checks. In bank mode the chain is card status query,
 * optional net id lookup, order request, SDK call, and finally a "result-data" broadcast. That
 * broadcast is received by PayResultBroadcast, which opens the result screen. The receiver is
 * registered in customCreate and unregistered in onDestroy.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.RechargeBackResultActivity;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.request.accountrecharge.RechargeableCardRechargeRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.net.bean.response.accountrecharge.OrderNoResponse;
import com.valrobex.net.bean.response.accountrecharge.VerifyScratchCardResponse;
import com.valrobex.pay.activity.PayBaseActivity;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.PhoneAction;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.SMKClearEditText;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡余额充值
 */

public class PersonalCardRechargeActivity extends PayBaseActivity {
	/**
	 * Underline markers for the two mode tabs; select shows one and hides the other.
	 */
	private View mVLeft, mVRight;
	private LinearLayout mLlRechargeCard, mLlBankCard;
	private TextView mTvRechargeCard, mTvTips, mTvBankCard, mTvBanktMoney50, mTvBanktMoney100, mTvBanktMoney200,
					 mTvBanktMoney300, mTvBanktMoney500, mTvBanktMoney1000;
	private LinearLayout mLlDeleteTextCardNo, mLlDeleteTextCardPw, mLlDeleteTextBankMoney;
	private SMKClearEditText mEtRechargeCard;
	private EditText mEtRechargeCardNo, mEtBankCard, mEtBankMoney;
	private DalreLiaEdit mEtRechargeCardPassword;
	private Button mBtnRecharge;
	/**
	 * Written only at the end of select, so text changes fired inside select are still judged by
	 * the old mode.
	 */
	private int mReportLossType = 0;// 0: 卡余额，1：银行卡
	/**
	 * Preset amount buttons, in the order 0 to 5 that mCurPosition and mLastPosition index.
	 */
	private TextView[] mTvMoneys = new TextView[6];
	/**
	 * Preset index last passed to selectBankRechargeMoney, or -1 before any preset was tapped.
	 */
	private int mLastPosition = -1;
	/**
	 * Preset index last tapped, or -1. The text watcher uses it to deselect that preset when the
	 * amount is typed by hand.
	 */
	private int mCurPosition = -1;

	/**
	 * Gates the recharge button so repeated taps are ignored while canClick refuses.
	 */
	private OneClickController mOneClickRecharge = new OneClickController();
	private String mUserName = null;
	private String mUserId = null;
	private TextWatcher mCharTextWatcher;
	private PayResultBroadcast mPayResultBroadcast;
	/**
	 * In bank mode this comes from the typed amount; in card mode from the server's verified
	 * amount. It is shown on the result screen.
	 */
	private double mAmount;
	private String mCardOrAccountStr;
	/**
	 * Read only by resetRechargeInfo to pick which mode to re-select.
	 */
	private boolean isBankCardRec = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 应用挂起后需要保存的数据
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so onRestoreInstanceState can put the user back into the shared user store after
		// the process is recreated.
		outState.putString("userName", mUserName);
		outState.putString("userId", mUserId);
		outState.putBoolean("loginState", UserSaveDataGlobal.getLoginState());
		super.onSaveInstanceState(outState);
	}

	// 应用被数据恢复时的初始化函数
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The shared-preference stores are reopened before they are written, because after
		// recreation they may not be open yet.
		AppSaveData.open(getApplicationContext(), PhoneAction
			.getIMSI(this));
		UserSaveDataGlobal.open(getApplicationContext(),
								"UserSaveDataGlobal");
		// Restores the user only when all three keys are present; otherwise the stored user data
		// is left as it is.
		if (savedInstanceState == null
			|| !savedInstanceState.containsKey("userName")
			|| !savedInstanceState.containsKey("userId")
			|| !savedInstanceState.containsKey("loginState")) {
		} else {
			UserSaveDataGlobal.setUsername(savedInstanceState
				.getString("userName"));
			UserSaveDataGlobal.setNetid(savedInstanceState
				.getString("userId"));
			setJPushAlias(getActivity(), UserSaveDataGlobal.getNetid());
			UserSaveDataGlobal.setLoginState(savedInstanceState
				.getBoolean("loginState"));
		}
		// Layout and views are rebuilt here, after the user fields are restored, so customCreate
		// reads the restored name and id.
		customCreate();
		initView();
	}

	@Override
	protected void customCreate() {
		// Loads the layout, caches the user name and id, and registers the pay-result receiver.
		// initView must run after this, since it looks up views in this layout.
		setContentView(R.layout.activity_personal_card_recharge);
		mUserName = UserSaveDataGlobal.getUsername();
		mUserId = UserSaveDataGlobal.getNetid();
		registerResultBroadcast();
	}

	/**
	 * Binds every view and routes all clicks to onClick. It fills both card fields with the
	 * inherited mCardNum and locks them. The recharge button starts disabled until the text
	 * watcher enables it.
	 */
	@Override
	protected void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		tvTitle.setText(getResources().getString(R.string.recharge));
		llTitleBack.setOnClickListener(this);
		mVLeft = (View) findViewById(R.id.v_left);
		mVRight = (View) findViewById(R.id.v_right);
		mLlRechargeCard = (LinearLayout) findViewById(R.id.ll_recharge_card);
		mTvRechargeCard = (TextView) findViewById(R.id.tv_recharge_card);
		mTvRechargeCard.setOnClickListener(this);
		mTvRechargeCard.setSelected(true);
		mLlDeleteTextCardNo = (LinearLayout) findViewById(R.id.ll_delete_text_card_no);
		mLlDeleteTextCardNo.setOnClickListener(this);
		mLlDeleteTextCardPw = (LinearLayout) findViewById(R.id.ll_delete_text_card_pw);
		mLlDeleteTextCardPw.setOnClickListener(this);
		mEtRechargeCard = (SMKClearEditText) findViewById(R.id.ll_recharge_history);
		mEtRechargeCard.setEditTextString(mCardNum);
		mEtRechargeCard.setEnabled(false);
		mEtRechargeCard.setTitle(getString(R.string.card_number_recharge));
		mEtRechargeCard.setMaxLength(12);
		mEtRechargeCard.setHint(getString(R.string.card_number_hint1));
		// Changes to the card number field run the same enable check as the other inputs.
		mEtRechargeCard.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener()
			{
				@Override
				public boolean onTextChanged(String textAfterChanged) {
					afterTextChanged();
					return false;
				}
			});
		mEtRechargeCardNo = (EditText) findViewById(R.id.et_recharge_card_no);
		// Secure input for the 8-digit card password, read later through getOutput1 and
		// getOutput3. The options turn off copy and long-press, show a numeric pad in a fixed
		// order, and set a cipher key.
		mEtRechargeCardPassword = (DalreLiaEdit) findViewById(R.id.pg_recharge_card_password);
		mEtRechargeCardPassword.setLongClickable(false);
		mEtRechargeCardPassword.setClip(false);
		mEtRechargeCardPassword
			.setCipherKey("01010101010101010101010101010101");
		mEtRechargeCardPassword.setWatchOutside(true);
		mEtRechargeCardPassword.setButtonPressAnim(true);
		mEtRechargeCardPassword.useNumberPad(true);
		mEtRechargeCardPassword.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
		mEtRechargeCardPassword.setMaxLength(8);
		mEtRechargeCardPassword.initDalreLiaKeyBoard();
		mTvTips = (TextView) findViewById(R.id.tv_tips);
		mLlBankCard = (LinearLayout) findViewById(R.id.ll_bank_card);
		mTvBankCard = (TextView) findViewById(R.id.tv_bank_card);
		mTvBankCard.setOnClickListener(this);
		mLlDeleteTextBankMoney = (LinearLayout) findViewById(R.id.ll_delete_text_bank_money);
		mLlDeleteTextBankMoney.setOnClickListener(this);
		mEtBankCard = (EditText) findViewById(R.id.et_bank_card);
		mEtBankCard.setText(mCardNum);
		mEtBankCard.setEnabled(false);
		mEtBankMoney = (EditText) findViewById(R.id.et_bank_money);
		mTvBanktMoney50 = (TextView) findViewById(R.id.tv_money_50);
		mTvBanktMoney50.setOnClickListener(this);
		mTvMoneys[0] = mTvBanktMoney50;
		mTvBanktMoney100 = (TextView) findViewById(R.id.tv_money_100);
		mTvBanktMoney100.setOnClickListener(this);
		mTvMoneys[1] = mTvBanktMoney100;
		mTvBanktMoney200 = (TextView) findViewById(R.id.tv_money_200);
		mTvBanktMoney200.setOnClickListener(this);
		mTvMoneys[2] = mTvBanktMoney200;
		mTvBanktMoney300 = (TextView) findViewById(R.id.tv_money_300);
		mTvBanktMoney300.setOnClickListener(this);
		mTvMoneys[3] = mTvBanktMoney300;
		mTvBanktMoney500 = (TextView) findViewById(R.id.tv_money_500);
		mTvBanktMoney500.setOnClickListener(this);
		mTvMoneys[4] = mTvBanktMoney500;
		mTvBanktMoney1000 = (TextView) findViewById(R.id.tv_money_1000);
		mTvBanktMoney1000.setOnClickListener(this);
		mTvMoneys[5] = mTvBanktMoney1000;
		mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
		mBtnRecharge.setEnabled(false);
		mBtnRecharge.setOnClickListener(this);
		// One watcher serves all three inputs, because afterTextChanged branches on the current
		// mode.
		mCharTextWatcher = new CharTextWatcher();
		mEtRechargeCardNo.addTextChangedListener(mCharTextWatcher);
		mEtRechargeCardPassword.addTextChangedListener(mCharTextWatcher);
		mEtBankMoney.addTextChangedListener(mCharTextWatcher);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the screen back in a mode before the receiver registered in customCreate is
		// removed.
		resetRechargeInfo();
		unregisterReceiver(mPayResultBroadcast);
	}

	/**
	 * Dispatches every click. Switching to bank mode needs a login first. Preset taps record their
	 * index, and the recharge button checks the input for the current mode before sending the
	 * first request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title_back:
				finish();
				break;
			case R.id.tv_recharge_card:
				select(0);
				break;
			case R.id.tv_bank_card:
				if (UserSaveDataGlobal.getLoginState()) {
					select(1);
				} else {
					// When logged out, this offers to open the login screen with request code 31.
					// onActivityResult switches to bank mode once login succeeds.
					showAlertConfirm("登录后才能进行银行卡充值，是否登录？", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dismissShowDialog();
								Intent intent = new Intent(getActivity(), CitizenCardLoginActivity.class);
								intent.putExtra("userSystem", "0012");
								intent.putExtra("activityType", 31);
								startActivityForResult(intent, 31);
							}
						});
				}
				break;
			case R.id.tv_money_50:
				mCurPosition = 0;
				selectBankRechargeMoney(mCurPosition);
				break;
			case R.id.tv_money_100:
				mCurPosition = 1;
				selectBankRechargeMoney(mCurPosition);
				break;
			case R.id.tv_money_200:
				mCurPosition = 2;
				selectBankRechargeMoney(mCurPosition);
				break;
			case R.id.tv_money_300:
				mCurPosition = 3;
				selectBankRechargeMoney(mCurPosition);
				break;
			case R.id.tv_money_500:
				mCurPosition = 4;
				selectBankRechargeMoney(mCurPosition);
				break;
			case R.id.tv_money_1000:
				mCurPosition = 5;
				selectBankRechargeMoney(mCurPosition);
				break;
			case R.id.et_bank_money:
				mEtBankMoney.requestFocus();
				break;
			case R.id.ll_delete_text_bank_money:
				mEtBankMoney.setText("");
				break;
			// Each path below checks input locally and then starts one request chain. Failures
			// only show a toast.
			case R.id.btn_recharge:
				if (mOneClickRecharge.canClick()) {
					if (mReportLossType == 0) {
						if ((mEtRechargeCard.getEditTextString().toString().length() != 10)
							&& (mEtRechargeCard.getEditTextString().toString().length() != 11)) {
							getVerifyCardRechargeRequest();
						} else {
							showToast("输入的卡号不规范，请重新输入");
						}
					} else if (mReportLossType == 1) {
						if (!NetworkCheck.isNetworkAvailable(getActivity())) {
							showToast(getString(R.string.network_has_disconnected));
						} else {
							// Rejects an amount that starts or ends with a dot before it is
							// parsed. For example, ".5" has its dot at 0 and "5." has its dot at
							// length-1; both clear the field and hide its delete button.
							String amount = mEtBankMoney.getText().toString();
							if (amount.contains(".")) {
								int position = amount.indexOf(".");
								if (position == 0 || position == (amount.length() - 1)) {
									showToast("充值金额输入有误，请重新输入");
									mEtBankMoney.setText("");
									mLlDeleteTextBankMoney.setVisibility(View.GONE);
									break;
								}
							}
							// Accepted range is 1 to 5000 inclusive. For example, 0 shows the zero
							// error, 0.5 shows the minimum error, 5000.01 shows the over-limit
							// error, and 50 goes on.
							mAmount = Double.parseDouble(mEtBankMoney.getText().toString());
							if (mAmount == 0) {
								showToast(getString(R.string.error_amount_zero));
							} else if (mAmount < 1) {
								showToast(getString(R.string.charge_amount_min_limit));
							} else if (mAmount > 5000) {
								showToast(getString(R.string.error_amount_over));
							} else {
								// validateAccount also stores the cleaned account string in
								// mCardOrAccountStr.
								if (validateAccount()) {
									getVerifyCardRequest();
								} else {
									hideProgress();
								}
							}
						}
					}
				}
				break;
			default:
				// Any other registered click takes focus away from the typed amount in bank mode.
				if (mReportLossType == 1) {
					mEtBankMoney.clearFocus();
				}
				break;
		}
	}

	/**
	 * Applies a preset amount. A new preset is selected, its label minus the last character is
	 * copied into the amount field, and the previous preset is deselected. Tapping the same preset
	 * again toggles it: when selected it is cleared along with the amount; otherwise it is
	 * selected again.
	 */
	private void selectBankRechargeMoney(int position) {
		// Focus is cleared first so the setText below does not make the text watcher treat the
		// change as hand typing and deselect this same preset.
		if (mEtBankMoney.hasFocus()) {
			mEtBankMoney.clearFocus();
		}
		if (mLastPosition != position) {
			TextView curTextView = (TextView) mTvMoneys[position];
			curTextView.setSelected(true);
			curTextView.setTextColor(getResources().getColor(R.color.cHint));
			String text = curTextView.getText().toString();
			// Drops the label's last character. A label made of "100" plus a one-character unit
			// gives "100".
			String money = text.substring(0, text.length() - 1);
			mEtBankMoney.setText(money);
			mEtBankMoney.setSelection(money.length());
			if (mLastPosition >= 0) {
				TextView lastTextView = (TextView) mTvMoneys[mLastPosition];
				lastTextView.setSelected(false);
				lastTextView.setTextColor(getResources().getColor(R.color.cTextHead));
			}
		} else {
			TextView curTextView = (TextView) mTvMoneys[position];
			if (curTextView.isSelected()) {
				curTextView.setSelected(false);
				curTextView.setTextColor(getResources().getColor(R.color.cTextHead));
				mEtBankMoney.setText("");
			} else {
				curTextView.setSelected(true);
				curTextView.setTextColor(getResources().getColor(R.color.cHint));
				String text = curTextView.getText().toString();
				String money = text.substring(0, text.length() - 1);
				mEtBankMoney.setText(money);
				mEtBankMoney.setSelection(money.length());
			}
		}
		mLastPosition = position;
	}

	/**
	 * Switches between card mode (0) and bank mode (1) and does nothing if that mode is already
	 * set. Leaving a mode clears its inputs, so the watcher, still on the old mode, disables the
	 * button.
	 */
	private void select(int state) {
		if (mReportLossType == state) {
			return;
		}
		if (state == 0) {
			isBankCardRec = true;
			mTvRechargeCard.setSelected(true);
			mTvBankCard.setSelected(false);
			mTvBanktMoney50.setSelected(false);
			mTvBanktMoney50.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvBanktMoney100.setSelected(false);
			mTvBanktMoney100.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvBanktMoney200.setSelected(false);
			mTvBanktMoney200.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvBanktMoney300.setSelected(false);
			mTvBanktMoney300.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvBanktMoney500.setSelected(false);
			mTvBanktMoney500.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvBanktMoney1000.setSelected(false);
			mTvBanktMoney1000.setTextColor(getResources().getColor(R.color.cTextHead));
			mVRight.setVisibility(View.INVISIBLE);
			mVLeft.setVisibility(View.VISIBLE);
			mLlRechargeCard.setVisibility(View.VISIBLE);
			mLlBankCard.setVisibility(View.GONE);
			mTvTips.setText(getString(R.string.recharge_max_min_tips));
			mEtBankMoney.setText("");
		} else if (1 == state) {
			isBankCardRec = false;
			mTvRechargeCard.setSelected(false);
			mTvBankCard.setSelected(true);
			mVLeft.setVisibility(View.INVISIBLE);
			mVRight.setVisibility(View.VISIBLE);
			mLlRechargeCard.setVisibility(View.GONE);
			mLlBankCard.setVisibility(View.VISIBLE);
			mTvTips.setText(getString(R.string.once_recharge_max_tips));
			mEtRechargeCardNo.setText("");
			mEtRechargeCardPassword.clear();
		}
		mReportLossType = state;
	}

	/**
	 * The recharge button's selected look and enabled state always move together.
	 */
	private void setSelectedState(boolean iSelected) {
		mBtnRecharge.setSelected(iSelected);
		mBtnRecharge.setEnabled(iSelected);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 31 is the login started from the bank tab. Result 100 with a stored login
		// switches straight to bank mode.
		if (requestCode == 31
			&& resultCode == 100) {
			if (UserSaveDataGlobal.getLoginState()) {
				select(1);
			}
		}
		// Drops the cached account string after any returned result, so the next bank recharge
		// derives it again in validateAccount.
		if (mEtBankCard != null) {
			mCardOrAccountStr = null;
		}
	}

	// 充值恢复到初始
	private void resetRechargeInfo() {
		if (isBankCardRec) {
			select(0);
		} else {
			select(1);
		}
		mCardOrAccountStr = null;
	}

	// 注册广播
	private void registerResultBroadcast() {
		// Listens for the "result-data" broadcast that carries the payment outcome. From API 33
		// the receiver is not exported. Below that, senders must hold this app's PAY_RESULT
		// permission.
		mPayResultBroadcast = new PayResultBroadcast();
		IntentFilter filter = new IntentFilter("result-data");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mPayResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mPayResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
		}
	}

	// 跳转到充值反馈界面
	private void actionToOrderState(String orderState) {
		// Opens the result screen with the amount and a state code. For example, mAmount 50 is
		// sent as "50.0". CLEAR_TOP drops activities above an existing result screen.
		Intent intent = new Intent();
		intent.setClass(this, RechargeBackResultActivity.class);
		intent.putExtra("accountAmount", "" + mAmount);
		intent.putExtra("orderState", orderState);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Takes the bank card text, cuts it at the last "(", and checks the length. For example,
	 * "6200123(Card)" becomes "6200123". An empty result fails without a toast; more than 90
	 * characters fails with a toast.
	 */
	private boolean validateAccount() {
		boolean flag = true;
		mCardOrAccountStr = mEtBankCard.getText().toString();
		int x = mCardOrAccountStr.lastIndexOf("(");
		if (x != -1) {
			mCardOrAccountStr = mCardOrAccountStr.substring(0, x);
		}
		if (mCardOrAccountStr == null || mCardOrAccountStr.equals("")
			|| mCardOrAccountStr.length() < 1) {
			flag = false;
		} else {
			if (mCardOrAccountStr.length() > 90) {
				showToast(getString(R.string.error_account_out_length));
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Copies every field of the server order into the map the payment SDK expects. It adds pay
	 * type "0" and the stored name and id number. The outcome comes back later through
	 * PayResultBroadcast, not a return value.
	 */
	private void callPaySdk(OrderNoResponse.Order order) {
		HzsmkPay pay = new HzsmkPay();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", order.getUsername());
		map.put("mertxtraceno", order.getMertxtraceno());
		map.put("merorderno", order.getMerorderno());
		map.put("merchantid", order.getMerchantid());
		map.put("amount", order.getAmount());
		map.put("txdate", order.getTxdate());
		map.put("txtime", order.getTxtime());
		map.put("orderdesc", order.getOrderdesc());
		map.put("mertxtypeid", order.getMertxtypeid());
		map.put("cardnumber", order.getCardnumber() + "");
		map.put("mersign", order.getMersign());
		// 支付类型
		map.put("paytype", "0");

		map.put("name", UserSaveDataGlobal.getName());
		map.put("id", UserSaveDataGlobal.getIdNo());

		pay.Pay(getActivity(), map);
	}

	/**
	 * First card-mode step: function code 2017 verifies the card number, card serial and encrypted
	 * password. The wait dialog stays up until the response handler closes it.
	 */
	private void getVerifyCardRechargeRequest() {
		final String funCode = "2017";
		final String cardno = mEtRechargeCard.getEditTextString().toString()
			.trim();
		final String ggcardno = mEtRechargeCardNo.getText().toString().trim();
		final String ggcardpwd = mEtRechargeCardPassword.getOutput1();
		RechargeableCardRechargeRequest request = new RechargeableCardRechargeRequest(
			funCode, cardno, ggcardno, ggcardpwd);
		VerifyCardRechargeRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
		showProcessDialog(getString(R.string.wait));
	}

	private void VerifyCardRechargeRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<VerifyScratchCardResponse>() {}.getType();
		CustomJsonRequest<VerifyScratchCardResponse> cusJsonRequest = new CustomJsonRequest<VerifyScratchCardResponse>(
			Request.Method.POST, url, jsonObject.toString(), null, null, type,
			new Response.Listener<VerifyScratchCardResponse>() {
				@Override
				public void onResponse(VerifyScratchCardResponse response) {
					// On success (retCode "9000") the server's card number, holder name and amount
					// fill a confirmation dialog. Confirming sends the actual recharge. Any other
					// code shows the server message.
					if (null == response) {
						showToast(getString(R.string.system_data_error));
					} else {
						dismissProcessDialog();
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							// 读取服务器返回的信息，弹出充值确认
							final String cardNo = response.getCardno();
							final String username = response.getCustomername();
							// The server's amount replaces mAmount, so the result screen shows
							// what the server verified.
							mAmount = Double.valueOf(response.getTxnamt());
							showDlgObj.showAlertConfirm("充值确认", cardNo, username, mAmount + "元", "暂不充值", "确认充值",
															new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									showDlgObj.dismiss();
									getDataSendRechargeableCardRechargeRequest();
								}
							});
						} else {
							dismissProcessDialog();
							showToast(retMsg);
						}
					}
				}
			}, errorListener, mRequestTag);
		requestQueue.add(cusJsonRequest);
	}

	/**
	 * Second card-mode step: function code 2016 performs the recharge with the same three inputs,
	 * read again from the fields at confirm time.
	 */
	private void getDataSendRechargeableCardRechargeRequest() {
		final String funCode = "2016";
		final String cardno = mEtRechargeCard.getEditTextString();
		final String ggcardno = mEtRechargeCardNo.getText().toString();
		final String ggcardpwd = mEtRechargeCardPassword.getOutput1();
		RechargeableCardRechargeRequest request = new RechargeableCardRechargeRequest(
			funCode, cardno, ggcardno, ggcardpwd);
		rechargeableCardRechargeRequestRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
	}

	private void rechargeableCardRechargeRequestRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> cusJsonRequest = new CustomJsonRequest<CommonResponse>(
			Request.Method.POST, url, jsonObject.toString(),
			null, null, type, new Response.Listener<CommonResponse>() {
				@Override
				public void onResponse(CommonResponse response) {
					// Code "9000" clears all card inputs and opens the result screen with state
					// "00". Any other code opens it with "11".
					dismissProcessDialog();
					if (null == response) {
						showToast(getString(R.string.system_data_error));
					} else {
						String retCode = response.getRetCode();
						response.getRetMsg();
						if ("9000".equals(retCode)) {
							mEtRechargeCard.setEditTextString("");
							mEtRechargeCardNo.setText("");
							mEtRechargeCardPassword.clear();
							actionToOrderState("00");
						} else {
							actionToOrderState("11");
						}
					}
				}
			}, errorListener, mRequestTag);
		requestQueue.add(cusJsonRequest);
	}

	/**
	 * First bank-mode step: function code 4006 queries the card's status. The wait dialog stays up
	 * through the later steps until one of them dismisses it.
	 */
	private void getVerifyCardRequest() {
		final String funCode = "4006";
		final String cardno = mEtBankCard.getText().toString().trim();
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funCode);
			request.put("cardnumber", cardno);
			VerifyCardRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void VerifyCardRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<QueryCardInfoResponse>() {}.getType();
		CustomJsonRequest<QueryCardInfoResponse> cusJsonRequest = new CustomJsonRequest<QueryCardInfoResponse>(
			Request.Method.POST, url, jsonObject.toString(), null, null, type,
			new Response.Listener<QueryCardInfoResponse>() {
				@Override
				public void onResponse(QueryCardInfoResponse response) {
					if (null == response) {
						dismissProcessDialog();
						showToast(getString(R.string.system_data_error));
					} else {
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// Goes on only when retCode is "9000" and the card status is "0".
						// Otherwise the dialog is closed and an error is shown.
						if ("9000".equals(retCode)) {
							String cardStatus = response.getCardStat();
							if ("0".equals(cardStatus)) {
								// A net id of "" or "0" is fetched first, because the order
								// request sends it. The order is requested only after that fetch
								// succeeds.
								if (("").equals(UserSaveDataGlobal.getNetid()) || UserSaveDataGlobal.getNetid().equals("0")) {
									getUserNetId(false, new BaseActivity.OnNetIdGetListener() {
											@Override
											public void getNetIdSuccess() {
												getOrderNoRequest();
											}
										});
								} else {
									getOrderNoRequest();
								}
							} else {
								dismissProcessDialog();
								showToast(getString(R.string.card_state_error));
							}
						} else {
							dismissProcessDialog();
							showToast(retMsg);
						}
					}
				}
			}, errorListener, mRequestTag);
		requestQueue.add(cusJsonRequest);
	}

	/**
	 * Third bank-mode step: function code 6327 creates an order with the amount cut by
	 * sub2Decimal, type LT11, the card number and the net id. The returned order is passed to
	 * callPaySdk.
	 */
	private void getOrderNoRequest() {
		final String funCode = "6327";
		final String chargedCardNo = mEtBankCard.getText().toString().trim();
		final String goodsAmt = mEtBankMoney.getText().toString().trim();
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funCode);
			request.put("amount", StringUtil.sub2Decimal(goodsAmt));
			request.put("mertxtypeid", "LT11");
			request.put("orderdesc", getString(R.string.account_recharge));
			request.put("cardnumber", chargedCardNo);
			request.put("netId", UserSaveDataGlobal.getNetid());
			OrderNoRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void OrderNoRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<OrderNoResponse<OrderNoResponse.Order>>() {}
		.getType();
		CustomJsonRequest<OrderNoResponse<OrderNoResponse.Order>> cusJsonRequest = new CustomJsonRequest<OrderNoResponse<OrderNoResponse.Order>>(
			Request.Method.POST, url, jsonObject.toString(), null, null, type,
			new Response.Listener<OrderNoResponse<OrderNoResponse.Order>>() {
				@Override
				public void onResponse(OrderNoResponse<OrderNoResponse.Order> response) {
					// A "9000" code with an order starts the payment SDK. A missing order or any
					// other code shows a toast.
					dismissProcessDialog();
					if (null == response) {
						showToast(getString(R.string.system_data_error));
					} else {
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							OrderNoResponse.Order order = response.getOrder();
							if (order != null) {
								callPaySdk(order);
							} else {
								showToast(getString(R.string.order_info_error));
							}
						} else {
							showToast(retMsg);
						}
					}
				}
			}, errorListener, mRequestTag);
		requestQueue.add(cusJsonRequest);
	}

	/**
	 * Forwards each text change to the activity's afterTextChanged, which decides for both modes
	 * whether the button is enabled.
	 */
	class CharTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			PersonalCardRechargeActivity.this.afterTextChanged();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Recomputes delete-button visibility and the recharge button state for the current mode. Card
	 * mode needs a non-empty card number, a 10-character card serial and a password whose
	 * getOutput3 equals 8. Bank mode needs a non-blank amount and a non-empty bank card.
	 */
	private void afterTextChanged() {
		boolean isBtnEnable = false;
		if (mReportLossType == 0) {
			// Passes the card field to the upper-casing helper on every change.
			StringUtil.lowerToUpper(mEtRechargeCard.getEditTextString(),
									mEtRechargeCard.getEditText());
			mLlDeleteTextCardNo
				.setVisibility(mEtRechargeCardNo.getText().length() > 0 ? View.VISIBLE
							   : View.GONE);
			mLlDeleteTextCardPw
				.setVisibility(mEtRechargeCardPassword.getText().length() > 0 ? View.VISIBLE
							   : View.GONE);
			boolean bRechargeCard = mEtRechargeCard.getEditTextString()
				.length() > 0 ? true : false;
			boolean bRechargeCardNo = mEtRechargeCardNo.getText().length() == 10 ? true
				: false;
			boolean bRechargePassword = mEtRechargeCardPassword.getOutput3() == 8 ? true
				: false;
			if (bRechargeCard && bRechargeCardNo && bRechargePassword) {
				isBtnEnable = true;
			} else {
				isBtnEnable = false;
			}
		} else if (mReportLossType == 1) {
			String money = mEtBankMoney.getText().toString();
			mLlDeleteTextBankMoney.setVisibility(money.length() > 0 ? View.VISIBLE : View.GONE);
			if (StringUtil.isNotBlank(money)) {
				if (money.contains(".")) {
					int position = money.indexOf(".");
					// More than two digits after the dot trigger a rewrite. For example, "12.345"
					// has its dot at 2, and 6-1-2 = 3 > 2, so the field is replaced by the
					// helper's shortened text and the cursor moves to the end.
					if ((money.length() - 1 - position) > 2) {
						mEtBankMoney.setText(StringUtil.sub2DecimalPlaceNoRoundOff(money));
						money = mEtBankMoney.getText().toString();
						mEtBankMoney.setSelection(money.length());
					}
				}
				// Only while the amount field has focus, meaning the user is typing, the preset
				// that was chosen is deselected, since the amount no longer comes from it.
				if (mCurPosition >= 0 && mEtBankMoney.hasFocus()) {
					TextView curTextView = (TextView) mTvMoneys[mCurPosition];
					if (curTextView.isSelected()) {
						curTextView.setSelected(false);
						curTextView.setTextColor(getResources().getColor(R.color.cTextHead));
					}
				}
				boolean bBankCard = mEtBankCard.getText().length() > 0 ? true : false;
				boolean bBankMoney = money.length() > 0 ? true : false;
				if (bBankCard && bBankMoney) {
					isBtnEnable = true;
				} else {
					isBtnEnable = false;
				}
			} else {
				// A blank amount deselects the current preset and disables the button right away.
				if (mCurPosition >= 0) {
					TextView tvMoney = (TextView) mTvMoneys[mCurPosition];
					if (tvMoney.isSelected()) {
						tvMoney.setSelected(false);
						tvMoney.setTextColor(getResources().getColor(R.color.cTextHead));
					}
				}
				setSelectedState(false);
				return;
			}
		}
		if (isBtnEnable) {
			setSelectedState(true);
		} else {
			setSelectedState(false);
		}
	}

	/**
	 * Receives the payment result from the "result-data" broadcast. Codes "00", "99", "22" and
	 * "11" go to the result screen unchanged; any other code is shown as "11".
	 */
	public class PayResultBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgress();
			Bundle bundle = intent.getExtras();
			String returnCode = bundle.getString("returnCode");
			bundle.getString("returnMsg");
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
}
