/*
 * Checks the card's trade password on a secure keypad before the inherited lv2ToLv3OrLv3RealName
 * call in the level-upgrade flow. initView sets up the hint and tip text with red spans, a
 * clear-input control and a help dialog. initEditPwd limits input to six digits and enables the
 * verify button only once the keypad reports more than five. On verify, the keypad output is
 * copied into the inherited mTxnPwd, then the upgrade call runs with no SMS code. Tapping the hint
 * opens ServiceSitesActivity.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.valrobex.R;
import com.valrobex.activity.BaseUpgradeUserLevelToLv3Activity;
import com.valrobex.activity.ServiceSitesActivity;
import com.valrobex.utils.string.StringUtil;

/**
 * 校验交易密码
 */
public class CheckTradersPasswordActivity extends
		BaseUpgradeUserLevelToLv3Activity {
	/**
	 * Static and shared by every instance: true from onCreate until onDestroy.
	 */
	public static boolean mIsOpened = false;
	private DalreLiaEdit mEtTradePwd;
	private Button mBtnVerifyTradePwd;
	private ImageView mIvHint;
	private LinearLayout mLlDeletePwd;
	private TextView mTvTradePwdTip;
	private TextView mTvTradePwdHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_trade_pwd);
		mIsOpened = true;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsOpened = false;
	}

	private void initView() {
		setTitle(getString(R.string.check_trade_password_title));
		mEtTradePwd = (DalreLiaEdit) findViewById(R.id.et_trade_password);
		mBtnVerifyTradePwd = (Button) findViewById(R.id.btn_verify_trade_pwd);
		mIvHint = (ImageView) findViewById(R.id.iv_hint);
		mIvHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDlgObj.showAlertDialog(
						getResources()
								.getString(R.string.service_password_hint),
						getResources().getString(R.string.know));
			}
		});
		mLlDeletePwd = (LinearLayout) findViewById(R.id.ll_delete_pwd);
		// The clear control is only shown while the field holds text; see afterTextChanged below.
		mLlDeletePwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEtTradePwd.clear();
			}
		});
		initEditPwd();
		mTvTradePwdTip = (TextView) findViewById(R.id.tv_trade_pwd_tip);
		mTvTradePwdHint = (TextView) findViewById(R.id.tv_trade_pwd_hint);
		SpannableStringBuilder builderHint = new SpannableStringBuilder(
				String.format(getString(R.string.trade_password_hint),
						getString(R.string.service_sites)));
		ForegroundColorSpan redSpanHint = new ForegroundColorSpan(getResources().getColor(
						R.color.cRed2));
		// The red span starts at fixed offset 11 of trade_password_hint and covers the
		// service_sites text. The offset has to match where the format string inserts that text.
		builderHint.setSpan(redSpanHint, 11,
				11 + getString(R.string.service_sites).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvTradePwdHint.setText(builderHint);
		mTvTradePwdHint.setMovementMethod(LinkMovementMethod.getInstance());
		mTvTradePwdHint.setOnClickListener(this);
		// The card is named only when a card number exists and mNeedToShowCard is set. Otherwise
		// the this_card string is used and no span is applied.
		if (StringUtil.isNotBlank(mCardNum) && mNeedToShowCard) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					String.format(getString(R.string.check_trade_password_tip),
							mCardType + mCardNum));
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					getResources().getColor(R.color.cRed2));
			// The span starts at offset 12 and covers mCardType plus mCardNum. For example, 3 plus
			// 4 characters gives 12 to 19.
			builder.setSpan(redSpan, 12, 12 + mCardType.length()
					+ mCardNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvTradePwdTip.setText(builder);
		} else {
			mTvTradePwdTip.setText(String.format(getString(R.string.check_trade_password_tip), getString(R.string.this_card)));
		}

		mBtnVerifyTradePwd.setOnClickListener(this);
	}

	private void initEditPwd() {
		mEtTradePwd.setLongClickable(false);
		mEtTradePwd.setClip(false);
		mEtTradePwd.setCipherKey("CIPHER_KEY_PLACEHOLDER");
		mEtTradePwd.setWatchOutside(true);
		mEtTradePwd.setButtonPressAnim(true);
		mEtTradePwd.useNumberPad(true);
		mEtTradePwd.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
		// The six-digit limit pairs with the getOutput3() greater-than-5 check below, so the
		// button turns on only when the field is full.
		mEtTradePwd.setMaxLength(6);
		mEtTradePwd.initDalreLiaKeyBoard();
		// The button starts disabled, so nothing can be submitted before the watcher first runs.
		mBtnVerifyTradePwd.setSelected(false);
		mBtnVerifyTradePwd.setEnabled(false);
		mEtTradePwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher works in afterTextChanged. It reads the field's own state, not the
				// Editable it is passed.
				mLlDeletePwd.setVisibility(mEtTradePwd.getText().length() > 0 ? View.VISIBLE
						: View.GONE);
				boolean isPwdChecked = mEtTradePwd.getOutput3() > 5 ? true
						: false;
				if (isPwdChecked) {
					mBtnVerifyTradePwd.setEnabled(true);
					mBtnVerifyTradePwd.setSelected(true);
				} else {
					mBtnVerifyTradePwd.setSelected(false);
					mBtnVerifyTradePwd.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_verify_trade_pwd:
			// The isEnabled guard means a click on a disabled button does nothing.
			if (mBtnVerifyTradePwd.isEnabled()) {
				String type = null;
				if (mIsSimplePwd) {
					type = "1";
				}
				// mTxnPwd is inherited state. It is filled just before the call, and null is
				// passed as the code because this screen has no SMS step.
				mTxnPwd = mEtTradePwd.getOutput1();
				lv2ToLv3OrLv3RealName(null, type);
			}
			break;
		case R.id.tv_trade_pwd_hint:
			// The hint TextView registered this activity as its click listener, so a tap lands
			// here.
			toActivityClearTop(ServiceSitesActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return super.getActivity();
	}

}
