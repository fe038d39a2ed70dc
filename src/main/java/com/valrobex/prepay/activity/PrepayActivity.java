/*
 * Runs the prepaid transit-card recharge screen. The user enters a card number, confirms it in a
 * second field, picks a wallet or monthly-ticket recharge and an amount, and the activity then
 * asks the server for an order and hands it to PrepayOrderConfirmActivity. Control moves through a
 * fixed order of steps: the first-run guide or a system-time request, a card-state check when the
 * first card field loses focus, a match check on the repeat field, a type choice (wallet dialog or
 * ticket-state request), and finally the recharge tap that validates the amount and creates the
 * order. The flags bIsValidCard and bIsSameCard, the server-given limits and mChipNo are shared
 * across these steps; afterTextChanged reads them to decide whether the recharge button is
 * enabled, and onStop and reset clear them.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.BaseUpgradeUserLevelToLv3Activity;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.prepay.adapter.PrepayPageAdapter;
import com.valrobex.prepay.request.PrepayCardStateRequest;
import com.valrobex.prepay.request.PrepayOrderRequest;
import com.valrobex.prepay.request.PrepayTicketStateRequest;
import com.valrobex.prepay.response.PrepayCardStateBaseResponse;
import com.valrobex.prepay.response.PrepayCardStateResponse;
import com.valrobex.prepay.response.PrepayOrderResponse;
import com.valrobex.prepay.response.PrepaySysTimeResponse;
import com.valrobex.prepay.response.PrepayTicketStateResponse;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RightDropDownPopupWindow;
import com.valrobex.view.SMKClearEditText;
import com.valrobex.view.SMKClearEditTextWithHistoryPopWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited members (mNeedToCheckPayPwd, showDlgObj, requestQueue, mRequestTag,
 * mOneClick, errorListener, showToast, toActivity) from the base activity chain. This class only
 * supplies the screen logic and the three request/response pairs it sends.
 */
public class PrepayActivity extends BaseUpgradeUserLevelToLv3Activity {
	/**
	 * Month flags are sent as the string "1" or "2" in the ticket-state request and are compared
	 * again in its response and in showMonthLyDialog to decide which ticket button to select.
	 */
	private static int CURRENTMONTH = 1;
	private static int NEXTMONTH = 2;

	/**
	 * First card-number field; it also keeps a history list under the same key that onClick uses
	 * when it saves a card.
	 */
	private SMKClearEditTextWithHistoryPopWindow mEtRechargeCard;
	/**
	 * Repeat card-number field; its text must equal the first field before bIsSameCard can become
	 * true.
	 */
	private SMKClearEditText mEtRechargeCardAgain;
	private EditText mEdtTextAgain;
	private EditText mEtRechargeMoney;
	private TextView mTvWallet;
	private TextView mTvCurMonthlyTicket;
	private TextView mTvNextMonthlyTicket;

	/**
	 * Index 0..5 holds the 5, 10, 20, 50, 100 and 200 preset buttons in that order, as filled in
	 * initView; mCurPosition and mLastPosition are indexes into this array.
	 */
	private TextView[] mTvMoneys = new TextView[6];
	private TextView mTvMoney5;
	private TextView mTvMoney10;
	private TextView mTvMoney20;
	private TextView mTvMoney50;
	private TextView mTvMoney100;
	private TextView mTvMoney200;

	private LinearLayout mLlDeleteTextMoney;
	private Button mBtnRecharge;

	/** 充值方式：钱包1、当月月票2、下月月票3 */
	private int mPrepayTypeInt = 0;
	// 订单充值类型：1钱包，2/3当月月票，4/5下月月票
	private String mPrepayTypeValue = "1";
	// 钱包、当月月票、下月月票
	private String mPrepayType = "钱包";
	// 上一次被选中的金额位置
	private int mLastPosition = -1;
	// 当前被选位置
	private int mCurPosition = -1;
	/**
	 * Last validated amount in cents, set by checkPayAmount; for example, an entry of "51" becomes
	 * 5100.0.
	 */
	private double mOtherAmount;

	/**
	 * Rebuilt on every showQueryFrame call; the root touch listener dismisses it when it exists.
	 */
	private RightDropDownPopupWindow mQueryTypePopupWindow;
	private List<String> mQueryTypeList = new ArrayList<String>();

	/**
	 * Becomes true only in the success branch of the card-state response. Any edit of the first
	 * card field sets it back to false, so a changed number must be checked again.
	 */
	private boolean bIsValidCard = false; // 当前充值卡是否是有效的
	private boolean bIsSameCard = false;// 两次输入的充值卡是否一样
	/**
	 * Gates the card check on blur. It is set when the first card field gains focus, when the
	 * record query is chosen, or on the 40/101 activity result.
	 */
	private boolean bIsAuthentication = false; // 当前登录用户是否是已认证用户
	/**
	 * Filled from the card-state response, then sent in both the ticket-state request and the
	 * order request; onStop clears it.
	 */
	private String mChipNo = ""; // 芯片码
	private String mCardType = ""; // 卡类型
	/**
	 * Wallet and monthly permissions are strings from the card-state response; reset sets both to
	 * "0", which blocks both type buttons until a card is checked again.
	 */
	private String mWalletAllowed; // 钱包是否允许充值
	private String mMonthlyAllowed; // 月票是否允许充值
	/**
	 * Held in cents as a string. The wallet dialog divides it by 100 for display, so "35000" shows
	 * as 350.0.
	 */
	private String mWalletCurrentUpperLimit; // 钱包月累计最高可充上限
	private String mWalletOnceLowerLimit; // 钱包月首次充值最低额度
	/**
	 * The first-time flags come from the ticket-state return code: 9000 sets one to true and 9100
	 * sets it to false. They choose both the amount rules and the order type value.
	 */
	private boolean bIsCurrentMonthlyTicketFirst = false; // 当月月票是否初次充值
	private boolean bIsNextMonthlyTicketFirst = false; // 下月月票是否初次充值
	private boolean bCurrentMonthFlag = false; // 当月月票是否可选
	private boolean bNextMonthFlag = false; // 下月月票是否可选

	/**
	 * Server time string; getCurSysDate reads yyyy-MM-dd from characters 0–9 and the hour from
	 * characters 11–12.
	 */
	private String mSysDate;
	private String mCurHour;
	private String mCurMonth;
	private String mCurDay;
	private String mLastDay;
	private RelativeLayout mRLPrepayHomeTips;
	private ViewPager mVpPrepayHomeTips;
	private List<View> mViewList = new ArrayList<View>();
	private TextView mTvQuery;

	/**
	 * Holds one indicator per guide page, so its length always equals mViewList's size after
	 * initDots runs.
	 */
	private ImageView[] mDotViews; // 底部小点视图

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mNeedToCheckPayPwd is set before initView. showFirstLoadTips must come after initView
		// because it enables or disables mTvQuery, which initView assigns.
		setContentView(R.layout.activity_prepay);

		mNeedToCheckPayPwd = true;
		mNeedToCloseThisPage = false;

		initView();

		// This call starts the system-time request directly, or leaves it to the last guide page's
		// button.
		showFirstLoadTips();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Clears everything the user typed when the screen is left, so a later return starts from
		// an unchecked card.
		if (StringUtil.isNotBlank(mChipNo)) {
			mChipNo = "";
		}

		if (mEtRechargeCardAgain != null) {
			if (mEtRechargeCardAgain.hasFocus()) {
				mEtRechargeCardAgain.clearEditTextFocus();
			}

			// The repeat field is cleared before the first one. Clearing the first field fires its
			// text listener, which compares against the repeat field and disables the type
			// buttons.
			mEtRechargeCardAgain.setEditTextString("");
		}

