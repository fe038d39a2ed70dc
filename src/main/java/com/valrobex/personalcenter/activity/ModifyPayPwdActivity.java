/*
 * Changes the user's payment password using three secure keypad fields (old, new, confirm) on a
 * layout it shares with the login-password screen. A shared text watcher enables the confirm
 * button and sets mPwdPass only while all three fields report more than five. Confirm checks that
 * the new and confirm entries agree and that the new one fits mPwdFormatted, then posts function
 * code 6311 with the netid, the old password and the confirm entry. The forgot-password path opens
 * VerifyInfoActivity, and a RESULT_OK from it closes this screen with RESULT_OK as well.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.request.ModifyPayPwdRequest;
import com.valrobex.personalcenter.response.SetPayPwdResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 类描述：修改支付密码
 */
public class ModifyPayPwdActivity extends BaseActivity {
	/**
	 * A match pattern for each keypad field. An optional run of letters is followed by groups that
	 * each begin with a digit. For example, "ab12c" splits into "ab" and "12c"; any character
	 * outside letters and digits fails the match.
	 */
	private final String mPwdFormatted = "^([a-zA-Z]*?)((?:[0-9]+(?:[0-9]|[a-zA-Z])*)*)$";
	private Button mBtnConfirm;
	private DalreLiaEdit mEtOldPwd;
	private DalreLiaEdit mEtNewPwd;
	private DalreLiaEdit mEtConfirmPwd;
	/**
	 * Set by the text watcher. onClick reads this flag instead of the button's enabled state.
	 */
	private boolean mPwdPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_login_pwd);
		init();
	}

	public void init() {
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.modify_pay_pwd);
		TextView tvHint = (TextView) findViewById(R.id.tv_hint);
		// The layout is shared, so its extra hint is hidden on this screen.
		tvHint.setVisibility(View.GONE);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		TextView tvForgetOldPwd = (TextView) findViewById(R.id.tv_forget_old_pwd);
		mEtOldPwd = (DalreLiaEdit) findViewById(R.id.et_old_login_pwd);
		mEtNewPwd = (DalreLiaEdit) findViewById(R.id.et_new_login_pwd);
		mEtConfirmPwd = (DalreLiaEdit) findViewById(R.id.et_confirm_pwd);
		tvForgetOldPwd.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		mBtnConfirm.setSelected(false);
		mBtnConfirm.setEnabled(false);
		setDalreLiaAttribute(mEtOldPwd);
		setDalreLiaAttribute(mEtNewPwd);
		setDalreLiaAttribute(mEtConfirmPwd);
		ETTextChangedListener textChangedListener = new ETTextChangedListener() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				// One listener instance watches all three fields, so an edit in any of them
				// re-checks all three together.
				if (mEtOldPwd.getOutput3() > 5 && mEtNewPwd.getOutput3() > 5
						&& mEtConfirmPwd.getOutput3() > 5) {
					mPwdPass = true;
					setSelectedState(true);
				} else {
					setSelectedState(false);
					mPwdPass = false;
				}
			}
		};
		mEtOldPwd.addTextChangedListener(textChangedListener);
		mEtNewPwd.addTextChangedListener(textChangedListener);
		mEtConfirmPwd.addTextChangedListener(textChangedListener);
		mEtOldPwd.setHint(getString(R.string.old_pay_pwd_hint));
		mEtNewPwd.setHint(getString(R.string.pay_pwd_hint));
		mEtConfirmPwd.setHint(getString(R.string.please_enter_the_password_again2));

	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	private void setDalreLiaAttribute(DalreLiaEdit dalreLiaEdit) {
		dalreLiaEdit.setLongClickable(false);
		dalreLiaEdit.setClip(false);
		// Each field gets the same secure-keypad settings: at most 20 characters, an input filter
		// and the mPwdFormatted match rule, before the keyboard is initialised.
		dalreLiaEdit.setCipherKey("CIPHER_KEY_PLACEHOLDER");
		dalreLiaEdit.setWatchOutside(true);
		dalreLiaEdit.setButtonPressAnim(true);
		dalreLiaEdit
				.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
		dalreLiaEdit.setMaxLength(20);
		dalreLiaEdit.setInputRegex("[0-9|a-z|A-Z]");
		dalreLiaEdit.setMatchRegex(mPwdFormatted);
		dalreLiaEdit.initDalreLiaKeyBoard();
	}

	/**
	 * 设置按钮的选中状态
	 */
	private void setSelectedState(boolean iSelected) {
		mBtnConfirm.setSelected(iSelected);
		mBtnConfirm.setEnabled(iSelected);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_confirm:
			// The agreement check runs first. When it fails, checkMatch decides which toast
			// appears, so a new password in the wrong format reports the format error even if the
			// two entries also differ.
			if (mPwdPass) {
				if (StringUtil.isConfirmPassword(mEtNewPwd.getOutput1(),
						mEtConfirmPwd.getOutput1()) && mEtNewPwd.checkMatch()) {
					modifyPayPwd();
				} else if (!mEtNewPwd.checkMatch()) {
					showToast(getString(R.string.new_password_not_match_formatte));
				} else {
					showToast(getString(R.string.two_input_new_password_please_enter_again));
				}
			}
			break;
		case R.id.tv_forget_old_pwd:
			intent.setClass(ModifyPayPwdActivity.this, VerifyInfoActivity.class);
			startActivityForResult(intent, 1001);
			break;
		}
	}

	/**
	 * 提交给服务器校验修改支付密码请求
	 */
	private void modifyPayPwd() {
		String funCode = "6311";
		ModifyPayPwdRequest modifyPayPwdRequest = new ModifyPayPwdRequest(
				funCode, UserSaveDataGlobal.getNetid(), mEtOldPwd.getOutput1(),mEtConfirmPwd.getOutput1());
		modifyPayPwdRequest("https://mobapp.example/web_app/AppServlet3_4",modifyPayPwdRequest);
		showProcessDialog(getString(R.string.wait));
	}

	/**
	 * 向服务器请求修改支付密码，并将请求交给requestQueue队列处理
	 */
	private void modifyPayPwdRequest(String terminalid, JSONObject jObject) {
		Type type = new TypeToken<SetPayPwdResponse>() {
		}.getType();
		CustomJsonRequest<SetPayPwdResponse> jsonRequest = new CustomJsonRequest<SetPayPwdResponse>(
				Method.POST, terminalid, jObject.toString(), null, null,
				type, new Response.Listener<SetPayPwdResponse>() {

					@Override
					public void onResponse(SetPayPwdResponse response) {
						if (response == null) {
							dismissProcessDialog();
							showToast(getString(R.string.system_data_error));
						} else {
							dismissProcessDialog();
							String retCode = response.getRetCode();
							String retMsg = response.getRetMsg();
							// On "9000" the server message is shown and RESULT_OK is returned
							// before the screen closes. Other codes only show retMsg and leave the
							// fields as they are.
							if ("9000".equals(retCode)) {
								showToast(retMsg);
								setResult(RESULT_OK);
								finish();
							} else {
								dismissProcessDialog();
								showToast(retMsg);
							}
						}

					}
				}, errorListener,mRequestTag);
		requestQueue.add(jsonRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// -1 is the value of Activity.RESULT_OK. Only a successful return from
			// VerifyInfoActivity, request 1001, closes this screen; any other result keeps it
			// open.
			if (-1 == resultCode) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		}
	}
}
