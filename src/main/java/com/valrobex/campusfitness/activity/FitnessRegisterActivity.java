/*
 * Lets a user register for campus fitness at a chosen school and venue. onCreate reads the stored
 * profile and the school picks passed in the launching intent, builds the form, then fetches the
 * saved phone and address (function code 62) to fill it in. The confirm button is enabled only
 * while the watcher sees an 11-character phone and an address of 1 to 60 characters. Pressing it
 * validates the form, sends users at level 1 or below to real-name authentication, and otherwise
 * sends a register request (code 20). When a registered user has check state "1", an unregister
 * request (code 21) goes first, and its success callback sends the register request; the school
 * codes and committed-school strings are fields shared by onCreate, onActivityResult and the
 * request builders.
 */
package com.valrobex.campusfitness.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.campusfitness.request.FitnessRegisterInfoRequest;
import com.valrobex.campusfitness.request.FitnessRegisterRequest;
import com.valrobex.campusfitness.request.RegisterStateOrUnregisterRequest;
import com.valrobex.campusfitness.response.FitnessRegisterInfoResponse;
import com.valrobex.campusfitness.response.FitnessRegisterResponse;
import com.valrobex.campusfitness.response.FitnessUnregisterResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.activity.RealNameAuthenticationActivity;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FitnessRegisterActivity extends BaseActivity implements View.OnClickListener {

	private static final String FILE_CAMPUS_USER_AGREEMENT = "campus_user_agreement.txt";

	/**
	 * 学校名称
	 */
	private TextView mTvSchoolName;
	/** 本人住址 */
	private EditText mEtHomeAddress;
	/** 姓名 */
	private TextView mTvName;
	/** 手机号码 */
	private EditText mEtMobileNo;
	/** 学校选择 */
	private LinearLayout mLlytSelectSchool;
	/** 用户协议 */
	private TextView mTvUserAgreement;
	/** 用户协议是否同意 */
	private CheckBox mCbSelect;
	/** 确认按钮 */
	private Button mBtnCertain;

	/** 市民卡号 */
	private String mStrCardNo;

	/** 姓名 */
	private String mStrName;
	/** 手机号码 */
	private String mStrMobileNo;
	/** 本人住址 */
	private String mStrHomeAddress;
	/** 学校选择 */
	private String mStrSchool;

	// 已登记
	private boolean bIsRegistered = false;
	/**
	 * True when the current pick equals all four committed school values. Together with
	 * bIsRegistered, it blocks a resubmission and shows the already-registered dialog instead.
	 */
	private boolean bIsRegisteredSchool = false;

	// 已登记选择的学校信息
	private String mCheckState = null;
	/**
	 * The school and venue the user is already registered with, read once from the intent and
	 * compared against each later pick.
	 */
	private String mCommittedXxCode;
	private String mCommittedXxName;
	private String mCommittedCsCode;
	private String mCommittedCsName;

	/** 学校选择查询条件 */
	private String mXxCode;
	/**
	 * mXxCode and mCsCode go into the register request body; mCsName takes part only in the
	 * committed-school comparison in onCreate.
	 */
	private String mCsCode;
	private String mCsName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitness_register);

		mStrName = UserSaveDataGlobal.getName();
		mStrMobileNo = UserSaveDataGlobal.getMobile();
		// Defaults to an empty string when no mobile is stored, so the field shows blank rather
		// than a missing value.
		if(mStrMobileNo == null){
			mStrMobileNo = "";
		}

		Intent intent = getIntent();
		// 己选学校
		mXxCode = intent.getStringExtra("xxCode");
		mStrSchool = intent.getStringExtra("xxName");
		mCsCode = intent.getStringExtra("csCode");
		mCsName = intent.getStringExtra("csName");

		// 已登记的学校
		mCommittedXxCode = intent.getStringExtra("committedXxCode");
		mCommittedXxName = intent.getStringExtra("committedXxName");
		mCommittedCsCode = intent.getStringExtra("committedCsCode");
		mCommittedCsName = intent.getStringExtra("committedCsName");

		// 已登记
		bIsRegistered = intent.getBooleanExtra("isRegistered", false);
		mCheckState = intent.getStringExtra("checkState");
		// The pick is compared with the committed school only when all four intent extras are
		// present; otherwise bIsRegisteredSchool keeps its false default.
		if (mXxCode != null && mStrSchool != null && mCsCode != null && mCsName != null) {
			if (mXxCode.equals(mCommittedXxCode) && mStrSchool.equals(mCommittedXxName)
					&& mCsCode.equals(mCommittedCsCode) && mCsName.equals(mCommittedCsName)) {
				// A pick identical to the registered school is blanked, so the school label starts
				// empty and checkValid rejects submission until another school is chosen.
				bIsRegisteredSchool = true;
                mXxCode = "";
                mStrSchool = "";
                mCsCode = "";
                mCsName = "";
			} else {
				bIsRegisteredSchool = false;
			}
		}

		mStrCardNo = UserSaveDataGlobal.getUserCitizenCardNo();

		// initView must run before initData and the info request, because both write into the
		// views it looks up.
		initView();
		initData();

		setFitnessRegisterInfoRequest();
	}

	private void initView() {
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.fitness_register));
		LinearLayout llTitleBack = (LinearLayout)findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		// 学校选择
		mLlytSelectSchool = (LinearLayout) findViewById(R.id.llyt_select_school);
		// 学校
		mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
		// 姓名
		mTvName = (TextView) findViewById(R.id.tv_name);
		// 手机号

		mEtMobileNo = (EditText) findViewById(R.id.et_mobile_no);
		// The only place the mobile field is filled from code; initData sets name, school and
		// address but not the mobile.
		mEtMobileNo.setText(mStrMobileNo);

		// 住址
		mEtHomeAddress = (EditText) findViewById(R.id.et_address);

		// 监听输入变化以更新确认按钮状态
		CharTextWatcher charTextWatcher = new CharTextWatcher();

		// One shared watcher, so an edit in either field re-evaluates both conditions for the
		// confirm button.
		mEtMobileNo.addTextChangedListener(charTextWatcher);
		mEtHomeAddress.addTextChangedListener(charTextWatcher);

		// 用户协议
		mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);

		if (mStrSchool != null) {
			mTvSchoolName.setText(mStrSchool);
		}
		mLlytSelectSchool.setOnClickListener(this);
		mTvUserAgreement.setOnClickListener(this);

		// 用户协议是否同意
		mCbSelect = (CheckBox) findViewById(R.id.cb_select);
		// 确认按钮
		mBtnCertain = (Button) findViewById(R.id.btn_certain);

		// 确认按钮状态
		setSelectedState(false);

		mBtnCertain.setOnClickListener(this);
	}

	private void initData() {
		// Each field is written only when its value is non-blank, so a blank value from the server
		// leaves the current text in place.
		if (StringUtil.isNotBlank(mStrName)) // 初始化姓名
			mTvName.setText(mStrName);

		if (StringUtil.isNotBlank(mStrSchool)) // 初始化学校
			mTvSchoolName.setText(mStrSchool);

		if (StringUtil.isNotBlank(mStrHomeAddress)) // 初始化地址
			mEtHomeAddress.setText(mStrHomeAddress);
	}

	/**
	 * Queries the registration info for the stored card with function code 62. The wait dialog
	 * shown here is dismissed by the response callback.
	 */
	private void setFitnessRegisterInfoRequest() {
		String funCode = "62";
		String cardNo = UserSaveDataGlobal.getUserCitizenCardNo();
		FitnessRegisterInfoRequest request = new FitnessRegisterInfoRequest(funCode, cardNo);
        getFitnessRegisterInfoRequest("https://mobapp.citycard.example/web_app/QmjsServlet", request);
		showProcessDialog(getString(R.string.wait));
	}

    private void getFitnessRegisterInfoRequest(String url, JSONObject jsonObject) {
        // The TypeToken captures the generic type so CustomJsonRequest can parse the JSON body
        // into FitnessRegisterInfoResponse.
        Type type = new TypeToken<FitnessRegisterInfoResponse>() {
        }.getType();

        // 1 = POST
        CustomJsonRequest<FitnessRegisterInfoResponse> request = new CustomJsonRequest<FitnessRegisterInfoResponse>(1, url, jsonObject.toString(), type, new Response.Listener<FitnessRegisterInfoResponse>() {
            @Override
            public void onResponse(FitnessRegisterInfoResponse response) {

                // Both dialogs are closed before the response is handled, so even a null response
                // clears the wait dialog; transport failures go to the shared errorListener
                // instead.
                dismissProcessDialog();
                dismissShowDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetcode();
                    String retMsg = response.getRetmsg();

                    // The server's phone and address replace the local values, and initData then
                    // shows the address if it is non-blank, whatever the return code.
                    mStrMobileNo = response.getPhone();
                    mStrHomeAddress = response.getAdress();

                    initData();

                    if ("9000".equals(retCode)) {

                    }
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.ll_title_back: {
			finish();
			break;
		}
		case R.id.llyt_select_school: {
			// 校园健身 - 学校选择
			Intent intent = new Intent(this, FitnessSitesActivity.class);
			intent.putExtra("toSelect", true);
			// Request code 18 is matched in onActivityResult, together with result code 10003, to
			// read the picked school.
			startActivityForResult(intent, 18);
			break;
		}
		case R.id.tv_user_agreement: {
			// 校园健身 - 用户协议
			Intent intentRegister = new Intent();
			intentRegister.setClass(getApplicationContext(), WebviewActivity.class);
			intentRegister.putExtra("contents", "https://weixin.citycard.example/weixin/qmjsxy.html");
			intentRegister.putExtra("title", getString(R.string.fitness_user_agreement));
			startActivity(intentRegister);

			break;
		}
		case R.id.btn_certain: {
			// The on-screen values are copied into fields because the unregister callback later
			// reads mStrName, mStrMobileNo and mStrHomeAddress when it chains the register call.
			mStrSchool = mTvSchoolName.getText().toString();
			mStrMobileNo = mEtMobileNo.getText().toString();
			mStrHomeAddress = mEtHomeAddress.getText().toString();

			// 数据校验
			boolean bResult = checkValid(mStrSchool, mStrName, mStrMobileNo, mStrHomeAddress);
			if (bResult) {

				// 判断用户是否实名登记
				if (UserSaveDataGlobal.getUserLevel() > 1) {

					// An existing registration at this same school stops here with a notice
					// instead of sending a duplicate request.
					if(bIsRegistered && bIsRegisteredSchool){
						showDlgObj.showAlertConfirm2(getString(R.string.already_registered_hint), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showDlgObj.dismiss();
							}
						});
					}else {
						if (!NetworkCheck.isNetworkAvailable(getActivity())) { // 判断网络是否连接上
							showToast(getString(R.string.network_has_disconnected));
						} else {
							// isNeedUnRegister is true for a registered user whose check state is
							// "1"; the unregister callback then sends the register request.
							if (isNeedUnRegister()) { // 如果学校已登记，学校信息被修改，先取消原登记学校
								setUnRegisterRequest();
							} else { // 提交
								setRegisterRequest(mStrName, mStrMobileNo, mStrHomeAddress);
								showProcessDialog(getString(R.string.wait));
							}
						}
					}
				} else {
					// 实名认证页面
					Intent intentRigist = new Intent(getActivity(), RealNameAuthenticationActivity.class);
					intentRigist.putExtra("activityType", 16);
					// Request code 16 with result code 101 resumes the same submission path in
					// onActivityResult once authentication succeeds.
					startActivityForResult(intentRigist, 16);
				}
			}
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String schoolName = "";
		Bundle extras = null;
		if (data != null) {
			extras = data.getExtras();
		}

		// Result 10003 from request 18 carries the pick in the extras xxName, xxCode, csCode and
		// csName.
		if (requestCode == 18 && resultCode == 10003) {
			// 校园健身选择学校
			if (extras != null) {

				schoolName = extras.getString("xxName");
				String xxCode = extras.getString("xxCode");
				String csCode = extras.getString("csCode");
				String csName = extras.getString("csName");

				// 已登记学校与当前学校相同
				if (xxCode.equals(mCommittedXxCode) && schoolName.equals(mCommittedXxName)
						&& csCode.equals(mCommittedCsCode) && csName.equals(mCommittedCsName)) {
					// A pick equal to the committed school only sets the flag, so a registered
					// user submitting it gets the already-registered notice.
					bIsRegisteredSchool = true;
				} else {
					// For a different pick these become the codes sent by the register request.
					// bIsRegisteredSchool is cleared.
					bIsRegisteredSchool = false;
					mXxCode = xxCode;
					mCsCode = csCode;
					mCsName = csName;
				}
			}
			// Falls back to an empty label when the extras are absent or carry no school name.
			if (schoolName == null)
				schoolName = "";
			// 设置选择的学校
			mTvSchoolName.setText(schoolName);
		}else if(requestCode == 16 && resultCode == 101){
			// 判断用户是否已经登记学校
			if (bIsRegistered && bIsRegisteredSchool) {
				showDlgObj.showAlertConfirm2(getString(R.string.already_registered_hint), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDlgObj.dismiss();
					}
				});
			} else {

				// Repeats the confirm button's submit path using the values captured when it was
				// pressed, since checkValid already passed before authentication was launched.
				if (!NetworkCheck.isNetworkAvailable(getActivity())) { // 判断网络是否连接上
					showToast(getString(R.string.network_has_disconnected));
				} else {
					if (isNeedUnRegister()) { // 如果学校已登记，学校信息被修改，先取消原登记学校
						setUnRegisterRequest();
					} else { // 提交
						setRegisterRequest(mStrName, mStrMobileNo, mStrHomeAddress);
						showProcessDialog(getString(R.string.wait));
					}
				}
			}
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Checks run in a fixed order, and only the first failure is shown in a dialog. Example: a
	 * valid 11-digit phone with an empty address reports the address message and returns false.
	 * The name comes from the stored profile, not from the form, and the agreement checkbox is
	 * checked last.
	 */
	private boolean checkValid(String school, String name, String mobileNo, String address) {
		boolean rs = false;
		if (StringUtil.isBlank(school)) {
			showDlgObj.showAlertDialog("学校不能为空",getString(R.string.ok));
		}else if (StringUtil.isBlank(name)) {
		    showDlgObj.showAlertDialog("姓名不能为空",getString(R.string.ok));
		} else if (StringUtil.isBlank(mobileNo)) {
			showDlgObj.showAlertDialog("手机号码不能为空",getString(R.string.ok));
		} else if (StringUtil.isNotBlank(mobileNo) && !StringUtil.checkMobilePhone(mobileNo)) {
			showDlgObj.showAlertDialog("手机号码不正确，请重新输入",getString(R.string.ok));
		} else if (StringUtil.isBlank(address)) {
			showDlgObj.showAlertDialog("地址不能为空",getString(R.string.ok));
		} else if (!mCbSelect.isChecked()) {
			showDlgObj.showAlertDialog("请同意《校园健身用户协议》",getString(R.string.ok));
		} else {
			rs = true;
		}
		return rs;
	}

	private boolean isNeedUnRegister() {
		// Needs both the check state "1" from the intent and bIsRegistered; a null check state
		// gives false.
		return "1".equals(mCheckState) && bIsRegistered ? true : false;
	}

	/**
	 * Builds the register body with function code 20, the stored card number and smid, the form
	 * values and the picked mXxCode and mCsCode. tradeNum is the current time in milliseconds
	 * followed by a random digit string from StringUtil.
	 */
	private void setRegisterRequest(String name, String mobileNo, String address) {
		String funcode = "20";
		String cardNo = UserSaveDataGlobal.getUserCitizenCardNo();
		String smid = UserSaveDataGlobal.getSmid();
		String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();

		FitnessRegisterRequest request = new FitnessRegisterRequest(funcode, cardNo, name, mobileNo, address,
				mXxCode, mCsCode, tradeNum, smid);
        RegisterRequest("https://mobapp.citycard.example/web_app/QmjsServlet", request);
	}

	/**
	 * The unregister body carries only function code 21, the card number, a tradeNum built the
	 * same way as for registration, and smid; it has no school data.
	 */
	private void setUnRegisterRequest() {
		String funcode = "21";
		String cardNo = UserSaveDataGlobal.getUserCitizenCardNo();
		String smid = UserSaveDataGlobal.getSmid();
		String tradeNum = System.currentTimeMillis() + StringUtil.getRandomIntStr();

		RegisterStateOrUnregisterRequest request = new RegisterStateOrUnregisterRequest(funcode, cardNo, tradeNum, smid);
        UnregisterRequest("https://mobapp.citycard.example/web_app/QmjsServlet", request);
		showProcessDialog("正在为您取消原登记学校");
	}

	private void UnregisterRequest(String url, JSONObject jsonObject) {

        Type type = new TypeToken<FitnessUnregisterResponse>() {
        }.getType();

        CustomJsonRequest<FitnessUnregisterResponse> request = new CustomJsonRequest<FitnessUnregisterResponse>(1, url, jsonObject.toString(), type, new Response.Listener<FitnessUnregisterResponse>() {
            @Override
            public void onResponse(FitnessUnregisterResponse response) {

                dismissProcessDialog();
                dismissShowDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetcode();
                    String retMsg = response.getRetmsg();

                    // On success the register request is queued at once, a new wait dialog
                    // replaces the dismissed one, and the typed address is saved to preferences.
                    if ("9000".equals(retCode)) {

                        // 取消原学校登记后直接请求登记接口
                        setRegisterRequest(mStrName, mStrMobileNo, mStrHomeAddress);

                        showProcessDialog("原登记学校已取消，正在为您登记新学校");

                        // 保存登记住址
                        UserSaveDataGlobal.setFitnessRegisteredHomeAddress(mEtHomeAddress.getText().toString());

                    } else {
                        if (retMsg == null || "".equals(retMsg)) {
                            showDlgObj.showAlertDialog(getString(R.string.connection_error),getString(R.string.ok));
                        } else {
                            showDlgObj.showAlertDialog(retMsg,getString(R.string.ok));
                        }
                        dismissProcessDialog();
                    }
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
	}

	private void RegisterRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<FitnessRegisterResponse>() {
        }.getType();

        CustomJsonRequest<FitnessRegisterResponse> request = new CustomJsonRequest<>(1, url, jsonObject.toString(),null, null, type, new Response.Listener<FitnessRegisterResponse>() {
            @Override
            public void onResponse(FitnessRegisterResponse response) {

                dismissProcessDialog();
                dismissShowDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetcode();
                    String retMsg = response.getRetmsg();

                    // On success, a confirm dialog's button returns to CampusFitnessActivity
                    // through toActivityClearTop and closes this screen. The address is saved to
                    // preferences right away, before the dialog is tapped.
                    if ("9000".equals(retCode)) {
                        showDlgObj.showAlertConfirm2(getString(R.string.wait_for_check_result), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 退出
                                dismissShowDialog();
                                toActivityClearTop(CampusFitnessActivity.class);
                                finish();
                            }
                        });

                        // 保存登记住址
                        UserSaveDataGlobal.setFitnessRegisteredHomeAddress(mEtHomeAddress.getText().toString());

                    } else {
                        if (retMsg == null || "".equals(retMsg)) {
                            showDlgObj.showAlertDialog(getString(R.string.connection_error),getString(R.string.ok));
                        } else {
                            showDlgObj.showAlertDialog(retMsg,getString(R.string.ok));
                        }
                    }
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
	}

	/**
	 * Recomputes the button state on every change from the current content of both fields rather
	 * than from the callback arguments, which is why one instance can serve both listeners.
	 */
	class CharTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {

			// 手机号码
			boolean bMobileNo = mEtMobileNo.getText().length() == 11 ? true : false;
			// 地址
			boolean bAddress = mEtHomeAddress.getText().length() > 0 && mEtHomeAddress.getText().length() < 61 ? true
					: false;
			// Example: a phone of 11 characters with an address of 60 gives true, while an address
			// of 61 characters or an empty one gives false. Only length is tested here; checkValid
			// tests the phone format on submit.
			boolean isBtnEnable = bMobileNo && bAddress ? true : false;
			// 确认按钮状态
			if (isBtnEnable) {
				setSelectedState(true);
			} else {
				setSelectedState(false);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

	/**
	 * 设置确认按钮的选中与可用状态
	 * 
	 * @param iSelected
	 *            是否选中并可用
	 */
	private void setSelectedState(boolean iSelected) {
		// 确认按钮
		mBtnCertain.setSelected(iSelected);
		// setSelected drives the button's appearance and setEnabled decides whether it takes
		// clicks, so both are always set to the same value.
		mBtnCertain.setEnabled(iSelected);
	}
}
