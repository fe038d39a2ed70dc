/*
 * Runs the first step of a card application: it collects a name, an ID number and a card type,
 * checks them with a server POST, and on success opens CardApply2Step1Activity. onCreate binds the
 * views, then loads the card-type pull-down list into mCardTypes and mCardTypeValues. After that,
 * setData prefills the form from the shared CardApplyReplaceData singleton or from saved user
 * data. A text watcher gates the next button, and checkBaseInfo maps the shown card-type name back
 * to its code before posting. A successful response is written into the same singleton that later
 * steps read.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.request.CheckApplyCardInfoRequest;
import com.valrobex.claims.response.CheckApplyCardInfoResponse;
import com.valrobex.claims.response.PullDownValuesChildItem;
import com.valrobex.claims.response.ReplaceInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.BitmapAction;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CardApply1StepActivity extends BaseCardActivity{
	
	
	private EditText mEtName;
	private EditText mEtIdCardNum;
	private TextView mTvCardType;
	private Button mBtnNextStep;
	private LinearLayout mLlChooseCardType;
	private LinearLayout mLlDeleteName;
	private LinearLayout mLlDeleteNumber;
	/**
	 * Stays null until the first pull-down callback runs; checkBaseInfo treats null as a sign that
	 * it must reload the list first.
	 */
	private List<PullDownValuesChildItem> mCardTypes = null;
	/**
	 * Holds the child names in the same index order as mCardTypes, and is the list the card-type
	 * chooser shows.
	 */
	private String[] mCardTypeValues;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_apply1_step);
		Intent i = getIntent();
	    if (i != null){
	    	// Defaults to true when the extra is missing; the field itself is inherited.
	    	mIsCardApply = i.getBooleanExtra("isCardApply", true);
	    }
		initView();
		getPullDownValues(new OnPullDownValuesGet(){

			@Override
			public void afterPullDownValuesGet() {
				// Guards against rebuilding the list and array if the callback fires again after
				// they have been filled.
				if (mCardTypes == null) {
					mCardTypes = UserSaveDataGlobal
							.getPullDownList("001");
					mCardTypeValues = new String[mCardTypes.size()];
					for (int i = 0; i < mCardTypes.size(); i++) {
						mCardTypeValues[i] = mCardTypes.get(i).getChildName();
					}
				}
				// Runs only after the list is loaded, so a saved card-type code can be turned into
				// its display name.
				setData();
				getReminders(new OnRemindersGetListener() {

					@Override
					public void afterRemindersGet() {
						
					}
				});
			}});
	}
	
	/**
	 * Values already in the singleton take precedence over the saved user profile. For example, if
	 * the singleton name is blank and the saved name is present, the saved name is shown.
	 */
	private void setData() {
		CardApplyBean applyCardData = CardApplyReplaceData.getInstance().getCardApplyData();
		if (StringUtil.isNotBlank(applyCardData.getuSERNAME())) {
			mEtName.setText(applyCardData.getuSERNAME());
		}else if (StringUtil.isNotBlank(UserSaveDataGlobal.getName())) {
			mEtName.setText(UserSaveDataGlobal.getName());
		}
		if (StringUtil.isNotBlank(applyCardData.getiDCARD())) {
			mEtIdCardNum.setText(applyCardData.getiDCARD());
		}else if (StringUtil.isNotBlank(UserSaveDataGlobal.getIdNo())) {
			mEtIdCardNum.setText(UserSaveDataGlobal.getIdNo());
		}
		if (mCardTypes != null && mCardTypes.size()> 0 && StringUtil.isNotBlank(applyCardData.getaPPLYCARDTYPE()) && StringUtil.isNotBlank(applyCardData.getaPPLYCARDTYPE())) {
			// Scans every item and shows the name whose code matches; if none matches, the
			// card-type text is left unchanged.
			for (PullDownValuesChildItem item : mCardTypes) {
				if (applyCardData.getaPPLYCARDTYPE().equals(item.getChildCode())) {
					mTvCardType.setText(item.getChildName());
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();	
		mIsHome = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the file at APPLYFILEPATH when this activity is destroyed.
		BitmapAction.deleteFile(APPLYFILEPATH);
	}

	@Override
	protected void initView() {
		super.initView();
		
		mBtnNextStep = (Button) findViewById(R.id.btn_commit);
		mBtnNextStep.setOnClickListener(this);
		// Starts disabled, and only CharTextWatcher turns it on.
		mBtnNextStep.setEnabled(false);
		
		mLlChooseCardType = (LinearLayout) findViewById(R.id.ll_choose_card_type);
		mLlChooseCardType.setOnClickListener(this);
		mTvCardType = (TextView) findViewById(R.id.tv_card_type);
		
		mLlDeleteName = (LinearLayout) findViewById(R.id.ll_delete_name);
		mLlDeleteName.setOnClickListener(this);
		mLlDeleteNumber = (LinearLayout) findViewById(R.id.ll_delete_id_card_number);
		mLlDeleteNumber.setOnClickListener(this);
		mEtName = (EditText)findViewById(R.id.et_name);
		// Both fields use the same watcher logic, so an edit to either one re-evaluates both.
		mEtName.addTextChangedListener(new CharTextWatcher());
		mEtIdCardNum = (EditText)findViewById(R.id.et_id_card_num);
		mEtIdCardNum.addTextChangedListener(new CharTextWatcher());
	}
	
	class CharTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String name = mEtName.getText().toString().trim();
			String idCard = mEtIdCardNum.getText().toString().trim();
			StringUtil.lowerToUpper(idCard, mEtIdCardNum);
			// INVISIBLE rather than GONE, so the layout keeps the delete button's space while it
			// is hidden.
			mLlDeleteName.setVisibility(StringUtil.isNotBlank(name) ? View.VISIBLE : View.INVISIBLE);
			mLlDeleteNumber.setVisibility(StringUtil.isNotBlank(idCard) ? View.VISIBLE : View.INVISIBLE);
			// Next step needs a name and a 15- or 18-character ID number
			if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(idCard) && (idCard.length() == 15 || idCard.length() == 18)) {
				mBtnNextStep.setEnabled(true);
			}else{
				// For example, a 17-character ID or an empty name lands here, and the button stays
				// disabled.
				mBtnNextStep.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_delete_name:
			mEtName.setText("");
			break;
		case R.id.btn_commit:
			checkBaseInfo();
			break;
		case R.id.ll_choose_card_type:
			// The chooser writes the picked name into mTvCardType, which checkBaseInfo later maps
			// back to a code.
			showChooseNormal(mCardTypeValues, mTvCardType);
			break;
		case R.id.ll_delete_id_card_number:
			mEtIdCardNum.setText("");
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Has two paths. If the list is not loaded, it loads the list, fetches reminders and then
	 * sends a request for each item whose name equals the shown text. Otherwise it sends exactly
	 * one request.
	 */
	protected void checkBaseInfo() {
		final String name = mEtName.getText().toString().trim();
		final String idCardNum = mEtIdCardNum.getText().toString().trim();
		// Sent as the code when no item name matches the shown text.
		String cardTypeCode = "0";
		if (mCardTypes == null) {
			getPullDownValues(new OnPullDownValuesGet(){

				@Override
				public void afterPullDownValuesGet() {
					if (mCardTypes == null) {
						mCardTypes = UserSaveDataGlobal
								.getPullDownList("001");
						mCardTypeValues = new String[mCardTypes.size()];
						for (int i = 0; i < mCardTypes.size(); i++) {
							mCardTypeValues[i] = mCardTypes.get(i).getChildName();
						}
					}
					getReminders(new OnRemindersGetListener() {

						@Override
						public void afterRemindersGet() {
							for (PullDownValuesChildItem item : mCardTypes) {
								if (item.getChildName().equals(mTvCardType.getText().toString().trim())) {
									CheckApplyCardInfoRequest getPullDownValuesRequest = new CheckApplyCardInfoRequest(name, idCardNum,
											item.getChildCode());
									// The request and the wait dialog happen only inside a name
									// match, so on this path a match is needed for anything to be
									// sent.
									checkBaseInfo("https://mobapp.example/web/CardApplyAndChangeServlet", getPullDownValuesRequest);
									showProcessDialog(getString(R.string.wait));
								}
							}
						}
					});
				}});
		}else {
			for (PullDownValuesChildItem item : mCardTypes) {
				if (item.getChildName().equals(mTvCardType.getText().toString().trim())) {
					// The last matching item wins if several names are equal.
					cardTypeCode = item.getChildCode();
				}
			}
			CheckApplyCardInfoRequest getPullDownValuesRequest = new CheckApplyCardInfoRequest(name, idCardNum,
					cardTypeCode);
			checkBaseInfo("https://mobapp.example/web/CardApplyAndChangeServlet", getPullDownValuesRequest);
			showProcessDialog(getString(R.string.wait));
		}
	}
	
	private void checkBaseInfo(String url, JSONObject jsonObject) {
		// The anonymous TypeToken subclass keeps the nested generic type, so Gson can build
		// ReplaceInfoResponse<CheckApplyCardInfoResponse>.
		Type type = new TypeToken<ReplaceInfoResponse<CheckApplyCardInfoResponse>>(){}.getType();
		CustomJsonRequest<ReplaceInfoResponse<CheckApplyCardInfoResponse>> getPullDownValuesRequest = new CustomJsonRequest<ReplaceInfoResponse<CheckApplyCardInfoResponse>>(
				Request.Method.POST, url, jsonObject.toString(), null, null,
				type,
				new Response.Listener<ReplaceInfoResponse<CheckApplyCardInfoResponse>>() {

					@Override
					public void onResponse(
							ReplaceInfoResponse<CheckApplyCardInfoResponse> response) {
						// Dismisses the dialog first, so it closes whatever the outcome.
						dismissProcessDialog();
						if (response != null && response.getResData() != null) {
							// Only a result of "00" moves on; any other result shows the server
							// message if there is one.
							if (response.getResData().getResult() != null && "00".equals(response.getResData().getResult())) {
								// Stores the whole response first, so the form values set below
								// overwrite whatever the server returned for those fields.
								CardApplyReplaceData.getInstance().setCardApply(response);
								// Fills a placeholder when a residence type is present but this
								// field is blank.
								if(StringUtil.isNotBlank(CardApplyReplaceData.getInstance().getCardApplyData().getrESIDENCETYPE()) && StringUtil.isBlank(CardApplyReplaceData.getInstance().getCardApplyData().getbRANKNAME())){
									CardApplyReplaceData.getInstance().getCardApplyData().setbRANKNAME("无");
								}
								CardApplyBean applyCardData = CardApplyReplaceData.getInstance().getCardApplyData();
								// Reads the fields again at response time rather than using the
								// values captured when the request was sent.
								applyCardData.setuSERNAME(mEtName.getText().toString().trim());
								applyCardData.setiDCARD(mEtIdCardNum.getText().toString().trim());
								for (PullDownValuesChildItem item : mCardTypes) {
									if (mTvCardType.getText().equals(item.getChildName())) {
										applyCardData.setaPPLYCARDTYPE(item.getChildCode());
									}
								}
								Intent intent = new Intent(CardApply1StepActivity.this, CardApply2Step1Activity.class);
								// Started for a result with request code 1001.
								startActivityForResult(intent, 1001);
							}else {
								if(response.getResData().getMessage() != null){
									showToast(response.getResData().getMessage());
								}
							}
						} else {
							showToast(getString(R.string.system_data_error));
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(getPullDownValuesRequest);
	}

	@Override
	protected Activity getActivity() {
		// Gives the base class this activity as its Activity.
		return CardApply1StepActivity.this;
	}
}
