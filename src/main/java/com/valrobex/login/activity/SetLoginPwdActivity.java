/*
 * Collects a new login password twice through two DalreLiaEdit secure-keyboard fields and submits
 * it either as a password reset (when the "verify" extra is "0") or as a registration. init reads
 * the phone, verification code and mode from the launching intent, configures both fields the same
 * way, and enables the confirm button only while the first field's getOutput3 value exceeds 5 and
 * the second field's value equals it. onClick re-checks the pair and the format, then posts the
 * request through the shared requestQueue. On the "9000" return code the listener either stores
 * the new session or logs the user out, and then returns RESULT_OK and finishes.
 */
package com.valrobex.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.login.request.RegisterRequest;
import com.valrobex.login.request.ResetOrChangeLoginPwdRequest;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.response.CommonResponse;
import com.valrobex.net.bean.response.register.RegisterResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * 注册，重设登录密码页面
 */
public class SetLoginPwdActivity extends BaseActivity {

	/**
	 * Passed to each field as its match regex: one alternative starts with a letter and looks
	 * ahead for a later digit, the other starts with a digit and looks ahead for a later letter,
	 * and the rest must be alphanumeric. So "abc123" and "1a" match, while "123456" and "abcdef"
	 * do not.
	 */
	private final String mPwdFormatted = "[a-zA-Z](?=.*?[0-9].*?)[a-zA-Z0-9]+|[0-9](?=.*?[a-zA-Z].*?)[a-zA-Z0-9]+";

