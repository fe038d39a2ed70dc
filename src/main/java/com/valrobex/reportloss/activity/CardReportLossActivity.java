/*
 * Lets the user report a lost card in one of two modes, picked with two tabs: by card number plus
 * a six-digit service password, or by an ID-card or mobile number. Text watchers enable the report
 * button only while the inputs of the active mode have plausible lengths. Pressing the button
 * either sends the request at once or first opens the login screen, and the flow picks up again in
 * onActivityResult according to the request code. Both network calls go through the shared request
 * queue, and both treat retCode "9000" as success.
 */
package com.valrobex.reportloss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.personalcenter.bean.Card;
import com.valrobex.reportloss.request.CardListQueryRequest;
import com.valrobex.reportloss.request.CardNumberReportLossRequest;
import com.valrobex.reportloss.response.CardListQueryResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 1.身份证挂失 2.市民卡挂失
 */
public class CardReportLossActivity extends BaseActivity {
	/** 功能标题 */
	private FrameLayout mFlTitle;
	private TextView mTvCardReportLoss, mTvCertificateReportLoss;
	private LinearLayout mLlCardReportLoss, mLlCertificateReportLoss,
			mLlDeleteTextCard, mLlDeleteTextPw, mLlDeleteTextIdCard;
	/**
	 * Shared by the card-number and password fields, and select also calls it directly, so it
	 * reads both fields again rather than trusting its arguments.
	 */
	private TextWatcher mCharTextWatcher;
	/** 0=卡片挂失，1=证件挂失 */
	private int mReportLossType = 0;
	/**
	 * Type code sent with the certificate query: 0 after the ID-card check passes, 1 after the
	 * mobile-number check passes, set in certificateReportLoss.
	 */
	private int mIdType = 0;
	/**
	 * Tab underline markers; select shows one and makes the other INVISIBLE, so the layout keeps
	 * its space.
	 */
	private View mVLeft, mVRight;
	/** 市民卡号 */
	private EditText mEtCitizenCard;
	/** 服务密码 */
	private DalreLiaEdit mEtServicePassword;
	/** 证件号码 */
	private EditText mEtIdNumber;
	private Button mBtnReportLoss;
	/**
	 * Watcher for the ID-number field, also called by select with an empty change to refresh the
	 * button.
	 */
	private ETTextChangedListener mIdNumberTextChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_report_loss);
		init();
		MobclickAgent.onEvent(getActivity(), UmengEventId.LOSS_UV);
	}

	/**
	 * Binds the views, starts in card mode with the card tab selected, and attaches the watchers
	 * that drive the report button.
	 */
	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		tvTitle.setText(R.string.citizen_card_report_loss);
		llTitleBack.setOnClickListener(this);
		mTvCardReportLoss = (TextView) findViewById(R.id.tv_card_report_loss);
		mTvCertificateReportLoss = (TextView) findViewById(R.id.tv_certificate_report_loss);
		mLlCardReportLoss = (LinearLayout) findViewById(R.id.ll_card_report_loss);
		mLlCardReportLoss = (LinearLayout) findViewById(R.id.ll_card_report_loss);
		mLlCertificateReportLoss = (LinearLayout) findViewById(R.id.ll_certificate_report_loss);
		mVLeft = findViewById(R.id.v_left);
		mVRight = findViewById(R.id.v_right);
		mTvCardReportLoss.setOnClickListener(this);
		mTvCertificateReportLoss.setOnClickListener(this);

		mTvCardReportLoss.setSelected(true);

		mLlDeleteTextCard = (LinearLayout) findViewById(R.id.ll_delete_text_card);
		mLlDeleteTextCard.setOnClickListener(this);
		mLlDeleteTextPw = (LinearLayout) findViewById(R.id.ll_delete_text_pw);
		mLlDeleteTextPw.setOnClickListener(this);
		mLlDeleteTextIdCard = (LinearLayout) findViewById(R.id.ll_delete_text_id_card);
		mLlDeleteTextIdCard.setOnClickListener(this);
		mEtCitizenCard = (EditText) findViewById(R.id.et_citizen_card);
		mEtServicePassword = (DalreLiaEdit) findViewById(R.id.et_service_password);
		mEtIdNumber = (EditText) findViewById(R.id.et_id_number);
		ImageView ivCard = (ImageView) findViewById(R.id.iv_card);
		ImageView ivHint = (ImageView) findViewById(R.id.iv_hint);
		mBtnReportLoss = (Button) findViewById(R.id.btn_report_loss);
		// Starts disabled; only the watchers, through setSelectedState, turn it on.
		mBtnReportLoss.setEnabled(false);
		mBtnReportLoss.setOnClickListener(this);
		ivCard.setOnClickListener(this);
		ivHint.setOnClickListener(this);
		mCharTextWatcher = new ETTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				// Each clear icon is visible only while its own field has text.
				mLlDeleteTextCard
						.setVisibility(mEtCitizenCard.getText().length() > 0? View.VISIBLE
								:View.GONE );
				mLlDeleteTextPw
						.setVisibility(mEtServicePassword.getText().length() > 0? View.VISIBLE
								:View.GONE);
				
				// The card number must be 9 to 12 characters and the password at least 6; for
				// example, a 10-character number with 6 digits enables the button, while a
				// 13-character number does not.
				boolean iCitizenCard = mEtCitizenCard.getText().length() > 8 && mEtCitizenCard.getText().length() < 13;
				boolean iServicePassword = mEtServicePassword.getText().length() > 5;
				if (iCitizenCard && iServicePassword) {
					setSelectedState(true);
				} else {
					setSelectedState(false);
				}
			}
		};
		mEtCitizenCard.addTextChangedListener(mCharTextWatcher);
		mEtServicePassword.addTextChangedListener(mCharTextWatcher);
		mIdNumberTextChanged = new ETTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				mLlDeleteTextIdCard
						.setVisibility(mEtIdNumber.getText().length() > 0 ? View.VISIBLE
								:View.GONE);
				// Only a length of more than 10 characters is checked here; the real ID-card or
				// mobile-number check runs on press, in certificateReportLoss.
				boolean iContacts = mEtIdNumber.getText().length() > 10;
				if (iContacts) {
					setSelectedState(true);
				} else {
					setSelectedState(false);
				}
			}
		};
		mEtIdNumber.addTextChangedListener(mIdNumberTextChanged);
		// Long press is blocked on the password field.
		mEtServicePassword.setLongClickable(false);
		mEtServicePassword.setClip(false);
		// The password widget is configured fully before initDalreLiaKeyBoard, which is called
		// last.
		mEtServicePassword.setCipherKey("01010101010101010101010101010101");
		mEtServicePassword.setWatchOutside(true);
		mEtServicePassword.setButtonPressAnim(true);
		mEtServicePassword.useNumberPad(true);
		mEtServicePassword.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
		// A maximum of 6 together with the watcher's more-than-5 rule means the button enables
		// only at exactly six digits.
		mEtServicePassword.setMaxLength(6);
		mEtServicePassword.setInputRegex("[0-9]");
		mEtServicePassword.initDalreLiaKeyBoard();
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:// 返回
			finish();
			break;
		case R.id.tv_card_report_loss:// 卡片挂失
			select(0);
			break;
		case R.id.tv_certificate_report_loss:// 证件挂失
			select(1);
			break;
		case R.id.ll_delete_text_card:// 删除卡号内容
			mEtCitizenCard.setText("");
			break;
		// Card picker: a logged-in user with level above 1 goes straight to the list. A lower
		// level is refreshed through getUserBaseInfo and checked again. A user who is not logged
		// in logs in first and resumes under code 18.
		case R.id.iv_card:
			if (UserSaveDataGlobal.getLoginState()) {
				if (UserSaveDataGlobal.getUserLevel() > 1 ) {
					getCardsToList();				
				} else {
					getUserBaseInfo(new OnUserLevelGetListener() {
						
						@Override
						public void getLevelSuccess() {
							if (UserSaveDataGlobal.getUserLevel() > 1 ) {
								getCardsToList();				
							} else {
								showToast("您当前暂未绑定过卡");
							}
						}
					});
				}
			} else {
				Intent intent = new Intent(getActivity(),
						CitizenCardLoginActivity.class);
				intent.putExtra("userSystem", "0014");
				startActivityForResult(intent, 18);
			}
			
			break;
		case R.id.ll_delete_text_pw:// 删除服务密码内容
			mEtServicePassword.clear();
			break;
		case R.id.iv_hint:// 帮助
			showDlgObj.showAlertDialog(
					getResources().getString(R.string.service_password_hint),
					getResources().getString(R.string.know));
			break;
		case R.id.ll_delete_text_id_card:// 删除证件号码内容
			mEtIdNumber.setText("");
			break;
		case R.id.btn_report_loss:// 挂失
			// Only card mode logs the loss-count analytics event.
			if (mReportLossType == 0) {
				cardReportLoss();
				MobclickAgent.onEvent(getActivity(), UmengEventId.LOSS_COUNT);		
			} else {
				certificateReportLoss();				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Switches the tab highlight, the underline, the visible panel and the button label. It then
	 * reruns that mode's watcher, so the button state reflects the fields of the panel now shown
	 * and not the previous one.
	 */
	private void select(int state) {
		if (state == 0) {
			mTvCardReportLoss.setSelected(true);
			mTvCertificateReportLoss.setSelected(false);
			mVRight.setVisibility(View.INVISIBLE);
			mVLeft.setVisibility(View.VISIBLE);
			mLlCardReportLoss.setVisibility(View.VISIBLE);
			mLlCertificateReportLoss.setVisibility(View.GONE);
			mBtnReportLoss.setText(R.string.repor_loss);
			mCharTextWatcher.onTextChanged("", 0, 0, 0);//监听更改按钮颜色
			MobclickAgent.onEvent(getActivity(), UmengEventId.LOSS_CARD_COUNT);	
		} else {
			mTvCardReportLoss.setSelected(false);
			mTvCertificateReportLoss.setSelected(true);
			mVLeft.setVisibility(View.INVISIBLE);
			mVRight.setVisibility(View.VISIBLE);
			mLlCardReportLoss.setVisibility(View.GONE);
			mLlCertificateReportLoss.setVisibility(View.VISIBLE);
			mBtnReportLoss.setText(R.string.next_step);
			mIdNumberTextChanged.onTextChanged("", 0, 0, 0);//监听更改按钮颜色
			MobclickAgent.onEvent(getActivity(), UmengEventId.LOSS_CERTIFICATE_COUNT);	
		}
		// Set last; onClick and the card-list response read it to choose the flow.
		this.mReportLossType = state;
	}

	/**
	 * Keeps the button's selected look and its enabled state in step.
	 */
	private void setSelectedState(boolean iSelected) {
		mBtnReportLoss.setSelected(iSelected);
		mBtnReportLoss.setEnabled(iSelected);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 16, 17 and 18 each resume only if login really succeeded; backing out of the login
		// screen leaves the form as it was.
		if (requestCode == 16) {// 卡片挂失登录
			if (UserSaveDataGlobal.getLoginState()) {
				getDataSendRequest();
			}
		} else if(requestCode == 17) {//证件挂失登录
			if (UserSaveDataGlobal.getLoginState()) {
				getDataSendCardListQueryRequest();
			}
		} else if (requestCode == 18) {// 选卡登录
			if (UserSaveDataGlobal.getLoginState()) {
				if (UserSaveDataGlobal.getUserLevel() > 1 ) {
					getCardsToList();				
				} else {
					showToast("您当前暂未绑定过卡");
				}
			}			
		} else if (requestCode == 19) {// 选卡返回
			// data is null when MyCardActivity is left by back without confirming, so the card
			// field is left untouched.
			if (data != null) {
				String card = data.getStringExtra("card");
				mEtCitizenCard.setText(card);
			}
		}
	}

	/**
	 * Accepts only lengths 9 or 12, which is stricter than the watcher's 9 to 12 range: an
	 * 11-character number enables the button but gets the nonstandard-number toast. After the user
	 * confirms, it sends function code 2012 with the number and the password widget's output.
	 */
	private void getDataSendRequest() {
		final String cardnumber = mEtCitizenCard.getText().toString();
		final String servicePwd = mEtServicePassword.getOutput1();
		if (cardnumber.length() == 9 || cardnumber.length() == 12) {
			showDlgObj.showInfoDialogConfirmOrCancelSetButtonText(
					getString(R.string.tip),
					getString(R.string.loss_confirm_tips),
					getString(R.string.confirm_loss),
					getString(R.string.cancel_loss), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDlgObj.dismiss();
							CardNumberReportLossRequest request = new CardNumberReportLossRequest(
									"2012", cardnumber, servicePwd);
							cardNumberReportLossRequest("https://mobapp.example/web_app/AppServlet3_4",
									request);
							// The wait dialog opens after queueing and is dismissed in the
							// response listener.
							showProcessDialog(getString(R.string.wait));
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showDlgObj.dismiss();
						}
					});
		} else {
			showToast(getString(R.string.input_card_number_no_standard));
		}
	}

	/**
	 * Posts the JSON body and parses the reply into CommonResponse through the TypeToken. On
	 * "9000" it shows a success alert whose button closes this screen; any other code toasts the
	 * server's message. A null response is reported as a data error.
	 */
	private void cardNumberReportLossRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> request = new CustomJsonRequest<CommonResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<CommonResponse>() {

					@Override
					public void onResponse(CommonResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							final String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								showAlertConfirm2(
										getString(R.string.hint_report_loss_success),
										new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												finish();
											}
										});
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
	
	/**
	 * A logged-in user goes straight to the confirm dialog; otherwise login starts under code 16
	 * and getDataSendRequest runs after it.
	 */
	private void cardReportLoss() {
		if (UserSaveDataGlobal.getLoginState()) {
			getDataSendRequest();
		} else {
			Intent intent = new Intent(this,
					CitizenCardLoginActivity.class);
			intent.putExtra("userSystem", "0014");
			startActivityForResult(intent, 16);
		}
	}
	/**
	 * Both checks run in order, so an input that passes both ends with mIdType 1; at least one
	 * must pass to continue. Otherwise the user gets the nonstandard-certificate toast and nothing
	 * is sent.
	 */
	private void certificateReportLoss() {
		boolean iLegal = false;
		if (StringUtil.isIdCardNumber(mEtIdNumber.getText().toString())) {
			iLegal = true;
			mIdType = 0;
		}
		if (StringUtil.isMobileNumber(mEtIdNumber.getText().toString())) {
			iLegal = true;
			mIdType = 1;
		} 
		if (iLegal) {
			if (UserSaveDataGlobal.getLoginState()) {
				getDataSendCardListQueryRequest();
			} else {
				Intent intent = new Intent(this,
						CitizenCardLoginActivity.class);
				intent.putExtra("userSystem", "0014");
				startActivityForResult(intent, 17);
			}
		} else {
			showToast(getString(R.string.input_certificate_number_no_standard));
		}
	}

	/**
	 * Joins the saved card numbers whose type is not "01" into a comma list. For example, card A
	 * of type "02" and card B of type "01" give "A,", which is trimmed to "A" and passed to
	 * MyCardActivity under code 19.
	 */
	private void getCardsToList() {
		String carnumber = "";
		List<Card> cards = UserSaveDataGlobal.getUserCardList();
		if (cards != null && cards.size() > 0) {
			for (int i = 0; i < cards.size(); i++) {
				if (!"01".equals(cards.get(i).getCard_type())) {					
				carnumber = carnumber + cards.get(i).getCard_no() + ",";
				}
			}
		}
		// An empty string means no card qualified, and the substring below needs at least one
		// character.
		if (carnumber.length() > 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyCardActivity.class);
			intent.putExtra("carnumber",
					carnumber.substring(0, carnumber.length() - 1));
			startActivityForResult(intent, 19);
		} else {
			showToast(getString(R.string.no_loss_card));
		}
	}

	/**
	 * Sends query code 2006 with mIdType as text and the entered number. Both callers reach this
	 * only after certificateReportLoss has set mIdType: directly, or through the login started
	 * with code 17.
	 */
	private void getDataSendCardListQueryRequest() {

		final String funCode = "2006";
		String idType = mIdType + "";
		String idNumber = mEtIdNumber.getText().toString();
		LogUtil.d("mIdType=" + mIdType);
		LogUtil.d("mIdNumber=" + idNumber);

		CardListQueryRequest request = new CardListQueryRequest(funCode,
				idType, idNumber);
		cardListQueryRequest("https://mobapp.example/web_app/AppServlet3_4", request);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * On "9000" with a non-empty carnumber it opens SelectCardActivity, but only if the screen is
	 * still in certificate mode. A null or empty carnumber gets the no-card toast, and any other
	 * code toasts the server message.
	 */
	private void cardListQueryRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CardListQueryResponse>() {
		}.getType();
		CustomJsonRequest<CardListQueryResponse> request = new CustomJsonRequest<CardListQueryResponse>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type, new Response.Listener<CardListQueryResponse>() {
					@Override
					public void onResponse(CardListQueryResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							if ("9000".equals(retCode)) {
								String carnumber = response.getCarnumber();
								if (carnumber == null || carnumber.equals("")) {
									showToast(getString(R.string.no_loss_card));
								} else {									
									Intent intent = new Intent();
									// The user may have switched tabs while the query was running;
									// in card mode the result is dropped.
									if (mReportLossType == 1) {
										intent.putExtra("carnumber", carnumber);
										intent.setClass(getActivity(),
												SelectCardActivity.class);
										startActivity(intent);
									}
								}
							} else {
								showToast(retMsg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

}
