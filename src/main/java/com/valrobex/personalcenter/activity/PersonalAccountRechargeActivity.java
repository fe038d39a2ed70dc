/*
 * Runs a top-up screen where the user pays into either their main account or one of their stored
 * cards, choosing a preset amount or typing one. A tap on the recharge button checks the amount.
 * The main account goes straight to an order-number request, while another card is first checked
 * by a card-verify request. The returned order is handed to a payment SDK, and its outcome arrives
 * as a broadcast that opens a result screen. mRechargeType and mIsAccountRec are switched together
 * only by select(), mCurPosition and mLastPosition track the highlighted preset amount, and
 * CharTextWatcher enables the recharge button only while the input is complete.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.BaseUpgradeUserLevelToLv3Activity;
import com.valrobex.activity.RechargeBackResultActivity;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.response.accountrecharge.OrderNoResponse;
import com.valrobex.pay.activity.PayBaseActivity;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.PhoneAction;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RightDropDownPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses inherited members such as requestQueue, errorListener, mRequestTag, showProcessDialog and
 * getUserInfoRequestData to send requests and show progress.
 */
public class PersonalAccountRechargeActivity extends PayBaseActivity {

	private EditText mEtMoney;
	private LinearLayout mLlDeleteTextMoney;
	private Button mBtnRecharge;
	/**
	 * Parsed from the amount field when recharge is tapped, then passed on to the result screen as
	 * text by actionToOrderState.
	 */
	private double mAmount;

	private FrameLayout mFlTitle;
	private TextView mTvCitizenCardNo;
	private TextView mTvCitizenCard;
	private TextView mTvRechargeCard;
	private LinearLayout mLlCardNo;
	private View mVLeft;
	private View mVRight;
	private View mDivideLine;

	private TextView mTvRechargeTips;

	private TextView mTvBanktMoney50;// 50元的快捷金额
	private TextView mTvBanktMoney100;
	private TextView mTvBanktMoney200;
	private TextView mTvBanktMoney300;
	private TextView mTvBanktMoney500;
	private TextView mTvBanktMoney1000;

	/**
	 * 0 means main-account top-up and 1 means another card; only select() changes it.
	 */
	private int mRechargeType = 0;
	/**
	 * True on the main-account tab, false on the other-card tab. It decides the 5000 cap, the
	 * refresh in onResume, the card number sent to the SDK and whether the order request shows its
	 * own progress dialog.
	 */
	private boolean mIsAccountRec = true;
	/**
	 * Slot order 0 to 5 matches the positions set in onClick for the 50 to 1000 presets.
	 */
	private TextView[] mTvMoneys = new TextView[6];
	private TextWatcher mCharTextWatcher;
	private PayResultBroadcast mPayResultBroadcast;// 支付结果广播
	/**
	 * The preset tapped last, or -1 before any tap; selectBankRechargeMoney compares against it to
	 * tell a new chip from a second tap on the same one.
	 */
	private int mLastPosition = -1;
	/**
	 * The currently highlighted preset, or -1; select() resets it, and the text watcher uses it to
	 * remove the highlight once the user types or clears.
	 */
	private int mCurPosition = -1;
	/**
	 * Holds the card text with everything from the last "(" removed, written by validateAccount.
	 */
	private String mCardOrAccountStr;

	private String mUserName = null;
	private String mUserId = null;