		if (mEtRechargeCard != null) {
			if (mEtRechargeCard.hasFocus()) {
				mEtRechargeCard.clearEditTextFocus();
			}

			mEtRechargeCard.setEditTextString("");
			mEtRechargeCard.dismissHistoryPopWindow();
		}

		// Reselects the 5 preset, which writes its amount back into the amount field; with the
		// card fields now empty, afterTextChanged leaves the recharge button disabled.
		mCurPosition = 0;

		selectTabDefaultMoney(mCurPosition);

		// reset runs last, so the flags are false and the permissions are "0" even if a listener
		// fired above changed them.
		reset();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void reset() {
		// Sets the permissions and the wallet limit to "0" rather than null. The tv_wallet and
		// tv_cur/next handlers then refuse selection, and checkPayAmount rejects any wallet amount
		// above 0.
		bIsValidCard = false;
		bIsSameCard = false;
		mWalletCurrentUpperLimit = "0";
		mWalletAllowed = "0";
		mMonthlyAllowed = "0";
		bIsCurrentMonthlyTicketFirst = false;
		bIsNextMonthlyTicketFirst = false;
		bCurrentMonthFlag = false;
		bNextMonthFlag = false;
	}

	private void showFirstLoadTips() {
		mVpPrepayHomeTips = (ViewPager) findViewById(R.id.vp_prepay_home_tips);
		mRLPrepayHomeTips = (RelativeLayout) findViewById(R.id.rl_prepay_home_tips);

		// On the first visit the guide pager covers the form and query is disabled; otherwise the
		// guide is skipped and server time is fetched at once. The month labels are set only after
		// that response.
		if (UserSaveDataGlobal.isFirstPrepay()) {
			mRLPrepayHomeTips.setVisibility(View.VISIBLE);
			mTvQuery.setEnabled(false);

			LayoutInflater inflater = getLayoutInflater();

			initGuideView(inflater);

			initDots();

			PrepayPageAdapter adapter = new PrepayPageAdapter(mViewList);
			mVpPrepayHomeTips.setAdapter(adapter);

			mVpPrepayHomeTips.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Marks only the dot at the shown page's index as selected, so exactly one
					// indicator is highlighted at a time.
					for (int i = 0; i < mDotViews.length; i++) {
						if (position == i) {
							mDotViews[i].setSelected(true);
						} else {
							mDotViews[i].setSelected(false);
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		} else {
			mVpPrepayHomeTips.setVisibility(View.GONE);
			mTvQuery.setEnabled(true);

			sysTimeRequest();
		}
	}

	private void initGuideView(LayoutInflater inflater) {
		// Builds four pages from the same layout and shows the button only on the fourth. Pages
		// and dots are index-aligned because initDots reads mViewList's size.
		View view1 = inflater.inflate(R.layout.layout_prepay_home_tips, null);
		((ImageView) view1.findViewById(R.id.iv_tips)).setImageResource(R.drawable.bg_prepay_guide1);
		Button btnPrepayHomeTips1 = ((Button) view1.findViewById(R.id.btn_prepay_home_tips));
		btnPrepayHomeTips1.setVisibility(View.INVISIBLE);
		mViewList.add(view1);

		View view2 = inflater.inflate(R.layout.layout_prepay_home_tips, null);
		((ImageView) view2.findViewById(R.id.iv_tips)).setImageResource(R.drawable.bg_prepay_guide2);
		Button btnPrepayHomeTips2 = ((Button) view2.findViewById(R.id.btn_prepay_home_tips));
		btnPrepayHomeTips2.setVisibility(View.INVISIBLE);
		mViewList.add(view2);

		View view3 = inflater.inflate(R.layout.layout_prepay_home_tips, null);
		((ImageView) view3.findViewById(R.id.iv_tips)).setImageResource(R.drawable.bg_prepay_guide3);
		Button btnPrepayHomeTips3 = ((Button) view3.findViewById(R.id.btn_prepay_home_tips));
		btnPrepayHomeTips3.setVisibility(View.INVISIBLE);
		mViewList.add(view3);

		// 最后一页显示关闭引导的按钮
		View view4 = inflater.inflate(R.layout.layout_prepay_home_tips, null);
		((ImageView) view4.findViewById(R.id.iv_tips)).setImageResource(R.drawable.bg_prepay_guide4);
		Button btnPrepayHomeTips4 = ((Button) view4.findViewById(R.id.btn_prepay_home_tips));
		btnPrepayHomeTips4.setVisibility(View.VISIBLE);
		mViewList.add(view4);

		btnPrepayHomeTips4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Persists that the guide has been seen, hides it, and starts the same system-time
				// request that non-first visits start from showFirstLoadTips.
				UserSaveDataGlobal.setIsFirstPrepay(false);
				mRLPrepayHomeTips.setVisibility(View.GONE);
				mTvQuery.setEnabled(true);

				sysTimeRequest();
			}
		});
	}

	private void initDots() {

		// Must run after initGuideView has filled mViewList; otherwise no dots are created, and
		// onPageSelected would index an empty array.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_dot);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		// setMargins takes pixels, so each dot gets 3 px on each side.
		mParams.setMargins(3, 0, 3, 0);

		mDotViews = new ImageView[mViewList.size()];
		for (int i = 0; i < mViewList.size(); i++) {
			ImageView imageView = new ImageView(PrepayActivity.this);
			imageView.setLayoutParams(mParams);
			// 点的图片素材
			imageView.setImageResource(R.drawable.selector_prepay_guide_point);
			// Only the first dot starts selected, matching the pager's initial page 0.
			if (i == 0) {
				imageView.setSelected(true);

			} else {
				imageView.setSelected(false);
			}
			mDotViews[i] = imageView;
			layout.addView(imageView);
		}
	}

	protected void initView() {
		TextView title = ((TextView) findViewById(R.id.tv_title));
		title.setText(R.string.prepay);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		mTvQuery = (TextView) findViewById(R.id.tv_action);
		mTvQuery.setText(getString(R.string.prepay_query));
		mTvQuery.setOnClickListener(this);

		LinearLayout llIntroduce = (LinearLayout) findViewById(R.id.ll_introduce);
		llIntroduce.setOnClickListener(this);

		mTvWallet = (TextView) findViewById(R.id.tv_wallet);
		mTvWallet.setSelected(false);
		mTvWallet.setOnClickListener(this);

		mTvCurMonthlyTicket = (TextView) findViewById(R.id.tv_cur_monthly_ticket);
		mTvCurMonthlyTicket.setSelected(false);
		mTvCurMonthlyTicket.setOnClickListener(this);

		mTvNextMonthlyTicket = (TextView) findViewById(R.id.tv_next_monthly_ticket);
		mTvNextMonthlyTicket.setSelected(false);
		mTvNextMonthlyTicket.setOnClickListener(this);

		// The type buttons start disabled. They can only be enabled later by
		// setPrepayAreaState(true), after a valid card and a matching repeat entry.
		setPrepayAreaState(false);

		mEtRechargeCard = (SMKClearEditTextWithHistoryPopWindow) findViewById(R.id.et_recharge_card_no);
		// This key must match the one passed to HistoryCardManage.addCard in onClick, or saved
		// cards will not appear in this field's history list.
		mEtRechargeCard.setHistoryListKey("prepay_recharge_historycard_lists");
		mEtRechargeCard.initHistoryWindow(getActivity());
		mEtRechargeCard.setTitle(getString(R.string.prepay_recharge_card));
		// The 16-character limit pairs with the length checks elsewhere (longer than 3 and shorter
		// than 17), so accepted numbers have 4 to 16 characters.
		mEtRechargeCard.setMaxLength(16);
		mEtRechargeCard.setHint(getString(R.string.prepay_recharge_card_hint));
		mEtRechargeCard.setOnClickListener(this);
		mEtRechargeCard.setOnFocusOnTouchListener(new SMKClearEditText.OnFocusOnTouchListener() {
			@Override
			public void OnFocus(boolean hasFocus) {
				// Losing focus triggers the server card check. This happens only if the user has
				// focused this field at least once (bIsAuthentication), the text is 4–16
				// characters and the card is not already valid. For example, "12345678" sends a
				// request, while "123" only shows a toast.
				if (!hasFocus) {
					mEtRechargeCard.dismissHistoryPopWindow();

					if (StringUtil.isNotBlank(mEtRechargeCard.getEditTextString()) && bIsAuthentication) {
						if (mEtRechargeCard.getEditTextString().length() > 3 && mEtRechargeCard.getEditTextString().length() < 17) {
							if (!bIsValidCard) {
								checkCardStateRequest();
							}
						} else {
							showToast(getString(R.string.input_card_number_no_standard));
						}
					}
				} else {
					// Gaining focus is what arms the blur check above.
					bIsAuthentication = true;
				}
			}
		});

		// 给充值卡添加监听
		mEtRechargeCard.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener() {
			@Override
			public boolean onTextChanged(String s) {
				// The text is uppercased in place. Any edit then invalidates the card check and
				// the match, so the user must re-check and re-confirm.
				StringUtil.lowerToUpper(s, mEtRechargeCard.getEditText());

				setPrepayAreaState(false);
				bIsValidCard = false;
				bIsSameCard = false;

				// A repeat entry that no longer equals the first field is wiped. An equal one is
				// kept, but bIsSameCard stays false until the repeat field loses focus again.
				if (StringUtil.isNotBlank(mEtRechargeCardAgain.getEditTextString())) {
					if (!mEtRechargeCardAgain.getEditTextString().equals(mEtRechargeCard.getEditTextString())) {
						mEtRechargeCardAgain.setEditTextString("");
					}
				}

				afterTextChanged();
				return false;
			}
		});

		LinearLayout llCardTypeIntro = (LinearLayout) mEtRechargeCard.findViewById(R.id.ll_card_type_intro);
		llCardTypeIntro.setVisibility(View.VISIBLE);
		llCardTypeIntro.setOnClickListener(this);

		mEtRechargeCardAgain = (SMKClearEditText) findViewById(R.id.et_recharge_card_no_again);
		mEtRechargeCardAgain.setTitle(getString(R.string.prepay_recharge_card_again));
		mEtRechargeCardAgain.setMaxLength(16);
		mEtRechargeCardAgain.setHint(getString(R.string.prepay_recharge_card_again_hint));
		// Starts disabled; this activity does not enable it again.
		mEtRechargeCardAgain.setEnabled(false);
		mEtRechargeCardAgain.setOnFocusOnTouchListener(new SMKClearEditText.OnFocusOnTouchListener() {
			@Override
			public void OnFocus(boolean hasFocus) {
				// On blur with unconfirmed text: a mismatch shows a toast, while a match sets
				// bIsSameCard and opens the type buttons only if the card check has already
				// succeeded.
				if (!hasFocus && !bIsSameCard && StringUtil.isNotBlank(mEtRechargeCardAgain.getEditTextString())) {
					if (!mEtRechargeCard.getEditTextString().equals(mEtRechargeCardAgain.getEditTextString())) {
						bIsSameCard = false;
						showToast(getString(R.string.cardno_not_equal));
					} else {
						bIsSameCard = true;

						if (bIsValidCard) {
							setPrepayAreaState(true);
						}

						afterTextChanged();
					}
				} else if (hasFocus && StringUtil.isBlank(mEtRechargeCard.getEditTextString())) {
					mEtRechargeCardAgain.clearEditTextFocus();
					showToast(getString(R.string.input_card_no_first));
				} else if (hasFocus && !StringUtil.isBlank(mEtRechargeCard.getEditTextString()) && !bIsAuthentication) {
					mEtRechargeCardAgain.clearEditTextFocus();
					mEtRechargeCard.getEditText().requestFocus();
				}
			}
		});

		// 给充值卡再次输入添加监听
		mEtRechargeCardAgain.setOnSMKClearEditTextOnTextChangedListener(new SMKClearEditText.OnSMKClearEditTextOnTextChangedListener() {
			@Override
			public boolean onTextChanged(String s) {
				// A mismatch closes the type area again and clears the match flag;
				// afterTextChanged then disables the recharge button.
				if (!mEtRechargeCardAgain.getEditTextString().equals(mEtRechargeCard.getEditTextString())) {
					setPrepayAreaState(false);
					bIsSameCard = false;
				}

				afterTextChanged();

				StringUtil.lowerToUpper(s, mEtRechargeCardAgain.getEditText());

				// As soon as the two numbers match, focus is taken off this field.
				if (mEtRechargeCardAgain.getEditTextString().equals(mEtRechargeCard.getEditTextString())) {
					mEtRechargeCardAgain.clearEditTextFocus();
				}

				return false;
			}
		});

		// Inner EditText of the repeat field. The history callback and the card-check success use
		// it to move focus and show the soft keyboard.
		mEdtTextAgain = (EditText) mEtRechargeCardAgain.findViewById(R.id.et_text);
		mEtRechargeCard.setRepeatEditText(mEdtTextAgain, new SMKClearEditTextWithHistoryPopWindow.OnHistoryClickListener() {

			@Override
			public void OnHistoryClick() {
				// Picking a history card jumps focus to the repeat field, so the user confirms the
				// number next.
				mEdtTextAgain.requestFocus();

				afterTextChanged();
			}
		});

		mEtRechargeMoney = (EditText) findViewById(R.id.et_money);
		mEtRechargeMoney.setOnClickListener(this);
		// Every amount edit, typed or set in code by setText, runs afterTextChanged to re-evaluate
		// the recharge button.
		mEtRechargeMoney.addTextChangedListener(new CharTextWatcher());

		mLlDeleteTextMoney = (LinearLayout) findViewById(R.id.ll_delete_text_money);
		mLlDeleteTextMoney.setOnClickListener(this);

		mTvMoney5 = (TextView) findViewById(R.id.tv_money_5);
		mTvMoney5.setSelected(false);
		mTvMoney5.setOnClickListener(this);
		mTvMoneys[0] = mTvMoney5;

		mTvMoney10 = (TextView) findViewById(R.id.tv_money_10);
		mTvMoney10.setSelected(false);
		mTvMoney10.setOnClickListener(this);
		mTvMoneys[1] = mTvMoney10;

		mTvMoney20 = (TextView) findViewById(R.id.tv_money_20);
		mTvMoney20.setSelected(false);
		mTvMoney20.setOnClickListener(this);
		mTvMoneys[2] = mTvMoney20;

		mTvMoney50 = (TextView) findViewById(R.id.tv_money_50);
		mTvMoney50.setSelected(false);
		mTvMoney50.setOnClickListener(this);
		mTvMoneys[3] = mTvMoney50;

		mTvMoney100 = (TextView) findViewById(R.id.tv_money_100);
		mTvMoney100.setSelected(false);
		mTvMoney100.setOnClickListener(this);
		mTvMoneys[4] = mTvMoney100;

		mTvMoney200 = (TextView) findViewById(R.id.tv_money_200);
		mTvMoney200.setSelected(false);
		mTvMoney200.setOnClickListener(this);
		mTvMoneys[5] = mTvMoney200;

		mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
		mBtnRecharge.setEnabled(false);
		mBtnRecharge.setOnClickListener(this);

		View activityRootView = findViewById(R.id.ll_prepay);
		// A touch on the background removes focus from all inputs, which can fire the first
		// field's blur check. It returns false so the touch is not consumed.
		activityRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mEtRechargeCard.clearEditTextFocus();
				mEtRechargeCardAgain.clearEditTextFocus();
				mEtRechargeMoney.clearFocus();

				mEtRechargeCard.dismissHistoryPopWindow();

				if (mQueryTypePopupWindow != null) {
					mQueryTypePopupWindow.dismiss();
				}

				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// While the guide is visible, only the back control responds; all form controls are
		// ignored.
		if (mRLPrepayHomeTips.getVisibility() == View.VISIBLE) {
			switch (view.getId()) {
				case R.id.ll_title_back:
					finish();
					break;
			}
		} else {
			switch (view.getId()) {
				case R.id.ll_title_back:
					PrepayActivity.this.finish();
					break;
				case R.id.btn_recharge:
					// Taps are filtered through mOneClick.canClick(1000). The order is created
					// only when the button is enabled and checkPayAmount accepts the amount.
					if (mOneClick.canClick(1000)) {
						if (mBtnRecharge.isEnabled() && checkPayAmount()) {

							// 每次点充值并正确输入充值卡后，保存卡号
							String cardNo = mEtRechargeCard.getEditTextString();
							// The card is added to history before the order request, so it is
							// saved even if the order later fails.
							HistoryCardManage.addCard("prepay_recharge_historycard_lists", cardNo);

							// Maps the selected type to the order value: wallet "1", current month
							// "2" (first time) or "3", next month "4" (first time) or "5".
							if (mTvWallet.isSelected()) {
								mPrepayTypeValue = "1";
							} else if (mTvCurMonthlyTicket.isSelected()) {
								if (bIsCurrentMonthlyTicketFirst) {
									mPrepayTypeValue = "2";
								} else {
									mPrepayTypeValue = "3";
								}
							} else if (mTvNextMonthlyTicket.isSelected()) {
								if (bIsNextMonthlyTicketFirst) {
									mPrepayTypeValue = "4";
								} else {
									mPrepayTypeValue = "5";
								}
							}

							// 获取netid
							if (!"".equals(UserSaveDataGlobal.getNetid()) && !UserSaveDataGlobal.getNetid().equals("0")) {
								// A stored netid other than "" or "0" goes straight to order
								// creation with a progress dialog. Otherwise getUserNetId runs
								// first, and the order follows in its success callback with the
								// flag set to false.
								generateOrderNo(mPrepayTypeValue, true);
							} else {
								getUserNetId(true, new BaseActivity.OnNetIdGetListener() {

									@Override
									public void getNetIdSuccess() {
										generateOrderNo(mPrepayTypeValue, false);
									}
								});
							}
						}
					}

					break;
				case R.id.ll_delete_text_money:
					mEtRechargeMoney.setText("");
					break;
				case R.id.et_money:
					mEtRechargeMoney.requestFocus();
					break;
				case R.id.et_recharge_card_no:
					mEtRechargeCard.requestFocus();
					break;
				case R.id.et_recharge_card_no_again:
					mEtRechargeCardAgain.requestFocus();
					break;
				case R.id.tv_wallet:
					// The wallet is allowed for any non-null permission other than "0", while
					// monthly tickets below require exactly "1".
					if (mWalletAllowed != null && !"0".equals(mWalletAllowed)) {
						if (!mTvWallet.isSelected()) {
							double upperMoney = 350;
							// The shown limit comes from the server value in cents divided by 100.
							// When that value is blank, a length rule applies: 4–8 characters give
							// 350, 9 or 16 give 800, and other lengths keep the 350 default.
							if (!StringUtil.isBlank(mWalletCurrentUpperLimit)) {
								upperMoney = Double.parseDouble(mWalletCurrentUpperLimit) / 100;
							} else {
								int cardLength = mEtRechargeCard.getEditTextString().length();

								if (cardLength > 3 && cardLength < 9) {
									upperMoney = 350;
								} else if (cardLength == 9) {
									upperMoney = 800;
								} else if (cardLength == 16) {
									upperMoney = 800;
								}
							}

							// The wallet is selected only when the user confirms this dialog.
							// Confirming selects the wallet, writes 50 and highlights the 50
							// preset (index 3).
							showDlgObj.showAlertDialog2(StringUtil.ToDBC("充值类型“钱包”\n您的卡最高可充金额" + upperMoney + "元（仅供参考）\n钱包起充金额为50元，范例：51元、52元"),
									getString(R.string.know), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dismissShowDialog();
											mPrepayType = mTvWallet.getText().toString();
											mPrepayTypeInt = 1;
											mTvWallet.setSelected(true);
											mTvCurMonthlyTicket.setSelected(false);
											mTvNextMonthlyTicket.setSelected(false);
											mTvWallet.setTextColor(getResources().getColor(R.color.cWhite));
											mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue));
											mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
											mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
											mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
											mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
											mEtRechargeMoney.setText("50");
											mCurPosition = 3;
											selectTabDefaultMoney(mCurPosition);

											afterTextChanged();
										}
									});
						}
					} else {
						showToast(getString(R.string.wallet_not_allowed));
					}
					break;
				case R.id.tv_cur_monthly_ticket:
					// The monthly button does not select itself; the ticket-state response or its
					// dialog does the selection.
					if (mMonthlyAllowed != null && mMonthlyAllowed.equals("1")) {
						if (!mTvCurMonthlyTicket.isSelected()) {
							Date date = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
							String dateCurrentMonth = sdf.format(date);
							prepayTicketStateRequest(CURRENTMONTH);
						}
					} else {
						showToast(getString(R.string.monthly_not_allowed));
					}
					break;
				case R.id.tv_next_monthly_ticket:
					if (mMonthlyAllowed != null && mMonthlyAllowed.equals("1")) {
						if (!mTvNextMonthlyTicket.isSelected()) {
							Calendar cal = Calendar.getInstance();
							int month = cal.get(Calendar.MONTH);
							String nextMonth = String.valueOf(month + 1 + 1);

							if ("13".equals(nextMonth)) {
								nextMonth = "01";
							}

							if (nextMonth.length() == 1) {
								nextMonth = "0" + nextMonth;
							}
							// The next-month request works like the current-month one but sends
							// NEXTMONTH, so its response selects the next-month button.
							prepayTicketStateRequest(NEXTMONTH);
						}
					} else {
						showToast(getString(R.string.monthly_not_allowed));
					}
					break;
				case R.id.tv_money_5:
					// Each preset maps to its index in mTvMoneys before the shared toggle logic
					// runs.
					mCurPosition = 0;
					selectBankRechargeMoney(mCurPosition);
					break;
				case R.id.tv_money_10:
					mCurPosition = 1;
					selectBankRechargeMoney(mCurPosition);
					break;
				case R.id.tv_money_20:
					mCurPosition = 2;
					selectBankRechargeMoney(mCurPosition);
					break;
				case R.id.tv_money_50:
					mCurPosition = 3;
					selectBankRechargeMoney(mCurPosition);
					break;
				case R.id.tv_money_100:
					mCurPosition = 4;
					selectBankRechargeMoney(mCurPosition);
					break;
				case R.id.tv_money_200:
					mCurPosition = 5;
					selectBankRechargeMoney(mCurPosition);
					break;
				case R.id.ll_introduce:
					toActivity(PrepayIntroduceActivity.class);
					break;
				case R.id.tv_action:
					showQueryFrame();
					break;
				case R.id.ll_card_type_intro:
					// Shows the supported card types in a single-button dialog that only dismisses
					// itself.
					showDlgObj.showAlertConfirmWithOneButton(R.layout.layout_alert_dialog_new1, getString(R.string.prepay_support_cards),
							StringUtil.ToDBC(getString(R.string.prepay_card_type_intro_text)), getString(R.string.know),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showDlgObj.dismiss();
								}
							});
					break;
			}
		}
	}

	private void selectBankRechargeMoney(int position) {
		// Focus is cleared first. While the amount field has focus, afterTextChanged deselects the
		// current preset, so writing the amount while focused would undo this selection at once.
		if (mEtRechargeCard.hasFocus()) {
			mEtRechargeCard.clearEditTextFocus();
		} else if (mEtRechargeCardAgain.hasFocus()) {
			mEtRechargeCardAgain.clearEditTextFocus();
		} else if (mEtRechargeMoney.hasFocus()) {
			mEtRechargeMoney.clearFocus();
		}

		// A tap on a new preset selects it, writes its label minus the last character into the
		// amount, and deselects the previous one. A second tap on the same preset toggles it; for
		// example, tapping 20 twice writes "20" and then clears the amount.
		if (mLastPosition != position) {
			TextView curTextView = mTvMoneys[position];
			curTextView.setSelected(true);
			curTextView.setTextColor(getResources().getColor(R.color.cWhite));

			String text = curTextView.getText().toString();
			String money = text.substring(0, text.length() - 1);

			mEtRechargeMoney.setText(money);
			mEtRechargeMoney.setSelection(money.length());

			if (mLastPosition >= 0) {
				TextView lastTextView = mTvMoneys[mLastPosition];
				lastTextView.setSelected(false);
				lastTextView.setTextColor(getResources().getColor(R.color.cBlue_bg));
			}
		} else {
			TextView curTextView = mTvMoneys[position];

			if (curTextView.isSelected()) {
				curTextView.setSelected(false);
				curTextView.setTextColor(getResources().getColor(R.color.cBlue_bg));
				mEtRechargeMoney.setText("");
			} else {
				curTextView.setSelected(true);
				curTextView.setTextColor(getResources().getColor(R.color.cWhite));

				String text = curTextView.getText().toString();
				String money = text.substring(0, text.length() - 1);

				mEtRechargeMoney.setText(money);
				mEtRechargeMoney.setSelection(money.length());
			}
		}

		// Recorded after every tap, so the next tap can tell a repeat tap from a new choice.
		mLastPosition = position;
	}

	/**
	 * Code-driven preset selection for reset and type choices. Unlike a user tap, reselecting the
	 * same index never turns it off; it only re-selects it and rewrites its amount when needed.
	 */
	private void selectTabDefaultMoney(int position) {
		if (mEtRechargeMoney.hasFocus()) {
			mEtRechargeMoney.clearFocus();
		}

		if (mLastPosition != position) {
			TextView curTextView = mTvMoneys[position];
			curTextView.setSelected(true);
			curTextView.setTextColor(getResources().getColor(R.color.cWhite));

			String text = curTextView.getText().toString();
			String money = text.substring(0, text.length() - 1);

			mEtRechargeMoney.setText(money);
			mEtRechargeMoney.setSelection(money.length());

			if (mLastPosition >= 0) {
				TextView lastTextView = mTvMoneys[mLastPosition];
				lastTextView.setSelected(false);
				lastTextView.setTextColor(getResources().getColor(R.color.cBlue_bg));
			}
		} else {
			TextView curTextView = mTvMoneys[position];

			if (!curTextView.isSelected()) {
				curTextView.setSelected(true);
				curTextView.setTextColor(getResources().getColor(R.color.cWhite));

				String text = curTextView.getText().toString();
				String money = text.substring(0, text.length() - 1);

				mEtRechargeMoney.setText(money);
				mEtRechargeMoney.setSelection(money.length());
			}
		}

		mLastPosition = position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 40 returning result 101 marks the user as authenticated. Other results,
		// including request 1001 from the order confirmation screen, are left to the superclass.
		if (requestCode == 40 && resultCode == 101) {
			bIsAuthentication = true;
		}
	}

	/**
	 * 为充值页充值金额 edittext添加监听
	 */
	class CharTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// Forwards on every character change, so the recharge button state follows each
			// keystroke.
			PrepayActivity.this.afterTextChanged();
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	/**
	 * Recomputes the delete icon, preset highlight and recharge button from the current inputs.
	 * Many paths call it after changing state: text listeners, history picks and type selection.
	 */
	private void afterTextChanged() {
		String money = mEtRechargeMoney.getText().toString();

		if (money.length() > 0) {
			mLlDeleteTextMoney.setVisibility(View.VISIBLE);
		} else {
			mLlDeleteTextMoney.setVisibility(View.GONE);
		}

		if (mCurPosition >= 0) {
			// Typing in the amount field turns off the highlighted preset, because the value is no
			// longer that preset's amount.
			if (mEtRechargeMoney.hasFocus()) {
				TextView curTextView = mTvMoneys[mCurPosition];

				if (curTextView.isSelected()) {
					curTextView.setSelected(false);
					curTextView.setTextColor(getResources().getColor(R.color.cBlue_bg));
				}
			}
		}

		if (StringUtil.isNotBlank(money)) {
			if (money.startsWith("0") && money.trim().length() > 1) {
				// Any amount with a leading zero and more than one character is replaced with "0"
				// and shows a toast; for example, "05" becomes "0". The button is disabled and the
				// method returns early.
				mEtRechargeMoney.setText("0");
				mEtRechargeMoney.setSelection(1);
				setSelectedState(false);
				showToast(getString(R.string.error_pay_amount));
				return;
			}

			boolean bCard = false;
			boolean bCardAgain = false;
			boolean bMoney = false;

			// Both card fields must hold 4–16 characters; the exact-match requirement comes from
			// bIsSameCard below.
			if (mEtRechargeCard.getEditTextString().length() > 3 && mEtRechargeCard.getEditTextString().length() < 17) {
				bCard = true;
			} else {
				bCard = false;
			}

			if (mEtRechargeCardAgain.getEditTextString().length() > 3 && mEtRechargeCardAgain.getEditTextString().length() < 17) {
				bCardAgain = true;
			} else {
				bCardAgain = false;
			}

			// The amount must parse as an integer greater than zero.
			if (money.length() > 0 && Integer.parseInt(money) > 0) {
				bMoney = true;
			} else {
				bMoney = false;
			}

			// The button is enabled only with valid lengths, a positive amount, a confirmed match
			// and a selected type. A type can only be selected through buttons that
			// setPrepayAreaState enables after both the card check and the match have succeeded.
			boolean isBtnEnable = bCard && bCardAgain && bMoney && bIsSameCard
					&& (mTvWallet.isSelected() || mTvCurMonthlyTicket.isSelected() || mTvNextMonthlyTicket.isSelected());

			if (isBtnEnable) {
				setSelectedState(true);
			} else {
				setSelectedState(false);
			}
		} else {
			// An empty amount disables the button and drops any preset highlight.
			setSelectedState(false);

			if (mCurPosition >= 0) {
				TextView curTextView = mTvMoneys[mCurPosition];

				if (curTextView.isSelected()) {
					curTextView.setSelected(false);
					curTextView.setTextColor(getResources().getColor(R.color.cBlue_bg));
				}
			}
		}
	}

	private boolean checkPayAmount() {
		String money = mEtRechargeMoney.getText().toString();

		// A blank amount passes here; afterTextChanged already keeps the button disabled in that
		// case.
		if (money == null || money.equals("")) {
			return true;
		} else {
			// 验证金额（单位：分）
			mOtherAmount = Double.parseDouble(money) * 100;

			// Amounts are compared in cents. A wallet amount below 5000 (50 yuan) is rejected, and
			// a server limit, when present, caps it; for example, 5100 against "35000" passes.
			if (mTvWallet.isSelected()) {// 钱包：起充额50元，不超过可充额度

				// 钱包起充额50元
				if (mOtherAmount < 5000) {
					showToast(getString(R.string.wallet_pay_amount_limit2));
					return false;
				} else {
					// 钱包不超过可充额度
					if (mWalletCurrentUpperLimit != null && !"".equals(mWalletCurrentUpperLimit)) {
						// Because reset stores "0" here, any positive wallet amount fails this
						// check until a card check sets a real limit.
						if (mOtherAmount > Double.parseDouble(mWalletCurrentUpperLimit)) {
							showToast(getString(R.string.recharge_amount_up_limit));
							return false;
						}
					} else {
						int cardLength = mEtRechargeCard.getEditTextString().length();
						double upperMoney = 350;

						if (cardLength > 3 && cardLength < 9) {
							upperMoney = 350;
						} else if (cardLength == 9) {
							upperMoney = 800;
						} else if (cardLength == 16) {
							upperMoney = 800;
						}

						if (mOtherAmount > upperMoney) {
							showToast(getString(R.string.recharge_amount_up_limit));
							return false;
						}
					}
				}
			} else if (mTvCurMonthlyTicket.isSelected()) {// 当月月票
				// A first-time monthly recharge needs at least 5000 cents in steps of 500. For
				// example, 5500 passes, while 5200 and 4500 fail.
				if (bIsCurrentMonthlyTicketFirst) {// 初次充月票 充值金额>=50元 并且是5元的整数倍
					if (mOtherAmount < 5000 || mOtherAmount % 500 != 0) {
						showToast(getString(R.string.monthly_ticket_rules1));
						return false;
					}
				} else {// 非初次充月票
					// Later monthly recharges need only a multiple of 500 cents, so 500 (5 yuan)
					// passes.
					if (mOtherAmount % 500 != 0) {
						showToast(getString(R.string.monthly_ticket_rules2));
						return false;
					}
				}
			} else if (mTvNextMonthlyTicket.isSelected()) {// 下月月票
				if (bIsNextMonthlyTicketFirst) {// 初次充月票 充值金额>=50元 并且是5元的整数倍
					if (mOtherAmount < 5000 || mOtherAmount % 500 != 0) {
						showToast(getString(R.string.monthly_ticket_rules1));
						return false;
					}
				} else {// 非初次充月票
					if (mOtherAmount % 500 != 0) {
						showToast(getString(R.string.monthly_ticket_rules2));
						return false;
					}
				}
			}
		}

		return true;
	}

	private void setSelectedState(boolean iSelected) {
		// The button's selected look and its enabled state are always set together.
		if (mBtnRecharge != null) {
			mBtnRecharge.setSelected(iSelected);
			mBtnRecharge.setEnabled(iSelected);
		}
	}

	private void setPrepayAreaState(boolean iSelected) {
		// false shows all three types greyed and disabled; true shows them blue-edged and
		// tappable. Both branches clear any selection, so the user must pick a type again.
		if (!iSelected) {
			mTvWallet.setSelected(false);
			mTvCurMonthlyTicket.setSelected(false);
			mTvNextMonthlyTicket.setSelected(false);
			mTvWallet.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_black_edge));
			mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_black_edge));
			mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cTextHead));
			mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_black_edge));
		} else {
			mTvWallet.setSelected(false);
			mTvCurMonthlyTicket.setSelected(false);
			mTvNextMonthlyTicket.setSelected(false);
			mTvWallet.setTextColor(getResources().getColor(R.color.cBlue_bg));
			mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
			mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
			mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
			mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
			mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
		}

		mTvWallet.setEnabled(iSelected);
		mTvCurMonthlyTicket.setEnabled(iSelected);
		mTvNextMonthlyTicket.setEnabled(iSelected);
	}

	/**
	 * 显示查询提示
	 */
	private void showQueryFrame() {
		// The list is rebuilt with two entries on every call: index 0 opens the transaction
		// records and index 1 opens the recharge sites.
		mQueryTypeList.clear();
		mQueryTypeList.add(getString(R.string.transaction_record));
		mQueryTypeList.add(getString(R.string.prepay_sites));
		mQueryTypePopupWindow = new RightDropDownPopupWindow(getActivity(), mQueryTypeList, "");
		mQueryTypePopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
			@Override
			public void OnChangeData(int position) {
				if (mQueryTypeList.size() == 2) {
					if (position == 0) {
						// Choosing records also arms bIsAuthentication, so a later blur of the
						// card field runs the card check.
						bIsAuthentication = true;
						toActivity(PrepayRecordDetailActivity.class);
					} else {
						toActivity(PrepaySiteActivity.class);
					}
				} else {
					if (position == 0) {
						toActivity(PrepaySiteActivity.class);
					}
				}
			}
		});
		mQueryTypePopupWindow.showQueryFrame(mTvQuery);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	private void sysTimeRequest() {
		String funCode = "1007";

		BaseRequest sysTimeRequest = new BaseRequest();
		// The request is built from the FunCode alone. The progress dialog is shown after the
		// request is queued, and a JSONException from put is only printed.
		try {
			sysTimeRequest.put("FunCode", funCode);
			getSysTimeRequest("https://prepay-api.example/service/BdServlet", sysTimeRequest);

			showProcessDialog(getString(R.string.wait));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取系统时间
	private void getSysTimeRequest(String url, JSONObject jsonRequest) {
		Type type = new TypeToken<PrepaySysTimeResponse>() {
		}.getType();

		// Without a usable server time the screen closes: a null response or any code other than
		// 9000 shows a toast and calls finish.
		final CustomJsonRequest<PrepaySysTimeResponse> request = new CustomJsonRequest<PrepaySysTimeResponse>(Request.Method.POST, url, jsonRequest.toString(), null, null,
				type, new Response.Listener<PrepaySysTimeResponse>() {
					@Override
					public void onResponse(PrepaySysTimeResponse response) {
						dismissProcessDialog();

						if (response == null) {
							showToast(getString(R.string.system_data_error));
							finish();
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();

							if ("9000".equals(retCode)) {
								mSysDate = response.getSystime();

								// On success the month labels are derived from server time, not
								// device time.
								getCurSysDate();

								String today = response.getToday();
								String lastDayOfMonth = response.getLastDayOfMonth();
								String isLastDay = response.getIsLastDay();
							} else {
								showToast(retMsg);
								finish();
							}
						}
					}
				}, sysTimeErrorListener, mRequestTag);

		requestQueue.add(request);
	}

	/**
	 * Turns the error's string form into a message by matching Volley and crypto class names, in
	 * order; anything else gets the generic connection message. The screen always finishes
	 * afterward.
	 */
	protected Response.ErrorListener sysTimeErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			dismissProcessDialog();

			dismissShowDialog();

			NetworkResponse response = error.networkResponse;
			if (response != null) {
				try {
					String test = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
				showToast(getActivity().getString(R.string.network_unstable));
			} else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
				showToast(getActivity().getString(R.string.service_temporarily_unavailable));
			} else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
				showToast(getActivity().getString(R.string.connection_time_out));
			} else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
				showToast(getActivity().getString(R.string.decrypt_error));
			} else {
				showToast(getActivity().getString(R.string.connection_error));
			}

			finish();
		}
	};

	private void getCurSysDate() {
		// For month 05 the labels become "5月月票" and "6月月票"; month 12 wraps the next-month label to
		// "1月月票".
		if (!StringUtil.isBlank(mSysDate)) {
			String day = mSysDate.substring(0, 10);
			mCurHour = mSysDate.substring(11, 13);

			int curYear = Integer.parseInt(day.split("-")[0]);
			mCurMonth = day.split("-")[1];
			mCurDay = day.split("-")[2];

			// 当月月票显示几月月票
			int curMonth2 = Integer.parseInt(mCurMonth);
			mTvCurMonthlyTicket.setText(curMonth2 + "月月票");

			// 下月月票显示几月月票
			if (curMonth2 < 12) {
				mTvNextMonthlyTicket.setText((Integer.parseInt(mCurMonth) + 1) + "月月票");
			} else {
				mTvNextMonthlyTicket.setText("1月月票");
			}

			// 获取当月最后一天日期
			mLastDay = StringUtil.getLastDayOfMonth(curYear, curMonth2).split("-")[2];
		}
	}

	// 验证充值卡状态
	private void checkCardStateRequest() {
		// Sends the first field's number with the stored username; the response decides validity
		// and sets the permissions and limits.
		String funCode = "1002";
		String cardNo = mEtRechargeCard.getEditTextString();
		String userNo = UserSaveDataGlobal.getUsername();
		PrepayCardStateRequest cardStateRequest = new PrepayCardStateRequest(funCode, cardNo, userNo);

		getCheckCardStateRequest("https://prepay-api.example/service/BdServlet", cardStateRequest);
		showProcessDialog(getString(R.string.wait));
	}

	// 获取卡状态信息
	private void getCheckCardStateRequest(String url, JSONObject jsonRequest) {
		Type type = new TypeToken<PrepayCardStateBaseResponse<PrepayCardStateResponse>>() {
		}.getType();

		// Every card-state response starts by clearing validity and refreshing server time, even
		// on failure. Only code 9000 marks the card valid and stores the chip number, card type,
		// permissions and wallet limit.
		final CustomJsonRequest<PrepayCardStateBaseResponse<PrepayCardStateResponse>> request = new CustomJsonRequest<PrepayCardStateBaseResponse<PrepayCardStateResponse>>(
				Request.Method.POST, url, jsonRequest.toString(), type,
				new Response.Listener<PrepayCardStateBaseResponse<PrepayCardStateResponse>>() {
					@Override
					public void onResponse(PrepayCardStateBaseResponse<PrepayCardStateResponse> response) {
						bIsValidCard = false;
						dismissProcessDialog();

						if (response == null) {
							setPrepayAreaState(false);
							showToast(getString(R.string.system_data_error));
						} else {
							String returnCode = response.getRetCode();
							String returnMsg = response.getRetMsg();
							mSysDate = response.getSystime();

							getCurSysDate();

							if ("9000".equals(returnCode)) {
								PrepayCardStateResponse res = response.getResponse();

								mChipNo = res.getCardNumber();
								res.getCardName();
								mCardType = res.getCardType();
								String cardBalance = res.getCardBalanceMoney();
								String unBoardAmount = res.getUnBoardMoney();
								String cardLimitMoney = res.getCardLimitMoney();

								bIsValidCard = true;
								mWalletOnceLowerLimit = res.getTicketLowLimited();
								mWalletAllowed = res.getTicketAllowed();

								// 钱包可充上限，由服务器返回
								if (mWalletAllowed != null && !"0".equals(mWalletAllowed)) {
									int i = Integer.parseInt(res.getTicketUpLimited()) - Integer.parseInt(unBoardAmount) - Integer.parseInt(cardBalance);

									// The stored wallet limit is the server's cardLimitMoney when
									// it is positive, and "0" otherwise. A wallet that is not
									// allowed also gets "0".
									if (Double.parseDouble(cardLimitMoney) <= 0) {
										mWalletCurrentUpperLimit = "0";
									} else {
										mWalletCurrentUpperLimit = cardLimitMoney;
									}
								} else {
									mWalletCurrentUpperLimit = "0";
								}

								mMonthlyAllowed = res.getMonthAllow();

								showToast(getString(R.string.card_validate));

								// Success does not open the type buttons. Focus moves to the
								// repeat field, and the repeat-field blur check opens them once
								// the numbers match.
								mEdtTextAgain.clearFocus();
								mEdtTextAgain.requestFocus();

								// The keyboard is requested on the repeat field 150 ms later
								// through a Timer, after the focus change has been applied.
								Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									public void run() {
										InputMethodManager inputManager = (InputMethodManager) mEdtTextAgain.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
										inputManager.showSoftInput(mEdtTextAgain, 0);
									}
								}, 150);
							} else if (returnMsg != null && !"".equals(returnMsg)) {
								showToast(returnMsg);
							} else {
								showToast(getString(R.string.connection_error));
							}
						}
					}
				}, cardStateErrorListener, mRequestTag);

		requestQueue.add(request);
	}

	// 充值卡状态请求失败处理
	protected Response.ErrorListener cardStateErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Unlike the system-time error, this keeps the screen open. It marks the card invalid
			// and closes the type area so nothing can be selected.
			dismissProcessDialog();

			dismissShowDialog();

			NetworkResponse response = error.networkResponse;
			if (response != null) {
				try {
					String test = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
				showToast(getActivity().getString(R.string.network_unstable));
			} else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
				showToast(getActivity().getString(R.string.service_temporarily_unavailable));
			} else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
				showToast(getActivity().getString(R.string.connection_time_out));
			} else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
				showToast(getActivity().getString(R.string.decrypt_error));
			} else {
				showToast(getActivity().getString(R.string.connection_error));
			}

			bIsValidCard = false;
			setPrepayAreaState(false);
		}
	};

	// 根据充值卡验证月票充值状态
	private void prepayTicketStateRequest(int monthFlag) {
		String requestCode = "1003";
		String chipNo = mChipNo;
		String type = "0";

		// Depends on mChipNo from the earlier card check; the month flag goes as text and the
		// fixed type "0".
		PrepayTicketStateRequest ticketStateRequest = new PrepayTicketStateRequest(requestCode, chipNo, monthFlag + "", type);
		getPrepayTicketStateRequest("https://prepay-api.example/service/BdServlet", ticketStateRequest, monthFlag);
		showProcessDialog(getString(R.string.wait));
	}

	// 获取月票信息
	private void getPrepayTicketStateRequest(String url, JSONObject jsonRequest, final int monthFlag) {
		Type type = new TypeToken<PrepayTicketStateResponse>() {
		}.getType();

		// Code 9000 means a first-time recharge for that month and goes through a dialog; code
		// 9100 selects the month at once. Other codes show the server message or a generic error.
		final CustomJsonRequest<PrepayTicketStateResponse> request = new CustomJsonRequest<PrepayTicketStateResponse>(Request.Method.POST, url, jsonRequest.toString(), null, null,
				type, new Response.Listener<PrepayTicketStateResponse>() {
					@Override
					public void onResponse(PrepayTicketStateResponse response) {
						dismissProcessDialog();
						dismissShowDialog();

						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();

							mSysDate = response.getSystime();

							getCurSysDate();

							if (retCode != null && retCode.equals("9000")) {
								if (monthFlag == CURRENTMONTH) {
									// The month is not selected here; selection waits for the user
									// to confirm the dialog.
									bIsCurrentMonthlyTicketFirst = true;
									bCurrentMonthFlag = true;
									showMonthLyDialog(monthFlag);
								} else if (monthFlag == NEXTMONTH) {
									bIsNextMonthlyTicketFirst = true;
									bNextMonthFlag = true;
									showMonthLyDialog(monthFlag);
								}

								// The button is re-evaluated now, but no type is selected yet. It
								// becomes enabled only after the dialog's setText of "50" fires
								// the amount watcher.
								afterTextChanged();
							} else if (retCode != null && retCode.equals("9100")) {
								if (monthFlag == CURRENTMONTH) {
									// Repeat recharges select the month immediately and default to
									// the 5 preset (index 0), in line with the
									// multiple-of-500-cents rule.
									mPrepayType = mTvCurMonthlyTicket.getText().toString();
									mPrepayTypeInt = 2;
									bIsCurrentMonthlyTicketFirst = false;
									bCurrentMonthFlag = true;
									mTvCurMonthlyTicket.setSelected(true);
									mTvWallet.setSelected(false);
									mTvNextMonthlyTicket.setSelected(false);
									mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cWhite));
									mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue));
									mTvWallet.setTextColor(getResources().getColor(R.color.cBlue_bg));
									mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
									mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
									mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
									mEtRechargeMoney.setText("5");

									mCurPosition = 0;
									selectTabDefaultMoney(mCurPosition);
								} else if (monthFlag == NEXTMONTH) {
									mPrepayType = mTvNextMonthlyTicket.getText().toString();
									mPrepayTypeInt = 3;
									bIsNextMonthlyTicketFirst = false;
									bNextMonthFlag = true;
									mTvNextMonthlyTicket.setSelected(true);
									mTvWallet.setSelected(false);
									mTvCurMonthlyTicket.setSelected(false);
									mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cWhite));
									mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue));
									mTvWallet.setTextColor(getResources().getColor(R.color.cBlue_bg));
									mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
									mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
									mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
									mEtRechargeMoney.setText("5");

									mCurPosition = 0;
									selectTabDefaultMoney(mCurPosition);
								}
								afterTextChanged();
							} else if (retMsg != null && !retMsg.equals("")) {
								showToast(retMsg);
							} else {
								showToast(getString(R.string.connection_error));
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueue.add(request);
	}

	// 提示月票是否是第一次充
	private void showMonthLyDialog(final int monthFlag) {
		// Confirming selects the chosen month and sets 50 with the 50 preset (index 3). That
		// matches the first-time minimum in checkPayAmount.
		showDlgObj.showAlertDialog2(StringUtil.ToDBC(getString(R.string.monthly_ticket_tips)), getString(R.string.know), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissShowDialog();

				if (monthFlag == CURRENTMONTH) {
					mPrepayType = mTvCurMonthlyTicket.getText().toString();
					mPrepayTypeInt = 2;
					mTvCurMonthlyTicket.setSelected(true);
					mTvWallet.setSelected(false);
					mTvNextMonthlyTicket.setSelected(false);
					mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cWhite));
					mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue));
					mTvWallet.setTextColor(getResources().getColor(R.color.cBlue_bg));
					mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
					mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
					mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
					mEtRechargeMoney.setText("50");

					mCurPosition = 3;
					selectTabDefaultMoney(mCurPosition);
				} else if (monthFlag == NEXTMONTH) {
					mPrepayType = mTvNextMonthlyTicket.getText().toString();
					mPrepayTypeInt = 3;
					mTvNextMonthlyTicket.setSelected(true);
					mTvWallet.setSelected(false);
					mTvCurMonthlyTicket.setSelected(false);
					mTvNextMonthlyTicket.setTextColor(getResources().getColor(R.color.cWhite));
					mTvNextMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue));
					mTvWallet.setTextColor(getResources().getColor(R.color.cBlue_bg));
					mTvWallet.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
					mTvCurMonthlyTicket.setTextColor(getResources().getColor(R.color.cBlue_bg));
					mTvCurMonthlyTicket.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_blue_edge));
					mEtRechargeMoney.setText("50");

					mCurPosition = 3;
					selectTabDefaultMoney(mCurPosition);
				}
			}
		});
	}

	// 生成订单号
	private void generateOrderNo(String type, boolean bIsProgress) {
		String funCode = "1004";
		String userId = UserSaveDataGlobal.getMobile();
		String cardNo = mEtRechargeCard.getEditTextString();
		String cardCode = mChipNo;
		String smid = UserSaveDataGlobal.getSmid();
		String userName = UserSaveDataGlobal.getNetid();
		// Converts whole yuan to integer cents for the order; for example, "50" becomes "5000".
		String money = (Integer.parseInt(mEtRechargeMoney.getText().toString()) * 100) + "";

		// Sends the card number, the chip number from the card check, the card type, the mapped
		// type value and the stored netid; the mobile number goes as the user id.
		PrepayOrderRequest orderRequest = new PrepayOrderRequest(funCode, userId, cardNo, cardCode, money, type, mCardType, smid, userName);
		generateOrderNoRequest("https://prepay-api.example/service/BdServlet", orderRequest);

		if (bIsProgress) {
			showProcessDialog(getString(R.string.wait));
		}
	}

	// 生成订单号
	private void generateOrderNoRequest(String url, JSONObject jsonRequest) {
		Type type = new TypeToken<PrepayOrderResponse>() {
		}.getType();

		// On code 9000, the order fields from the response and the local type label and index are
		// passed to the confirmation screen with request code 1001. Any other code only shows the
		// server message.
		final CustomJsonRequest<PrepayOrderResponse> request = new CustomJsonRequest<PrepayOrderResponse>(Request.Method.POST, url, jsonRequest.toString(), null, null, type,
				new Response.Listener<PrepayOrderResponse>() {
					@Override
					public void onResponse(PrepayOrderResponse response) {
						dismissProcessDialog();

						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();

							if ("9000".equals(retCode)) {
								Intent intent = new Intent(getActivity(), PrepayOrderConfirmActivity.class);
								intent.putExtra("merorderno", response.getMerorderno());
								intent.putExtra("prepayCard", response.getCardnumber());
								intent.putExtra("prepayType", mPrepayType);
								intent.putExtra("prepayTypeInt", mPrepayTypeInt);
								intent.putExtra("prepayMoney", response.getAmount());
								intent.putExtra("mertxtypeid", response.getMertxtypeid());
								intent.putExtra("merchantId", response.getMerchantId());
								intent.putExtra("mertxtraceno", response.getMertxtraceno());
								intent.putExtra("orderdesc", response.getOrderdesc());
								intent.putExtra("prepayDate", response.getTxdate());
								intent.putExtra("prepayTime", response.getTxtime());
								intent.putExtra("username", response.getUsername());
								intent.putExtra("mersign", response.getMersign());
								startActivityForResult(intent, 1001);
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);

		requestQueue.add(request);
	}
}
