/*
 * Collects a free-text suggestion and an optional contact phone or email, then posts them as a
 * JSON request to the app servlet. A text watcher on the suggestion box shows a running character
 * count and keeps the commit button enabled only while the box holds text. onClick checks the
 * contact field before suggestionRequest builds the body and queues the request. A 9000 return
 * code sends the user back to MainActivity and closes this screen. Any other code shows the
 * server's message.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.personalcenter.response.SuggestionResponse;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

import org.json.JSONException;

public class SuggestionFeedbackActivity extends BaseActivity {

	/**
	 * Assigned in init before any listener can fire, then read by the watcher, the click handler
	 * and the request builder.
	 */
	EditText mEtContactPhone, mEtSuggestion;
	Button mBtnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_feedback);
		init();
	}

	private void init() {
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.tv_title);
		titleName.setText(getResources().getString(R.string.suggestion_feedback));

		mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
		mBtnCommit = (Button) findViewById(R.id.btn_commit);
		mBtnCommit.setOnClickListener(this);
		// Starts disabled because the suggestion box is empty; the watcher enables it once text
		// appears.
		mBtnCommit.setEnabled(false);

		ImageView weiCode = (ImageView) findViewById(R.id.iv_erwei_code);
		TextView tv_com_name = (TextView) findViewById(R.id.tv_com_name);
		TextView tv_com_website = (TextView) findViewById(R.id.tv_com_website);
		// Declared final so the anonymous watcher can update the counter.
		final TextView tvSuggestionWN = (TextView) findViewById(R.id.tv_suggestion_wordno);

		mEtSuggestion = (EditText) findViewById(R.id.et_suggestion);
		mEtSuggestion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Leading spaces are removed by rewriting the field and moving the cursor to the
				// end. For example, typing " hi" leaves "hi" and the counter shows 2/200. trim
				// also drops trailing spaces, and the setText call runs this watcher again with
				// the trimmed text.
				if (s.toString().startsWith(" ")) {
					String contentStr = s.toString().trim();
					int comLength = contentStr.length();
					mEtSuggestion.setText(contentStr);;
					mEtSuggestion.setSelection(comLength);
					s = contentStr;
				}
				int cacheLength = s.length();
				tvSuggestionWN.setText(cacheLength + "/" + 200 + "字");

				// Any non-empty text, even one character, enables and highlights commit.
				if (cacheLength > 0) {
					mBtnCommit.setEnabled(true);
					mBtnCommit.setSelected(true);
				} else {
					mBtnCommit.setEnabled(false);
					mBtnCommit.setSelected(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.btn_commit:
			// The contact field is optional. An empty value skips the check; otherwise it must
			// pass either the mobile-phone or the email check. For example, "abc" fails both and
			// stops with a toast.
			String str = mEtContactPhone.getText().toString().trim();
			if (str != null && !"".equals(str)) {
				if (!StringUtil.checkMobilePhone(str) && !StringUtil.isEmail(str)) {
					showToast("输入手机号码或邮箱有误，请重新输入");
					return;
				}
			}
			// An empty contact still goes out, as an empty "phone" value.
			suggestionRequest(str);
			break;
		}
	}

	private void suggestionRequest(String str) {
		// funCode selects the server operation; "school" is always sent empty.
		String funCode = "2026";
		String strSchool = "";
		String suggest = mEtSuggestion.getText().toString().trim();
		String userId = UserSaveDataGlobal.getUserId();
		// 建立请求参数
		BaseRequest jsonObject = new BaseRequest();
		try {
			jsonObject.put("funCode", funCode);
			jsonObject.put("phone", str);
			jsonObject.put("school", strSchool);
			jsonObject.put("suggest", suggest);
			jsonObject.put("userId", userId);
		} catch (JSONException e1) {
			// A failed put is only logged, and the request is still sent with the fields added so
			// far.
			e1.printStackTrace();
		}
		// The success listener dismisses this dialog; failures go to the inherited errorListener.
		showProcessDialog(getString(R.string.wait));

		// TypeToken carries the generic type so the JSON reply is parsed into SuggestionResponse.
		Type type = new TypeToken<SuggestionResponse>() {
		}.getType();
		CustomJsonRequest<SuggestionResponse> jsonRequest = new CustomJsonRequest<SuggestionResponse>(Request.Method.POST,
				"https://api.example/app/AppServlet3_4", jsonObject.toString(), null, null, type, new Response.Listener<SuggestionResponse>() {

					@Override
					public void onResponse(SuggestionResponse response) {
						dismissProcessDialog();
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else {
							String code = response.getRetCode();
							String msg = response.getRetMsg();
							if ("9000".equals(code)) {
								showToast("感谢您的反馈，我们将做的更好");
								dismissShowDialog();
								Intent intent = new Intent(SuggestionFeedbackActivity.this, MainActivity.class);
								// CLEAR_TOP together with SINGLE_TOP returns to an existing
								// MainActivity in the back stack and closes the activities above
								// it, instead of stacking a new copy.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								finish();
							} else {
								showToast(msg);
							}
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(jsonRequest);
	}

	/**
	 * Hands this activity to the base class wherever it needs the concrete Activity.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
}