	/**
	 * Card numbers offered in the drop-down, filled by getCardNos.
	 */
	private List<String> mCards = new ArrayList<String>();
	/**
	 * Lets the first card be filled in as the default only once, on the first switch to the
	 * other-card tab that finds a non-empty list.
	 */
	private boolean mIsFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the user name, id and login state so onRestoreInstanceState can write them back
		// into the global user store.
		outState.putString("userName", mUserName);
		outState.putString("userId", mUserId);
		outState.putBoolean("loginState",
				UserSaveDataGlobal.getLoginState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Both preference stores are reopened before any restored value is written into
		// UserSaveDataGlobal.
		AppSaveData.open(getApplicationContext(),
				PhoneAction.getIMSI(this));
		UserSaveDataGlobal.open(getApplicationContext(),
				"UserSaveDataGlobal");
		// Restores only when all three keys are present; otherwise the store keeps whatever it
		// already holds.
		if (null != savedInstanceState
				&& savedInstanceState.containsKey("userName")
				&& savedInstanceState.containsKey("userId")
				&& savedInstanceState.containsKey("loginState")) {
			UserSaveDataGlobal.setUsername(savedInstanceState
					.getString("userName"));
			UserSaveDataGlobal.setNetid(savedInstanceState.getString("userId"));
			setJPushAlias(getActivity(),UserSaveDataGlobal.getNetid());
			UserSaveDataGlobal.setLoginState(savedInstanceState
					.getBoolean("loginState"));
		}
		// Rebuilds the layout and view bindings after a restore and clears the inherited
		// mNeedToCloseThisPage flag.
		customCreate();
		initView();
		mNeedToCloseThisPage = false;
	}

	@Override
	protected void customCreate() {
		setContentView(R.layout.activity_personal_account_recharge);
		// Cached here so onSaveInstanceState can save them.
		mUserName = UserSaveDataGlobal.getUsername();
		mUserId = UserSaveDataGlobal.getNetid();
		registerResultBroadcast();
	}

