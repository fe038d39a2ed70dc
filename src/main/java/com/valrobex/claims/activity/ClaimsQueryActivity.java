/*
 * Queries the state of a card application by ID number and name. A TextWatcher enables the query
 * button only for input of plausible length. Tapping the button validates the ID, requires a login
 * and then posts the query; the result code chooses the follow-up dialog. If the user is not
 * logged in, the query is deferred: the login screen is started for a result, and onActivityResult
 * runs the query once the saved login state is true. Both the title back button and the system
 * back key navigate to MainActivity.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.activity.ServiceSitesActivity;
import com.valrobex.claims.request.ClaimsQueryRequest;
import com.valrobex.claims.response.ClaimsResponse;
import com.valrobex.claims.response.ClaimsResponseData;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.idcard.IdCardValidator;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

public class ClaimsQueryActivity extends BaseActivity {
	private FrameLayout mFlTitle;
	private EditText mEtIdNumber;
	private EditText mEtName;
	private Button mBtnQuery;
	private LinearLayout mLlDeleteTextCard, mLlDeleteTextName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claims_query);
		init();
		MobclickAgent.onEvent(getActivity(), UmengEventId.CLAIMS_QUERY_UV);
	}

	private void init() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
		tvTitle.setText(getString(R.string.claims_query));
		mLlDeleteTextCard = (LinearLayout) findViewById(R.id.ll_delete_text_card);
		mLlDeleteTextCard.setOnClickListener(this);
		mLlDeleteTextName = (LinearLayout) findViewById(R.id.ll_delete_text_name);
		mLlDeleteTextName.setOnClickListener(this);
		mEtIdNumber = (EditText) findViewById(R.id.et_id_number);
		mEtName = (EditText) findViewById(R.id.et_name);
		mBtnQuery = (Button) findViewById(R.id.btn_query);
		mBtnQuery.setOnClickListener(this);
		llTitleBack.setOnClickListener(this);
		// One watcher is shared by both fields, so an edit in either one re-evaluates both clear
		// buttons and the button state.
		CharTextWatcher charTextWatcher = new CharTextWatcher();
		mEtIdNumber.addTextChangedListener(charTextWatcher);
		mEtName.addTextChangedListener(charTextWatcher);
	}

	class CharTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each clear button is shown only while its field has text.
			mLlDeleteTextCard.setVisibility(mEtIdNumber.getText().length() > 0 ? View.VISIBLE : View.GONE);
			mLlDeleteTextName.setVisibility(mEtName.getText().length() > 0 ? View.VISIBLE : View.GONE);
			StringUtil.lowerToUpper(mEtIdNumber.getText().toString().trim(), mEtIdNumber);
			// The button is enabled for ID lengths 15 to 18 with a non-empty name. For example, an
			// 18-character ID with a name enables it, while a 19-character ID disables it. This is
			// only a length gate; the full ID check happens on tap.
			if (mEtIdNumber.getText().length() > 14 && mEtIdNumber.getText().length() < 19 && mEtName.getText().length() > 0) {
				setSelectedState(true);
			} else {
				setSelectedState(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then the same navigation to MainActivity as the
		// title back button.
		super.onBackPressed();
		toActivityWithFinish(MainActivity.class);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回键
		case R.id.ll_title_back:
			toActivityWithFinish(MainActivity.class);
			break;
		case R.id.ll_delete_text_card:
			mEtIdNumber.setText("");
			break;
		case R.id.ll_delete_text_name:
			mEtName.setText("");
			break;
		// 提交信息
		case R.id.btn_query:
			String isIdCardNumber = mEtIdNumber.getText().toString();
			IdCardValidator idCardValidator = new IdCardValidator();
			// IdCardValidator does the complete ID check here. An invalid ID only shows the hint
			// toast, and no login or query follows.
			boolean isValidatedAllIdcard = idCardValidator.isValidatedAllIdcard(isIdCardNumber);
			if (isValidatedAllIdcard) {
				// 用户已经登录则直接查询
				if (UserSaveDataGlobal.getLoginState()) {
					queryClaimsActivity();
				} else {
					// 未登录设定跳转
					Intent intent = new Intent(getActivity(), CitizenCardLoginActivity.class);
					intent.putExtra("userSystem", "0013");// 登录系统编码
					// Request code 100 is matched in onActivityResult to resume the query after
					// login.
					startActivityForResult(intent, 100);
				}
			} else {
				showToast(getString(R.string.hint_id_number));
			}
			// The event is counted on every tap, whether or not the ID was valid.
			MobclickAgent.onEvent(getActivity(), UmengEventId.CLAIMS_QUERY_COUNT);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 用户登录成功
		if (requestCode == 100 && UserSaveDataGlobal.getLoginState()) {
			queryClaimsActivity();
		}
	}

	/**
	 * Selected and enabled are kept in step, so the button looks the way it behaves.
	 */
	private void setSelectedState(boolean iSelected) {
		mBtnQuery.setSelected(iSelected);
		mBtnQuery.setEnabled(iSelected);
	}

	// 查询理赔申请
	private void queryClaimsActivity() {
		String funcode = "1006";
		// The query uses the raw field text without trimming.
		String username = mEtName.getText().toString();
		String idcard = mEtIdNumber.getText().toString();
		ClaimsQueryRequest jsonObject = new ClaimsQueryRequest(funcode, username, idcard);

		showProcessDialog(getString(R.string.wait));
		Type type = new TypeToken<ClaimsResponse<ClaimsResponseData>>() {
		}.getType();

		CustomJsonRequest<ClaimsResponse<ClaimsResponseData>> request = new CustomJsonRequest<ClaimsResponse<ClaimsResponseData>>(Request.Method.POST,
				"https://portal.example/web_service/CardApplyAndChangeServlet", jsonObject.toString(), null, null, type,
				new Response.Listener<ClaimsResponse<ClaimsResponseData>>() {
					@Override
					public void onResponse(ClaimsResponse<ClaimsResponseData> response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
							return;
						}
						String retCode = response.getErrCode();
						String retMsg = response.getErrMsg();

						// Only an outer code of "00" reads the inner data; otherwise the outer
						// message is toasted. The inner result and message are prefixed with "",
						// so a null becomes the text "null" instead of throwing. A null result
						// therefore matches no code and falls to the plain dialog.
						if ("00".equals(retCode)) {
							ClaimsResponseData data = response.getResData();
							if (null != data) {
								String code = "" + data.getResult();
								String msg = "" + data.getMessage();
								// Results 44 and 45 offer a button to the service sites screen, 47
								// a button to start a card application again, and 50 a button to
								// start a card replacement again. Any other result shows a plain
								// dialog with the message.
								if ("44".equals(code)) {
									showDlgObj.showAlertDialog1(msg, getString(R.string.know), getString(R.string.to_service_sites),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													toActivityWithFinish(ServiceSitesActivity.class);
												}
											});
								} else if ("45".equals(code)) {
									showDlgObj.showAlertDialog1(msg, getString(R.string.know), getString(R.string.to_service_sites),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													toActivityWithFinish(ServiceSitesActivity.class);

												}
											});
								} else if ("47".equals(code)) {
									showDlgObj.showAlertDialog1(msg, getString(R.string.know), getString(R.string.try_apply_again),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													toActivityWithFinish(CardApply1StepActivity.class);
												}
											});
								} else if ("50".equals(code)) {
									showDlgObj.showAlertDialog1(msg, getString(R.string.know), getString(R.string.try_replace_again),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													toActivityWithFinish(CardReplace1StepActivity.class);
												}
											});
								} else {
									showDlgObj.showSmallAlertDialog(msg, getString(R.string.know));
								}
							} else {
								showToast(retMsg);
							}
						} else {
							showToast(retMsg);
						}

					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
}
