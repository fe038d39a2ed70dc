/*
 * Walks a user through raising their account to level 3. It checks the stored user level and
 * certification flag, then fills in a card number, card kind and mobile number from intent extras,
 * the cached card list or server lookups. Next it opens the password or reserved-phone check page,
 * and lv2ToLv3OrLv3RealName posts the upgrade itself once a verify code is at hand. State is
 * shared through the protected fields read from the launching intent and through
 * UserSaveDataGlobal, which the responses update. The usual path is upgradeToLv3, then
 * checkHasMainAccount or getCard, checkCardType, getCardInfo and getoUpgradePage, with child pages
 * returning through onActivityResult by request code.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.campusfitness.response.QueryCardInfoResponse;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.activity.CheckReservedPhoneActivity;
import com.valrobex.personalcenter.activity.CheckTradersPasswordActivity;
import com.valrobex.personalcenter.activity.PersonalCardAddActivity;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.personalcenter.activity.SetPayPwdActivity;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.personalcenter.request.UserInfoRequest;
import com.valrobex.personalcenter.response.UserInfoResponse;
import com.valrobex.prepay.request.CheckHasMainAccountRequest;
import com.valrobex.prepay.request.UpgradeToLv3Request;
import com.valrobex.prepay.response.UserLevelToLv3Response;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BaseUpgradeUserLevelToLv3Activity extends BaseActivity {
	/**
	 * These keys are used both to read this page's own intent in onCreate and to pass the current
	 * card and password state on to the check pages under the same names.
	 */
	public static final String EXTRA_CARD_KIND = "extra_card_kind";
	public static final String EXTRA_MOBILE = "extra_mobile";
	public static final String EXTRA_IS_SIMPLE_PWD = "extra_is_simple_pwd";
	public static final String EXTRA_NEED_TO_CHECK_PAY_PWD = "extra_need_to_check_pay_pwd";
	public static final String EXTRA_CARD_NUM = "extra_card_num";
	public static final String EXTRA_CARD_TYPE = "extra_card_type";
	public static final String EXTRA_TXN_PWD = "extra_txn_pwd";
	public static final String EXTRA_NEED_TO_SHOW_CARD = "extra_need_to_show_card";

	/**
	 * onCreate replaces these defaults whenever an intent exists, and getStringExtra yields null
	 * for a missing key, so these strings may be null afterwards rather than empty.
	 */
	protected String mCardNum = "";
	protected String mCardKind = "";
	protected String mCardType = "";
	protected String mMobile = "";
	protected String mTxnPwd = null;
	protected boolean mIsSimplePwd = false;
	protected boolean mNeedToCheckPayPwd = false;

	/**
	 * Guards against opening the check page twice. It is set when the card query callback launches
	 * it, and cleared on a request error, on return from request 1004 and when the user already
	 * counts as certified.
	 */
	protected boolean mIsRequestUpgrade;
	protected boolean mNeedToShowCard = true;
	protected boolean mIsBind = false;
	/**
	 * Not changed in this class; while true, an OK result from request 1004 closes this page even
	 * without the tapOut extra.
	 */
	protected boolean mNeedToCloseThisPage = true;

	protected String mCardFlag;
	protected OneClickController mOneClick = new OneClickController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			mCardKind = intent.getStringExtra(EXTRA_CARD_KIND);
			mMobile = intent.getStringExtra(EXTRA_MOBILE);
			mIsSimplePwd = intent.getBooleanExtra(EXTRA_IS_SIMPLE_PWD, false);
			mNeedToCheckPayPwd = intent.getBooleanExtra(EXTRA_NEED_TO_CHECK_PAY_PWD, false);
			mCardNum = intent.getStringExtra(EXTRA_CARD_NUM);
			mCardType = intent.getStringExtra(EXTRA_CARD_TYPE);
			mTxnPwd = intent.getStringExtra(EXTRA_TXN_PWD);
			mNeedToShowCard = intent.getBooleanExtra(EXTRA_NEED_TO_SHOW_CARD, true);
		}
		// A known card kind replaces any card type extra with a localized label: "1", "2" and "7"
		// each pick a string resource, and other kinds keep the extra as given.
		if (mCardKind != null) {
			if (mCardKind.equals("1")) {
				mCardType = getString(R.string.citizen_card);
			} else if (mCardKind.equals("2")) {
				mCardType = getString(R.string.authentication_name_card);
			} else if (mCardKind.equals("7")) {
				mCardType = getString(R.string.real_name_health_card);
			}
		}
	}

	@Override
	public void onErrorResponseSupplemental() {
		super.onErrorResponseSupplemental();
		// Clearing the guard lets the check page open again after a failed request.
		mIsRequestUpgrade = false;
	}

	@Override
	protected Activity getActivity() {
		return this;
	}


	/**
	 * Cancels anything pending under mRequestTag so only one call is in flight, then maps the card
	 * kind to the server card type: "1" to "02", "2" to "03", "7" to "06", and any other kind
	 * falls back to "02".
	 */
	protected void lv2ToLv3OrLv3RealName(String verifyCode, String type) {
		if (requestQueue != null) {
			requestQueue.cancelAll(mRequestTag);
		}
		String funcode = "6212";
		String cardType = "02";
		if (mCardKind.equals("1")) {
			cardType = "02";
		} else if (mCardKind.equals("2")) {
			cardType = "03";
		} else if (mCardKind.equals("7")) {
			cardType = "06";
		}

		// With no explicit type, a stored certification flag of "2" turns the request into type
		// "2", so psnId becomes the stored netid; null with any other flag sends type null and an
		// empty psnId.
		if (type == null && StringUtil.isNotBlank(UserSaveDataGlobal.getCertificationFlag()) && UserSaveDataGlobal.getCertificationFlag().equals("2")) {
			type = "2";
		}
		String psnId = "";
		if (type != null) {
			psnId = UserSaveDataGlobal.getNetid();
		}
		// User fields come from UserSaveDataGlobal, while card number, transaction password and
		// mobile come from this page's fields, so those must be filled before this call.
		UpgradeToLv3Request lv2ToLv3Request = new UpgradeToLv3Request(funcode,
				psnId, UserSaveDataGlobal.getName(), UserSaveDataGlobal.getIdNo(), mCardNum, cardType,
				mTxnPwd, type, mMobile, verifyCode, UserSaveDataGlobal.getUserId());
		lv2ToLv3Request("https://app.citycard.example/web_app/AppServlet3_4", lv2ToLv3Request);
		showProcessDialog(getString(R.string.wait));
	}

	private void lv2ToLv3Request(String url, JSONObject jsonObject) {
		Type type = new TypeToken<UserLevelToLv3Response>() {
		}.getType();
		// Posts the JSON body and parses the reply into UserLevelToLv3Response through the Gson
		// type token; the first argument 1 is the value Volley uses for POST.
		CustomJsonRequest<UserLevelToLv3Response> request = new CustomJsonRequest<UserLevelToLv3Response>(
				1, url, jsonObject.toString(), null, null, type,
				new Response.Listener<UserLevelToLv3Response>() {

					@Override
					public void onResponse(UserLevelToLv3Response response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// 9000 clears and 9202 sets mIsSimplePwd; any other code only shows the
						// server message, because the block below runs for these two codes alone.
						if ("9000".equals(retCode)) {
							mIsSimplePwd = false;
						} else if ("9202".equals(retCode)) {
							mIsSimplePwd = true;
						} else {
							showToast(retMsg);
						}

						if ("9000".equals(retCode) || "9202".equals(retCode)) {
							// On 9202 the reserved-phone page opens with request 1004 unless its
							// static mIsOpened flag is set, and the flag is cleared so a later
							// 9000 reply is handled as a plain success.
							if (mIsSimplePwd) {
								if (!CheckReservedPhoneActivity.mIsOpened) {
									Intent intent = new Intent(BaseUpgradeUserLevelToLv3Activity.this,
											CheckReservedPhoneActivity.class);
									intent.putExtra(EXTRA_CARD_KIND, mCardKind);
									intent.putExtra(EXTRA_MOBILE, mMobile);
									intent.putExtra(EXTRA_CARD_NUM, mCardNum);
									intent.putExtra(EXTRA_IS_SIMPLE_PWD, mIsSimplePwd);
									intent.putExtra(EXTRA_NEED_TO_SHOW_CARD, false);
									intent.putExtra(EXTRA_TXN_PWD, mTxnPwd);
									intent.putExtra(EXTRA_NEED_TO_CHECK_PAY_PWD, mNeedToCheckPayPwd);
									startActivityForResult(intent, 1004);
								}
								mIsSimplePwd = false;
							}else {
								// On 9000 the returned psnId becomes the stored netid, the push
								// alias is registered with it, and the stored state marks a main
								// account and level 3 before the page decides how to leave.
								UserSaveDataGlobal.setNetid(response.getPsnId());
								setJPushAlias(BaseUpgradeUserLevelToLv3Activity.this, UserSaveDataGlobal.getNetid());
								UserSaveDataGlobal.setHasMainAccount("2");
								UserSaveDataGlobal.setUserLevel(3);
								// When a pay-password check was requested, a user without one goes
								// to SetPayPwdActivity with request 1005, which finishes this page
								// on return; a user who has one finishes here with RESULT_OK.
								if (!mIsSimplePwd && mNeedToCheckPayPwd){
									setResult(Activity.RESULT_OK);
									mIsBind = true;
									Boolean hasPayPwd = UserSaveDataGlobal.hasPayPwd();
									if (!hasPayPwd) {
										Intent intent = new Intent(BaseUpgradeUserLevelToLv3Activity.this, SetPayPwdActivity.class);
										startActivityForResult(intent, 1005);
									}else if(hasPayPwd){
										setResult(Activity.RESULT_OK);
										finish();
									}
								}else {
									mCardFlag = "1";
									setResult(Activity.RESULT_OK);
									finish();
								}
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 升级到lv3
	 */
	protected boolean upgradeToLv3() {
		// Null makes the dialog use the default real-name message resource.
		return upgradeToLv3(null);
	}

	/**
	 * 升级到lv3
	 */
	protected boolean upgradeToLv3(String realNameMessage) {
		// Returns false only when the stored level is at least 2 and the certification flag is
		// "2", meaning the user already counts as certified; every other branch starts a dialog, a
		// request or a card lookup and returns true. Callers read false as nothing left to do
		// here.
		boolean result = false;
		// Level 0 or 1 is offered the real-name page, launched with request 1 so onActivityResult
		// retries the upgrade when it returns OK.
		if (UserSaveDataGlobal.getUserLevel() <= 1) {
			//未进行实名认证
			if (StringUtil.isBlank(realNameMessage)) {
				String string = getString(R.string.real_name_message);
				showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), string, getString(R.string.go_for_certification)
						, getString(R.string.no_certification), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
						in.putExtra("userSystem", "0012");
						in.putExtra("activityType", 30);
						startActivityForResult(in, 1);
						showDlgObj.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDlgObj.dismiss();
					}
				});
			} else {
				showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), realNameMessage, getString(R.string.go_for_certification)
						, getString(R.string.no_certification), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getActivity(), RealNameAuthenticationActivity.class);
						in.putExtra("userSystem", "0012");
						in.putExtra("activityType", 30);
						startActivityForResult(in, 1);
						showDlgObj.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showDlgObj.dismiss();
					}
				});
			}
			showDlgObj.setCancelable(true);
		} else {
			if (UserSaveDataGlobal.getUserLevel() >= 2
					&& StringUtil.isNotBlank(UserSaveDataGlobal.getCertificationFlag())
					&& UserSaveDataGlobal.getCertificationFlag().equals("2")) {
				//已进行实名认证
				mIsRequestUpgrade = false;
				// Even on the false path, a required pay-password check sends users without one to
				// SetPayPwdActivity under request 1004, so its OK result goes through the same
				// closing logic as the check pages.
				if (mNeedToCheckPayPwd){
					Boolean hasPayPwd = UserSaveDataGlobal.hasPayPwd();
					if (!hasPayPwd) {
						Intent intent = new Intent(getActivity(), SetPayPwdActivity.class);
						startActivityForResult(intent, 1004);
						return result;
					}
				}
				return result;
			} else {
				// The cached main-account state picks the step: "2" only shows a notice, "0" asks
				// the server, "1" goes straight to the card lookup; any other value does nothing,
				// yet true is still returned.
				String netUserForSfzCheck = UserSaveDataGlobal.hasMainAccount();
				if (netUserForSfzCheck.equals("2")) {
					showDialog(getString(R.string.the_user_has_main_account), getString(R.string.explain_ok));
				} else if (netUserForSfzCheck.equals("0")) {
					//查询身份证状态
					checkHasMainAccount();
				} else if (netUserForSfzCheck.equals("1")) {
					getCard(false);
				}
			}
		}
		return true;
	}


	/**
	 * 查询身份证状态
	 */
	protected void checkHasMainAccount() {
		String funcode = "6313";
		// The stored ID number is the only user data sent; the reply handler caches the result so
		// a later upgradeToLv3 can skip this query.
		CheckHasMainAccountRequest checkHasMainAccountRequest = new CheckHasMainAccountRequest(funcode,
				UserSaveDataGlobal.getIdNo());
		checkHasMainAccountRequest("https://app.citycard.example/web_app/AppServlet3_4", checkHasMainAccountRequest);
		showProcessDialog(getString(R.string.wait));
	}

	private void checkHasMainAccountRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<UserLevelToLv3Response>() {
		}.getType();
		CustomJsonRequest<UserLevelToLv3Response> request = new CustomJsonRequest<UserLevelToLv3Response>(1, url, jsonObject.toString(), null, null, type, new Response.Listener<UserLevelToLv3Response>() {
			@Override
			public void onResponse(UserLevelToLv3Response response) {
				dismissProcessDialog();
				if (response == null) {
					showToast(getString(R.string.system_data_error));
					return;
				}
				String retCode = response.getRetCode();
				String retMsg = response.getRetMsg();
				// 9000 and 9206 both save the state; 9000 then shows the main-account notice, 9206
				// continues to the card lookup, and other codes stop with the server message.
				if ("9000".equals(retCode)) {
					UserSaveDataGlobal.setHasMainAccount("2");
					showDialog(getString(R.string.the_user_has_main_account), getString(R.string.explain_ok));
				} else if ("9206".equals(retCode)) {
					UserSaveDataGlobal.setHasMainAccount("1");
					getCard(false);
				} else {
					showToast(retMsg);
				}
			}
		}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	/**
	 * 获取卡信息
	 */
	protected void getCard(final boolean hasSimplePwd) {

		// Without a card number, an empty cached card list triggers a user info fetch whose
		// callback goes on to checkCardType only if cards exist by then; a non-empty list or a
		// preset number goes straight on.
		if (StringUtil.isBlank(mCardNum)) {
			mCardNum = "";
			if (UserSaveDataGlobal.getUserCardList() == null || UserSaveDataGlobal.getUserCardList().size() == 0) {
				getUserInfoRequestData(new OnUserInfoGetted() {
					@Override
					public void afterInfoGetted() {
						if (UserSaveDataGlobal.getUserCardList() != null && UserSaveDataGlobal.getUserCardList().size() > 0) {//卡列表不为空
							checkCardType(hasSimplePwd);
						}
					}
				});
			} else {
				checkCardType(hasSimplePwd);
			}
		} else {
			checkCardType(hasSimplePwd);
		}
	}

	//    获取卡类型
	private void checkCardType(boolean hasSimplePwd) {
		if (StringUtil.isBlank(mCardNum)) {
			// Takes the first card in list order whose type is "02", "03" or "06"; for types "01",
			// "06", "02" the "06" card wins because the loop stops at the first match.
			for (Card card : UserSaveDataGlobal.getUserCardList()) {
				String cardType = card.getCard_type();
				if ("02".equals(cardType)) {
					mCardNum = card.getCard_no();
					mCardType = cardType;
					break;
				} else if ("03".equals(cardType)) {
					mCardNum = card.getCard_no();
					mCardType = cardType;
					break;
				} else if ("06".equals(cardType)) {
					mCardNum = card.getCard_no();
					mCardType = cardType;
					break;
				}
			}
		}
		if (StringUtil.isBlank(mCardNum)) {
			// No matching card: the card-add page is offered under request 2, whose OK result
			// refetches user info.
			showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.tip), getString(R.string.balance_defore_add_card), getString(R.string.add_card_now)
					, getString(R.string.not_add_card), new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), PersonalCardAddActivity.class);
							intent.putExtra("activityType", 104);
							startActivityForResult(intent, 2);
							dismissShowDialog();
						}
					},
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dismissShowDialog();
						}
					}
			);
		} else {
			if (StringUtil.isNotBlank(mCardType) && StringUtil.isNotBlank(mCardType)) {
				// The card type is mapped back to a kind for getoUpgradePage: "02" to "1", "03" to
				// "2", "06" to "7"; other types leave mCardKind unchanged.
				if ("02".equals(mCardType) || "03".equals(mCardType)) {
					if ("02".equals(mCardType)) {
						mCardKind = "1";
					} else if ("03".equals(mCardType)) {
						mCardKind = "2";
					}
				} else if ("06".equals(mCardType)) {
					mCardKind = "7";
				}
			}
			getCardInfo(hasSimplePwd);
		}
	}


	//    获取储值卡信息
	private void getCardInfo(final boolean hasSimplePwd) {
		// A blank mobile is fetched with a card status query. Only status "0" continues, taking
		// both kind and mobile from the reply, and mIsRequestUpgrade keeps a repeated callback
		// from opening the check page twice.
		if (StringUtil.isBlank(mMobile)) {
			//查询卡状态,获取手机号
			setQueryCardInfoRequest(mCardNum, new BaseActivity.QueryCardInfo() {
				@Override
				public void getCardInfo(Object object) {
					QueryCardInfoResponse info = (QueryCardInfoResponse) object;
					String cardStat = info.getCardStat();
					dismissProcessDialog();
					if ("0".equals(cardStat)) {
						mCardKind = info.getCardkind();
						mMobile = info.getMobile();
						if (StringUtil.isBlank(mMobile)) {
							showToast(getString(R.string.mobile_is_has_error));
						} else {
							if (!mIsRequestUpgrade) {
								mIsRequestUpgrade = true;
								getoUpgradePage(hasSimplePwd);
							}
						}
					} else {
						showDlgObj.showAlertDialog(getResources().getString(R.string.card_states_is_wrong),
								getResources().getString(R.string.know));
					}
				}
			});
		} else {
			getoUpgradePage(hasSimplePwd);
		}
	}

	private void getoUpgradePage(boolean hasSimplePwd) {
		// Kinds "1" and "2" go to the transaction-password check and "7" to the reserved-phone
		// check, both under request 1004; any other kind opens nothing, and each page's static
		// mIsOpened flag prevents a second copy.
		if (mCardKind.equals("1") || mCardKind.equals("2")) {
			// 市民卡
			if (!CheckTradersPasswordActivity.mIsOpened) {
				Intent intent = new Intent(getActivity(), CheckTradersPasswordActivity.class);
				intent.putExtra(EXTRA_CARD_KIND, mCardKind);
				intent.putExtra(EXTRA_MOBILE, mMobile);
				intent.putExtra(EXTRA_CARD_NUM, mCardNum);
				intent.putExtra(EXTRA_IS_SIMPLE_PWD, hasSimplePwd);
				intent.putExtra(EXTRA_NEED_TO_SHOW_CARD, mNeedToShowCard);
				intent.putExtra(EXTRA_NEED_TO_CHECK_PAY_PWD, mNeedToCheckPayPwd);
				startActivityForResult(intent, 1004);
			}
		} else if (mCardKind.equals("7")) {
			//实名制健康卡
			if (!CheckReservedPhoneActivity.mIsOpened) {
				Intent intent = new Intent(getActivity(), CheckReservedPhoneActivity.class);
				intent.putExtra(EXTRA_CARD_KIND, mCardKind);
				intent.putExtra(EXTRA_MOBILE, mMobile);
				intent.putExtra(EXTRA_CARD_NUM, mCardNum);
				intent.putExtra(EXTRA_IS_SIMPLE_PWD, hasSimplePwd);
				intent.putExtra(EXTRA_NEED_TO_SHOW_CARD, mNeedToShowCard);
				intent.putExtra(EXTRA_NEED_TO_CHECK_PAY_PWD, mNeedToCheckPayPwd);
				startActivityForResult(intent, 1004);
			}
		}
	}


	/**
	 * 获取用户信息
	 */
	protected void getUserInfoRequestData(final OnUserInfoGetted onUserInfoGetted) {
		// Offline, only a toast is shown and the callback never runs.
		if (!NetworkCheck.isNetworkAvailable(getActivity())) {
			showToast(getString(R.string.network_has_disconnected));
			return;
		}
		UserInfoRequest userInfo = new UserInfoRequest();
		userInfoRequest("https://app.citycard.example/web_app/AppServlet3_4", userInfo, onUserInfoGetted);
		showProcessDialog(getString(R.string.wait));
	}

	private void userInfoRequest(String url, JSONObject jsonObject, final OnUserInfoGetted onUserInfoGetted) {
		Type type = new TypeToken<UserInfoResponse>() {
		}.getType();
		CustomJsonRequest<UserInfoResponse> request = new CustomJsonRequest<UserInfoResponse>(
				1, url, jsonObject.toString(), null, null, type,
				new Response.Listener<UserInfoResponse>() {

					@Override
					public void onResponse(UserInfoResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {
							// addCard records whether any card has type "02", "03" or "06"; the
							// list is cached before upgradeToLv3 because that path reads it.
							boolean addCard = false;
							List<Card> cards = response.getCards();
							if (cards!=null && cards.size()>0){
								for (Card card : cards) {
									String cardType = card.getCard_type();
									if ("02".equals(cardType) || "03".equals(cardType) || "06".equals(cardType)){
										addCard = true;
									}
								}
								UserSaveDataGlobal.setUserCardList(cards);
								// upgradeToLv3 runs with the flags stored before this reply, since
								// pwdSet, main-account and certification values are saved only
								// further down. The callback fires only when it returns false and
								// a usable card exists.
								if (!upgradeToLv3()){
									if (addCard){
										if (onUserInfoGetted != null){
											onUserInfoGetted.afterInfoGetted();
										}
									}
								}
								// Without a usable card, or with no cards at all, the add-card
								// choice is shown.
								if (!addCard){
									addCard();
								}
							}else {
								addCard();
							}
							// Each value is stored only when non-blank, so a reply that omits one
							// keeps the earlier cached value.
							if (StringUtil.isNotBlank(response.getPwdSet())){
								UserSaveDataGlobal.setHasPayPwd(response.getPwdSet());
							}
							if (StringUtil.isNotBlank(response.getNetUserForSfzCheck())){
								UserSaveDataGlobal.setHasMainAccount(response.getNetUserForSfzCheck());
							}
							if (StringUtil.isNotBlank(response.getCertificationFlag())){
								UserSaveDataGlobal.setCertificationFlag(response.getCertificationFlag());
							}
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);

		requestQueue.add(request);
	}

	/**
	 * Run after a user info reply, under the conditions set in userInfoRequest.
	 */
	public interface OnUserInfoGetted {
		void afterInfoGetted();
	}

	private void addCard() {
		// Same add-card choice as in checkCardType but without a separate title; the request 2
		// result is handled in onActivityResult.
		showInfoDialogConfirmOrCancelSetButtonText(getString(R.string.balance_defore_add_card), getString(R.string.add_card_now),
				getString(R.string.not_add_card), new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), PersonalCardAddActivity.class);
						intent.putExtra("activityType", 104);
						startActivityForResult(intent, 2);
						dismissShowDialog();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dismissShowDialog();
					}
				}
		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 (real-name page): on OK while getLoginState is false, the upgrade is retried,
		// and if it reports nothing left to do, the page closes with RESULT_OK.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (!UserSaveDataGlobal.getLoginState()) {
				if (!upgradeToLv3()){
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Request 2 (card added) refetches user info so the new card is cached; the empty
			// callback leaves further steps to the upgradeToLv3 call inside userInfoRequest.
			getUserInfoRequestData(new OnUserInfoGetted() {
				@Override
				public void afterInfoGetted() {

				}
			});
		} else if (requestCode == 1004) {
			// Any 1004 result reopens the guard. An OK result closes the page and forwards tapOut
			// when the child set it or mNeedToCloseThisPage is true; for example, OK with no data
			// gives RESULT_OK with tapOut false.
			mIsRequestUpgrade = false;
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				boolean isTapOut = false;
				if (data != null) {
					isTapOut = data.getBooleanExtra("tapOut", false);
				}
				if (isTapOut || mNeedToCloseThisPage) {
					intent.putExtra("tapOut", isTapOut);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		} else if (requestCode == 1005){
			// Request 1005 closes the page whatever the result; RESULT_OK was already set before
			// SetPayPwdActivity opened.
			finish();
		}
	}
}