	@Override
	protected void initView() {
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.account_recharge));

		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

		mTvRechargeCard = (TextView) findViewById(R.id.tv_main_account);// 主账户
		mTvRechargeCard.setOnClickListener(this);
		// The main-account tab starts selected, matching the initial mRechargeType of 0.
		mTvRechargeCard.setSelected(true);
		mLlCardNo = (LinearLayout) findViewById(R.id.ll_card_no);
		mLlCardNo.setOnClickListener(this);
		mVLeft = findViewById(R.id.v_left);
		mVRight = findViewById(R.id.v_right);
		mDivideLine = findViewById(R.id.view_divide_line);
		mTvCitizenCard = (TextView) findViewById(R.id.tv_citizen_card);
		mTvCitizenCard.setOnClickListener(this);
		mTvCitizenCardNo = (TextView) findViewById(R.id.tv_citizen_card_no);
		mTvCitizenCardNo.setText(UserSaveDataGlobal.getUserCitizenCardNo());

		mEtMoney = (EditText) findViewById(R.id.et_money);
		mTvBanktMoney50 = (TextView) findViewById(R.id.tv_money_50);// 50 元
		mTvBanktMoney50.setOnClickListener(this);
		mTvMoneys[0] = mTvBanktMoney50;

		mTvBanktMoney100 = (TextView) findViewById(R.id.tv_money_100);// 100元
		mTvBanktMoney100.setOnClickListener(this);
		mTvMoneys[1] = mTvBanktMoney100;

		mTvBanktMoney200 = (TextView) findViewById(R.id.tv_money_200);// 200元
		mTvBanktMoney200.setOnClickListener(this);
		mTvMoneys[2] = mTvBanktMoney200;

		mTvBanktMoney300 = (TextView) findViewById(R.id.tv_money_300);// 300元
		mTvBanktMoney300.setOnClickListener(this);
		mTvMoneys[3] = mTvBanktMoney300;

		mTvBanktMoney500 = (TextView) findViewById(R.id.tv_money_500);// 500元
		mTvBanktMoney500.setOnClickListener(this);
		mTvMoneys[4] = mTvBanktMoney500;

		mTvBanktMoney1000 = (TextView) findViewById(R.id.tv_money_1000);// 1000元
		mTvBanktMoney1000.setOnClickListener(this);
		mTvMoneys[5] = mTvBanktMoney1000;
		mLlDeleteTextMoney = (LinearLayout) findViewById(R.id.ll_delete_text_money);
		mLlDeleteTextMoney.setOnClickListener(this);

		mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
		// Starts disabled; only CharTextWatcher, through setSelectedState, turns it on.
		mBtnRecharge.setEnabled(false);
		mBtnRecharge.setOnClickListener(this);

		mTvRechargeTips = (TextView) findViewById(R.id.tv_recharge_tips);

		mCharTextWatcher = new CharTextWatcher();
		mEtMoney.addTextChangedListener(mCharTextWatcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the other-card tab, user info is fetched again on every resume with an empty
		// callback, so the stored card list stays current.
		if (!mIsAccountRec){
			getUserInfoRequestData(new BaseUpgradeUserLevelToLv3Activity.OnUserInfoGetted(){
				@Override
				public void afterInfoGetted() {}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetRechargeInfo();
		// Removes the pay-result receiver registered in customCreate.
		unregisterReceiver(mPayResultBroadcast);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 50 元
		case R.id.tv_money_50:
			// Each preset stores its slot index in mTvMoneys before toggling the selection.
			mCurPosition = 0;
			selectBankRechargeMoney(mCurPosition);
			break;
		// 100元
		case R.id.tv_money_100:
			mCurPosition = 1;
			selectBankRechargeMoney(mCurPosition);
			break;
		// 200元
		case R.id.tv_money_200:
			mCurPosition = 2;
			selectBankRechargeMoney(mCurPosition);
			break;
		// 300元
		case R.id.tv_money_300:
			mCurPosition = 3;
			selectBankRechargeMoney(mCurPosition);
			break;
		// 500元
		case R.id.tv_money_500:
			mCurPosition = 4;
			selectBankRechargeMoney(mCurPosition);
			break;
		// 1000元
		case R.id.tv_money_1000:
			mCurPosition = 5;
			selectBankRechargeMoney(mCurPosition);
			break;
		case R.id.et_bank_money:
			mEtMoney.requestFocus();
			break;
		case R.id.btn_recharge:
			// Without a network connection nothing is validated or sent.
			if (!NetworkCheck.isNetworkAvailable(this)) {
				showToast(getString(R.string.network_has_disconnected));
				break;
			}
			String amount = mEtMoney.getText().toString();
			// A dot at the very start or end, for example ".5" or "5.", is rejected and the field
			// is cleared.
			if (amount.contains(".")) {
				int position = amount.indexOf(".");
				if (position == 0 || position == amount.length() - 1) {
					showToast("充值金额输入有误，请重新输入");
					mEtMoney.setText("");
					mLlDeleteTextMoney.setVisibility(View.GONE);
					break;
				}
			}
			mAmount = Double.parseDouble(mEtMoney.getText().toString()); // 获取金额
			// Zero and values below 1 get different messages; for example 0.5 shows the
			// minimum-limit toast.
			if (0 == mAmount) {
				showToast(getString(R.string.error_amount_zero)); // 金额为 0
				break;
			} else if (1 > mAmount) {
				showToast(getString(R.string.charge_amount_min_limit)); // 金额最小为 1
				break;
			}
			// Only other-card top-ups are capped at 5000; the main account has no upper limit
			// here.
			if (!mIsAccountRec) {
				if (mAmount > 5000) {
					showToast(getString(R.string.error_amount_over)); // 金额超过最大金额
                    break;
				}
			}
			// The main account orders with an empty card number. Another card must pass
			// validateAccount and then the card-verify request, which orders on success.
			if (mRechargeType == 0) {// 账户充值
				getOrderNoRequest("");
			} else if (mRechargeType == 1) {// 其它卡充值
				if (validateAccount()) {
					getVerifyCardRequest();
				} else {
					hideProgress();
				}
			}
			break;
		case R.id.ll_title_back:
			finish();
			break;
		// 清空金额文本框
		case R.id.ll_delete_text_money:
			mEtMoney.setText("");
			break;
		// 主账户
		case R.id.tv_main_account:
			select(0);
			break;
		// 其它卡
		case R.id.tv_citizen_card:
			// The tab switches only inside the callback, after user info has been fetched.
			getUserInfoRequestData(new BaseUpgradeUserLevelToLv3Activity.OnUserInfoGetted(){
				@Override
				public void afterInfoGetted() {
					select(1);
				}
			});
			break;
		// 卡号
		case R.id.ll_card_no:
			// The drop-down opens only when cards exist; picking one writes its number into the
			// card-number text.
			if (mCards.size() > 0) {
				RightDropDownPopupWindow popupDropDownWindow = new RightDropDownPopupWindow(
						this, mCards, mTvCitizenCardNo.getText().toString().trim());
				popupDropDownWindow.init(mFlTitle);
				popupDropDownWindow.popup("卡号");
				popupDropDownWindow
						.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
							@Override
							public void OnChangeData(int position) {
								mTvCitizenCardNo.setText(mCards.get(position));
							}
						});
			}
			break;
		default:
			// Any other click only takes focus away from the amount field.
			mEtMoney.clearFocus();
			break;
		}
	}

	private void selectBankRechargeMoney(int position) {
		// 快捷金额选择充值金额
		if (mEtMoney.hasFocus()) {
			mEtMoney.clearFocus();
		}
		// A different chip is highlighted and fills the field, and the previously highlighted
		// chip, if any, is reset.
		if (mLastPosition != position) {
			TextView curTextView = mTvMoneys[position];
			curTextView.setSelected(true);
			curTextView.setTextColor(getResources().getColor(R.color.cHint));
			String text = curTextView.getText().toString();
			// Drops the last character of the label, for example "50元" becomes "50".
			String money = text.substring(0, text.length() - 1);// 去掉金额后面的元
			mEtMoney.setText(money);
			mEtMoney.setSelection(money.length());
			mLlDeleteTextMoney.setVisibility(View.VISIBLE);
			if (mLastPosition >= 0) {
				TextView lastTextView = mTvMoneys[mLastPosition];
				lastTextView.setSelected(false);
				lastTextView.setTextColor(getResources().getColor(
						R.color.cTextHead));
			}
		} else {
			// A second tap on the same chip toggles it: a selected chip is cleared along with the
			// amount, and an unselected one is selected again.
			TextView curTextView = mTvMoneys[position];
			if (curTextView.isSelected()) {
				curTextView.setSelected(false);
				curTextView.setTextColor(getResources().getColor(
						R.color.cTextHead));
				mEtMoney.setText("");
				mLlDeleteTextMoney.setVisibility(View.GONE);
			} else {
				curTextView.setSelected(true);
				curTextView.setTextColor(getResources().getColor(R.color.cHint));
				String text = curTextView.getText().toString();
				String money = text.substring(0, text.length() - 1);// 去掉金额后面的元
				mEtMoney.setText(money);
				mEtMoney.setSelection(money.length());
				mLlDeleteTextMoney.setVisibility(View.VISIBLE);
			}
		}
		mLastPosition = position;
	}

	private void select(int state) {
		// Returns without change when the requested tab is already active, so the amount and chips
		// are not reset.
		if (mRechargeType == state) {
			return;
		}
		mTvBanktMoney50.setSelected(false);
		mTvBanktMoney50.setTextColor(getResources().getColor(
				R.color.cTextHead));
		mTvBanktMoney100.setSelected(false);
		mTvBanktMoney100.setTextColor(getResources().getColor(
				R.color.cTextHead));
		mTvBanktMoney200.setSelected(false);
		mTvBanktMoney200.setTextColor(getResources().getColor(
				R.color.cTextHead));
		mTvBanktMoney300.setSelected(false);
		mTvBanktMoney300.setTextColor(getResources().getColor(
				R.color.cTextHead));
		mTvBanktMoney500.setSelected(false);
		mTvBanktMoney500.setTextColor(getResources().getColor(
				R.color.cTextHead));
		mTvBanktMoney1000.setSelected(false);
		mTvBanktMoney1000.setTextColor(getResources().getColor(
				R.color.cTextHead));
		// Clearing the text runs the text watcher, which disables the recharge button.
		mEtMoney.setText("");
		if (state == 0) {
			mIsAccountRec = true;
			mTvRechargeCard.setSelected(true);
			mTvCitizenCard.setSelected(false);
			mVRight.setVisibility(View.INVISIBLE);
			mVLeft.setVisibility(View.VISIBLE);
			mLlCardNo.setVisibility(View.GONE);
			mDivideLine.setVisibility(View.GONE);
			mTvRechargeTips.setVisibility(View.GONE);
			mCurPosition = -1;
		} else if (1 == state) {
			mIsAccountRec = false;
			mTvRechargeCard.setSelected(false);
			mTvCitizenCard.setSelected(true);
			mVLeft.setVisibility(View.INVISIBLE);
			mVRight.setVisibility(View.VISIBLE);
			mLlCardNo.setVisibility(View.VISIBLE);
			mDivideLine.setVisibility(View.VISIBLE);
			mTvRechargeTips.setVisibility(View.VISIBLE);
			// Refreshes mCards from the stored card list before the default card is chosen.
			getCardNos(UserSaveDataGlobal.getUserCardList());
			if (mIsFirst) {// 默认显示第一张卡号
				if (mCards.size() > 0) {
					mTvCitizenCardNo.setText(mCards.get(0));
					mIsFirst = !mIsFirst;
				}
			}
			mCurPosition = -1;
		}
		// Set last, so the watcher run by the setText above still sees the previous type.
		mRechargeType = state;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 32 with result code 103 triggers a user-info refresh, and it passes no
		// callback.
		if (requestCode == 32) {
			if (resultCode == 103) {
                getUserInfoRequestData(null);
			}
		}
	}

	/**
	 * 重置充值信息
	 */
	private void resetRechargeInfo() {
		// Calls select() with the tab that is already active.
		if (mIsAccountRec) {
			select(0);
		} else {
			select(1);
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * 获取指定类型的卡号列表，并赋值给mCards
	 */
	private void getCardNos(List<Card> cards) {
		// A null or empty list leaves the previous mCards untouched rather than clearing it.
		if (cards != null && cards.size() > 0) {
			mCards.clear();
			for (Card card : cards) {
				// Cards of type "01" are left out of the list.
				if(!"01".equals(card.getCard_type())){// 不显示类型为01的卡号
					mCards.add(card.getCard_no());
				}
			}
		}
	}

	/**
	 * Runs on every edit of the amount field. It clears preset highlights that no longer match the
	 * text, trims input to two decimals and enables the recharge button from the text and the
	 * active tab.
	 */
	class CharTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
			String money = mEtMoney.getText().toString();
			boolean isBtnEnable = false;

			// 小键盘输入文字时，取消高亮选中的快捷金额
			mLlDeleteTextMoney.setVisibility(money.length() > 0 ? View.VISIBLE
					: View.GONE);
			// Typing while the field has focus clears the preset highlight. An empty field without
			// focus, for example after the delete button, clears it too.
			if (mCurPosition >= 0 && mEtMoney.hasFocus()) {
				TextView curTextView = mTvMoneys[mCurPosition];
				if (curTextView.isSelected()) {
					curTextView.setSelected(false);
					curTextView.setTextColor(getResources().getColor(
							R.color.cTextHead));
				}
			} else if (money.length() <= 0 && mCurPosition >= 0) {
				TextView curTextView = mTvMoneys[mCurPosition];
				curTextView.setSelected(false);
				curTextView.setTextColor(getResources().getColor(
						R.color.cTextHead));
			}

			// 编辑框只能输入两位小数
			if (money.length() > 0) {
				if (money.contains(".")) {
					int position = money.indexOf(".");
					// Counts the digits after the dot: for "12.345", 6 - 1 - 2 = 3 > 2, so the
					// text is replaced with the StringUtil result and the cursor moves to its end.
					// That setText runs this watcher again.
					if (money.length() - 1 - position > 2) {
						mEtMoney.setText(StringUtil
								.sub2DecimalPlaceNoRoundOff(money));
						money = mEtMoney.getText().toString().trim();
						mEtMoney.setSelection(money.length());
					}
				}
			}

			if (mRechargeType == 0) {// 账户充值
				// On the main-account tab any non-empty amount enables the button.
				boolean bBankMoney = (money.length() > 0);
				isBtnEnable = (bBankMoney);
			} else if (mRechargeType == 1) {// 其它卡充值
				// A blank amount on the card tab clears the highlight, disables the button and
				// skips the other checks.
				if (!StringUtil.isNotBlank(money)){
					if (mCurPosition >= 0){
						TextView curTextView = mTvMoneys[mCurPosition];
						curTextView.setSelected(false);
						curTextView.setTextColor(getResources().getColor(
								R.color.cTextHead));
					}
					setSelectedState(false);
					return;
				}
				if (money.contains(".")) {
					int position = money.indexOf(".");
					if (money.length() - 1 - position > 2) {
						mEtMoney.setText(StringUtil
								.sub2DecimalPlaceNoRoundOff(money));
						money = mEtMoney.getText().toString().trim();
						mEtMoney.setSelection(money.length());
					}
				}
				// The raw card text must be 9 to 12 characters long; a 10-character number passes,
				// a 13-character one does not.
				boolean bRechargeCard = (mTvCitizenCardNo.getText().length() > 8 && mTvCitizenCardNo
						.getText().length() < 13);
				boolean bBankMoney = (money.length() > 0);
				isBtnEnable = (bRechargeCard && bBankMoney);
			}

			/*
			 * 根据输入状态激活或者禁用“确定充值”按钮
			 */
			if (isBtnEnable){
				setSelectedState(true);
			}else {
				setSelectedState(false);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	/**
	 * 已获得验证通过和订单号,充值完成后将结果返回
	 */
	public class PayResultBroadcast extends BroadcastReceiver {
		/**
		 * Shows the pay SDK's return code as a result screen, with progress hidden first.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgress();
			Bundle b = intent.getExtras();
			String returnCode = b.getString("returnCode");
			b.getString("returnMsg");
			// Codes "00", "99" and "22" are passed through as they are; "11" and any unknown code
			// both become "11".
			if (returnCode.equals("00")) {// 充值成功
				actionToOrderState("00");
			} else if (returnCode.equals("99")) {// 充值失败
				actionToOrderState("99");
			} else if (returnCode.equals("22")) {// 充值中
				actionToOrderState("22");
			} else if (returnCode.equals("11")) {// 用户操作退出订单
				actionToOrderState("11");
			} else {// 其它返回码按11处理
				actionToOrderState("11");
			}
		}
	}

	/**
	 * 声明注册结果广播.
	 */
	private void registerResultBroadcast() {
		// 声明注册结果广播
		mPayResultBroadcast = new PayResultBroadcast();
		// Listens only for the "result-data" action.
		IntentFilter filter = new IntentFilter("result-data");
		// From API 33 the receiver is registered as not exported. Before that, senders must hold
		// the app-specific PAY_RESULT permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mPayResultBroadcast, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mPayResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
		}
	}

	/**
	 * 验证账号输入框
	 * 
	 * @return boolean
	 */
	private boolean validateAccount() {
		mCardOrAccountStr = mTvCitizenCardNo.getText().toString();
		// Cuts the text at the last "(", for example "12345678(x)" becomes "12345678".
		int index = mCardOrAccountStr.lastIndexOf("(");
		if (index != -1) {
			mCardOrAccountStr = mCardOrAccountStr.substring(0, index);
		}
		// An empty number fails without a message; a number over 90 characters fails with a toast.
		if (mCardOrAccountStr == null || mCardOrAccountStr.equals("")
				|| mCardOrAccountStr.length() < 1) {// 卡号为空
			return false;
		} else if (mCardOrAccountStr.length() > 90) {
			showToast(getString(R.string.error_account_out_length));
			return false;
		}
		return true;
	}

	private void actionToOrderState(String orderState) {
		Intent intent = new Intent();
		intent.setClass(this, RechargeBackResultActivity.class);
		intent.putExtra("orderState", orderState);
		// The amount is sent as text made from the double, so 100 becomes "100.0".
		intent.putExtra("accountAmount", "" + mAmount);// 充值金额
		// CLEAR_TOP removes activities above an existing result screen instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Copies the server's order fields into the key map the payment SDK reads, then starts payment
	 * from this activity.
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
		// Other-card top-ups pass the card number from the order; the main account passes an empty
		// string.
		if (!mIsAccountRec){// 其它卡回传订单中的卡号
			map.put("cardnumber", ""+order.getCardnumber());
		}else{
			map.put("cardnumber", "");
		}
		map.put("mersign", order.getMersign());
		// The pay type is always "0"; the cardholder name and ID number come from the global user
		// store.
		map.put("paytype", "0");
		map.put("name", UserSaveDataGlobal.getName());// 持卡人姓名
		map.put("id", UserSaveDataGlobal.getIdNo());// 身份证件号码

		pay.Pay(getActivity(), map);
	}

	/**
	 * 验证卡接口请求
	 */
	private void getVerifyCardRequest() {
		// Sends function code 4006 with the displayed card number; if building the JSON fails, the
		// error is only printed and no dialog appears.
		String funCode = "4006";
		String cardno = mTvCitizenCardNo.getText().toString().trim();
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funCode);
			request.put("cardnumber", cardno);
			VerifyCardRequest(
					"https://mobapp.citizencard.example/web_app/AppServlet3_4", request);
			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证卡号
	 * 
	 * @param url
	 * @param jsonObject
	 */
	private void VerifyCardRequest(String url, JSONObject jsonObject) {

		Type type = new TypeToken<QueryCardInfoResponse>() {
		}.getType();
		CustomJsonRequest<QueryCardInfoResponse> request = new CustomJsonRequest<QueryCardInfoResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<QueryCardInfoResponse>() {
					@Override
					public void onResponse(QueryCardInfoResponse response) {
						if (response == null) {
							dismissProcessDialog();
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// Continues only when retCode is "9000" and the card status is "0". The
						// progress dialog stays open on that path until the order response
						// arrives.
						if ("9000".equals(retCode)) {
							if ("0".equals(response.getCardStat())) {// 卡状态正常才能走流程
								// With a usable net id (not empty and not "0") the order is
								// requested at once; otherwise the net id is fetched first and the
								// order follows in its callback.
								if (!"".equals(UserSaveDataGlobal.getNetid()) && !UserSaveDataGlobal.getNetid().equals("0")){
									getOrderNoRequest(mTvCitizenCardNo.getText().toString().trim());
								}else{
									getUserNetId(false,new BaseActivity.OnNetIdGetListener() {
										@Override
										public void getNetIdSuccess() {
											getOrderNoRequest(mTvCitizenCardNo.getText().toString().trim());
										}
									});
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
				}, errorListener, mRequestTag);

		requestQueue.add(request);
	}

	/**
	 * 获取订单号请求
	 */
	private void getOrderNoRequest(String chargedCardNo) {
		// Sends function code 6327, using the trimmed field text as the amount after
		// StringUtil.sub2Decimal.
		String funCode = "6327";
		String goodsAmt = mEtMoney.getText().toString().trim();
		BaseRequest request = new BaseRequest();
		try {
			request.put("funCode", funCode);
			request.put("amount", StringUtil.sub2Decimal(goodsAmt));
			request.put("mertxtypeid", "LT11");
			request.put("orderdesc", getString(R.string.account_recharge));
			request.put("cardnumber",  ""+chargedCardNo);// 账户充值为空，其它卡为所选卡号
			request.put("netId", UserSaveDataGlobal.getNetid());
			OrderNoRequest(
					"https://mobapp.citizencard.example/web_app/AppServlet3_4", request);
			// Other-card top-ups already show a dialog from the verify step, so only the main
			// account opens one here.
			if (mIsAccountRec){// 如果是账户充值
				showProcessDialog(getString(R.string.wait));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得订单编号接口
	 * 
	 * @param url
	 * @param jsonObject
	 */
	private void OrderNoRequest(String url, JSONObject jsonObject) {

		Type type = new TypeToken<OrderNoResponse<OrderNoResponse.Order>>() {
		}.getType();
		CustomJsonRequest<OrderNoResponse<OrderNoResponse.Order>> request = new CustomJsonRequest<OrderNoResponse<OrderNoResponse.Order>>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<OrderNoResponse<OrderNoResponse.Order>>() {
					@Override
					public void onResponse(OrderNoResponse<OrderNoResponse.Order> response) {
						// The dialog is dismissed before any branch, so every response closes it.
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}

						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// Only "9000" with an order object starts payment; a missing order and
						// other codes end in a toast.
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
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 设置“确定充值”按钮是否可用的状态
	 * 
	 * @param iSelected
	 */
	private void setSelectedState(boolean iSelected) {
		// The selected look and the enabled state always change together.
		mBtnRecharge.setSelected(iSelected);
		mBtnRecharge.setEnabled(iSelected);
	}
}
