/*
 * Lets the user type a payment code by hand and sends it for verification. A text watcher keeps
 * the clear button and the confirm button in step with whether the trimmed input is blank. On
 * confirm the code goes to the inherited codeVerify. The returned QR type then picks the next
 * screen: QR01 is rejected, QR02 opens the transfer order screen, and every other non-blank type
 * opens the pay order screen. For the pay screen, a fixOrInput flag says whether the amount can be
 * entered.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.utils.string.StringUtil;

public class BarCodeVerifyActivity extends BaseActivity {

	private Button mBtnConfirm;
	private LinearLayout mLlDeleteCode;
	private EditText mEtBarCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bar_code_verify);
		init();
	}

	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.input_bar_code);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);

		mLlDeleteCode = (LinearLayout) findViewById(R.id.ll_delete_code);
		mLlDeleteCode.setOnClickListener(this);

		mEtBarCode = (EditText) findViewById(R.id.et_bar_code);
		// The watcher refers to mBtnConfirm, which is assigned further down. This works because
		// the callback only fires on later text changes, after init has finished.
		mEtBarCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input counts as blank, so it hides the clear button and disables
				// confirm.
				String code = mEtBarCode.getText().toString().trim();
				if (StringUtil.isNotBlank(code)) {
					mLlDeleteCode.setVisibility(View.VISIBLE);
					mBtnConfirm.setSelected(true);
					mBtnConfirm.setEnabled(true);
				} else {
					mLlDeleteCode.setVisibility(View.GONE);
					mBtnConfirm.setSelected(false);
					mBtnConfirm.setEnabled(false);
				}
			}
		});

		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
		// Confirm starts unselected and disabled, because the field is empty until the user types.
		mBtnConfirm.setSelected(false);
		mBtnConfirm.setEnabled(false);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.ll_title_back:
				finish();
				break;
			case R.id.btn_confirm:
				final String code = mEtBarCode.getText().toString().trim();
				codeVerify(code, new CodeVerifyListener() {
					@Override
					public void codeVerifyInfo(QrcTxnInfo qrcTxnInfo) {

						String qrcTypeNo = qrcTxnInfo.getQrcTypeNo();
						if (StringUtil.isNotBlank(qrcTypeNo)) {
							// QR01 and a blank type both produce the same "not supported" toast;
							// no screen is opened.
							if (qrcTypeNo.equals("QR01")){
								showToast(getString(R.string.not_support_scan_code));
							} else {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The whole QrcTxnInfo travels inside a nested Bundle under
								// "bundle", so the next screen must read it from there.
								bundle.putSerializable("qrcTxnInfo", qrcTxnInfo);
								intent.putExtra("bundle", bundle);
								if (qrcTypeNo.equals("QR02")) {
									intent.setClass(getActivity(), OrderWithTransferActivity.class);
								} else {
									// Defaults to true, so any type other than QR03 (including
									// QR04, QR05 and unknown codes) opens the pay screen with an
									// editable amount; QR03 alone gives a fixed amount.
									boolean fixOrInput = true;
									if (qrcTypeNo.equals("QR03")) {
										fixOrInput = false; //定额
									} else if (qrcTypeNo.equals("QR04")) {
										fixOrInput = true;  //不定额
									} else if (qrcTypeNo.equals("QR05")) {
										fixOrInput = true;  //不定额
									}
									intent.setClass(getActivity(), OrderWithPayActivity.class);
									intent.putExtra("fixOrInput", fixOrInput);
								}
								startActivity(intent);
								// This screen is finished after launching, so backing out of the
								// order screen does not return to manual entry.
								finish();
							}
						} else {
							showToast(getString(R.string.not_support_scan_code));
						}

					}
					@Override
					public void codeError(String result) {
						showToast("" + result);
					}
				});
				break;
			case R.id.ll_delete_code:
				// Clearing the text fires the watcher, which hides this button again and disables
				// confirm.
				mEtBarCode.setText("");
				break;
		}
	}
}