	private DalreLiaEdit mEtLoginPwd = null;
	private DalreLiaEdit mEtConfirmPwd;
	private Button mBtnConfirm;
	private boolean mPwdPass;
	private TextView mTvHint;
	private String mPhone;
	private String mVerifyCode;
	private String mVerify;
	/**
	 * The default survives only when getIntent() returns null; otherwise it is replaced by the
	 * "userSystem" extra, which is null if that extra is missing.
	 */
	private String mUserSystem = "0010";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_login_pwd);

		Intent intent = getIntent();
		if (intent != null) {
			mUserSystem = intent.getStringExtra("userSystem");
		}
		init();

	}

	public void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mEtLoginPwd = (DalreLiaEdit) findViewById(R.id.et_login_pwd);
		mEtConfirmPwd = (DalreLiaEdit) findViewById(R.id.et_confirm_pwd);
		mTvHint = (TextView) findViewById(R.id.tv_hint);

		llTitleBack.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);

		mPhone = getIntent().getStringExtra("phone");
		mVerifyCode = getIntent().getStringExtra("verifyCode");
		mVerify = getIntent().getStringExtra("verify");
		// The same "0" test picks the reset path in onClick, so the title and hint always agree
		// with the request that will be sent.
		if ("0".equals(mVerify)) {
			tvTitle.setText(R.string.resetting_login_pwd);
			mTvHint.setText(R.string.hint_resetting_login_pwd);
		} else {
			tvTitle.setText(R.string.set_login_pwd);
			mTvHint.setText(R.string.hint_set_login_pwd);
		}

		setDalreLiaAttribute(mEtLoginPwd);
		setDalreLiaAttribute(mEtConfirmPwd);

		// One listener is shared by both fields, so editing either one re-evaluates the pair and
		// keeps mPwdPass in step with the button state.
		ETTextChangedListener textChangedListener = new ETTextChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				if (mEtLoginPwd.getOutput3() > 5 && mEtConfirmPwd.getOutput3() == mEtLoginPwd.getOutput3()) {
					setSelectedState(true);
					mPwdPass = true;
				} else {
					setSelectedState(false);
					mPwdPass = false;
				}
			}
		};
		mEtLoginPwd.addTextChangedListener(textChangedListener);
		mEtConfirmPwd.addTextChangedListener(textChangedListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_confirm:
			// The button is already disabled when mPwdPass is false, so this guard only stops
			// clicks that arrive after the fields change.
			if (!mPwdPass) {
				return;
			}
			// A format failure takes priority over a mismatch, so a pair that differs and is badly
			// formatted gets the format message.
			if (!StringUtil.isConfirmPassword(mEtLoginPwd.getOutput1(), mEtConfirmPwd.getOutput1()) || !mEtLoginPwd.checkMatch()) {
				if (!mEtLoginPwd.checkMatch()) {
					if ("0".equals(mVerify)) {
						showToast(getString(R.string.new_password_not_match_formatte));
					} else {
						showToast(getString(R.string.password_not_match_formatte));
					}
				} else {
					showToast(getString(R.string.two_input_password_please_enter_again));
				}
				return;
			}
			if ("0".equals(mVerify)) {
				getResetLoginPwdRequestData();
			} else {
				getRegisterRequestData();
				// Analytics is sent when the registration request is queued, not when it succeeds.
				registerFrom(mUserSystem);
			}
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Selected and enabled always change together, so the button's look matches whether it accepts
	 * clicks.
	 */
	private void setSelectedState(boolean iSelected) {
		mBtnConfirm.setSelected(iSelected);
		mBtnConfirm.setEnabled(iSelected);
	}

	/**
	 * Both password fields go through this, so they share the same 20-character limit, the
	 * alphanumeric input range and the mPwdFormatted match rule that checkMatch applies in
	 * onClick.
	 */
	private void setDalreLiaAttribute(DalreLiaEdit pge) {
		// 禁用输入框长按
		pge.setLongClickable(false);
		// 禁用复制粘贴功能
		pge.setClip(false);

		pge.setCipherKey("YOUR_CIPHER_KEY");

		pge.setWatchOutside(true);
		// 打开动画效果
		pge.setButtonPressAnim(true);

		// 设置键盘按键顺序
		pge.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);

		// 设置最大输入长度
		pge.setMaxLength(20);
		// 设置输入范围
		pge.setInputRegex("[0-9|a-z|A-Z]");
		// 设置匹配范围
		pge.setMatchRegex(mPwdFormatted);

		pge.initDalreLiaKeyBoard();
	}

	/**
	 * Sends the phone number as both userId and mobile, together with the first field's password,
	 * mUserSystem and the channel read from the manifest metadata.
	 */
	private void getRegisterRequestData() {
		String funcode = "62021";
		String userId = mPhone;
		String mobile = mPhone;
		String pwd = mEtLoginPwd.getOutput1();
		// A null result here, because of missing metadata or a missing key, is passed into the
		// request unchanged.
		String channelId = getChannelName(this, "UMENG_CHANNEL");
		RegisterRequest registerRequest = new RegisterRequest(funcode, userId, mobile, pwd, mUserSystem, channelId);
		// 请求中含有密码，不记录请求内容
		LogUtil.d("RegisterRequest-funcode=" + funcode);
		register("https://mobapp.citycard.example/web_app/AppServlet3_4", registerRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 获取渠道详细信息
	 */
	private String getChannelName(Context ctx, String metaKey) {
		// Returns null in every failure case: null context, empty key, no PackageManager, no
		// metaData bundle, or NameNotFoundException.
		String ret = null;

		if (null == ctx || TextUtils.isEmpty(metaKey)) {
			return ret;
		}

		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (null == packageManager) {
				return ret;
			}

			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (null == applicationInfo || null == applicationInfo.metaData) {
				return ret;
			}

			ret = applicationInfo.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * The response is parsed into RegisterResponse through the Gson TypeToken. Network failures go
	 * to errorListener, which leads to onErrorResponseSupplemental. mRequestTag lets the base
	 * class cancel the request by tag.
	 */
	private void register(String url, JSONObject jsonObject) {
		Type type = new TypeToken<RegisterResponse>() {
		}.getType();
		CustomJsonRequest<RegisterResponse> mJsonObjectRequest = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<RegisterResponse>() {

					@Override
					public void onResponse(RegisterResponse response) {
						// The dialog is dismissed before any branch runs, so it closes even when
						// the response is null or carries an error code.
						dismissProcessDialog();
						if (null == response) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						// "9000" is the only return code treated as success; any other code just
						// shows the server's retMsg.
						if ("9000".equals(retCode)) {
							UserSaveDataGlobal.setMobile(mPhone);
							UserSaveDataGlobal.setUsername(mPhone);
							UserSaveDataGlobal.setLoginState(true);
							// The login state is set before the push alias is bound to the stored
							// push id.
							setJPushAlias(SetLoginPwdActivity.this, UserSaveDataGlobal.getPushId());
							UserSaveDataGlobal.setUserLevel(1);
							UserSaveDataGlobal.setSmid(response.getSmid());
							UserSaveDataGlobal.setLastUserName(mPhone);
							UserSaveDataGlobal.setUserId(mPhone);
							// RESULT_OK tells VerifyPhoneActivity, which opened this screen for
							// result 1001, to finish as well.
							setResult(RESULT_OK);
							finish();
							showToast(retMsg);
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(mJsonObjectRequest);
	}

	/**
	 * 重置登录密码
	 */
	private void getResetLoginPwdRequestData() {
		// The reset path sends an empty old password together with the verification code passed in
		// from the previous screen. Its user system is the fixed "0002", not mUserSystem.
		String funcode = "6201";
		String userId = mPhone;
		String passwordOld = "";
		String passwordNew = mEtLoginPwd.getOutput1();
		String action = "02";
		String pwdLevel = "";
		String userSystem = "0002";
		ResetOrChangeLoginPwdRequest resetOrChangeLoginPwdRequest = new ResetOrChangeLoginPwdRequest(funcode, userId, passwordOld, passwordNew, mVerifyCode, action,
				pwdLevel, userSystem);
		resetLoginPwdRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", resetOrChangeLoginPwdRequest);
		// 请求中含有新密码和验证码，不记录请求内容
		LogUtil.d("requestJson-funcode=" + funcode);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 重置登录密码请求
	 */
	private void resetLoginPwdRequest(String url, JSONObject jsonObject) {
		Type type = new TypeToken<CommonResponse>() {
		}.getType();
		CustomJsonRequest<CommonResponse> mJsonObjectRequest = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<CommonResponse>() {
					@Override
					public void onResponse(CommonResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getRetCode();
						String retMsg = response.getRetMsg();
						if ("9000".equals(retCode)) {

							// The login screen opens with userSystem "0002", the same value the
							// reset request used.
							Intent intent = new Intent(getActivity(), CitizenCardLoginActivity.class);
							intent.putExtra("iFinish", 0);
							intent.putExtra("userSystem", "0002");
							startActivity(intent);
							// 设置别名
							JPushInterface.setAlias(SetLoginPwdActivity.this, "", new TagAliasCallback() {

								@Override
								public void gotResult(int i, String s, Set<String> set) {

								}
							});
							// The session is cleared and the alias reset to "" after the login
							// screen starts, so the user must sign in again with the new password.
							BaseActivity.loginOut();
							setJPushAlias(SetLoginPwdActivity.this, "");
							setResult(RESULT_OK);
							finish();
							showToast("密码重置成功，请重新登录");
						} else {
							showToast(retMsg);
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(mJsonObjectRequest);
	}

	/**
	 * Maps the user-system code to a "from" label for the REGISTER_FROM event. Any other code,
	 * including null, returns without logging anything.
	 */
	private void registerFrom(String userSystem) {
		HashMap<String, String> map = new HashMap<>();

		if ("0011".equals(userSystem)) {//查询账户余额
			map.put("from", "WalletQuery");
		} else if ("0012".equals(userSystem)) {//充值
			map.put("from", "AccountRecharge");
		} else if ("0004".equals(userSystem)) {//校园体检
			map.put("from", "CampusFitness");
		} else if ("0005".equals(userSystem)) {//第二课堂
			map.put("from", "SecondClassroom");
		} else if ("0013".equals(userSystem)) {//理赔查询
			map.put("from", "ClaimsQuery");
		} else if ("0020".equals(userSystem)) {//智慧医疗
			map.put("from", "WisdomMedica");
		} else if ("0014".equals(userSystem)) {//挂失
			map.put("from", "ReportLoss");
		} else if ("0010".equals(userSystem)) {//个人中心
			map.put("from", "PersonalCenter");
		} else {
			return;
		}

		MobclickAgent.onEvent(getActivity(), UmengEventId.REGISTER_FROM, map);
	}

	@Override
	public void onErrorResponseSupplemental() {
		super.onErrorResponseSupplemental();
		dismissProcessDialog();
	}
}
