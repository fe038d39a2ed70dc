/*
 * Collects the personal details for the second step of a card application, on a screen pre-filled
 * from the application record that CardApplyReplaceData's singleton shares across steps. onCreate
 * binds the views, then loads the residence-type ("004") and medical-insurance ("005") pick lists,
 * then fills the screen. The lists must exist before setData can match stored codes to display
 * names. On commit, saveData copies the screen back into the record, turning displayed names into
 * codes, and verifyCommitInfo checks the record before goToNextStep opens the page chosen by the
 * apply card type. CharTextWatcher shows or hides each field's clear button as text changes.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.response.PullDownValuesChildItem;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.string.StringUtil;

import java.util.List;

/**
 * 发卡第二步第一页
 *
 */
public class CardApply2Step1Activity extends BaseCardActivity  {

	private TextView mTvName;
	private TextView mTvIdCardNum;
	private TextView mTvMedicareInsuredCondition;
	private LinearLayout mLlChooseResidenceType; //户籍类型
	private LinearLayout mLlMedicareInsuredCondition; //医疗保险情况
	private LinearLayout mLlDeleteResidenceAddress; //户籍地址
	private LinearLayout mLlDeleteHomeAddress; //现居住地址
	private LinearLayout mLlDeletePhone; //联系电话
	private LinearLayout mLlDeleteMedicalCompany; //参保单位
	private LinearLayout mLlMedicalCompany;
	
	private EditText mEtResidenceAddress;
	private EditText mEtHomeAddress;
	private EditText mEtPhone;
	private EditText mEtMedicalCompany;
	
	private TextView mTvResidenceType; //户籍类型
	private Button mBtnNextStep;
	
	private RadioButton mRbMale;
	private RadioButton mRbFemale;
	
	/**
	 * Pick-list items that pair a code, which is stored in the record, with a name, which is shown
	 * on screen; gender is loaded lazily in setData or saveData.
	 */
	private List<PullDownValuesChildItem> mGenderTypes = null;
	private List<PullDownValuesChildItem> mResidenceTypes = null;
	private List<PullDownValuesChildItem> mMedicareInsuredConditionTypes = null;

	//用于弹出选项的字符串数组
	private String[] mResidenceTypesValues;
	/**
	 * Names in the same order as their item lists, so index i of the picker matches item i of the
	 * list.
	 */
	private String[] mMedicareInsuredConditionValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_apply2_step1);
		initView();
		initPullDownData();
		setData();
		mIsHome = false;
	}

	@Override
	protected void initView() {
		super.initView();
		
		// The button stays enabled from the start; checking happens only on click, in
		// verifyCommitInfo.
		mBtnNextStep = (Button) findViewById(R.id.btn_commit);
		mBtnNextStep.setOnClickListener(this);
		mBtnNextStep.setEnabled(true);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvIdCardNum = (TextView) findViewById(R.id.tv_id_card);
		mLlChooseResidenceType = (LinearLayout) findViewById(R.id.ll_choose_residence_type);
		mTvResidenceType = (TextView) findViewById(R.id.tv_residence_type);
		mLlChooseResidenceType.setOnClickListener(this);
		mLlMedicareInsuredCondition = (LinearLayout) findViewById(R.id.ll_medicare_insured_condition);
		mLlMedicareInsuredCondition.setOnClickListener(this);
		mTvMedicareInsuredCondition = (TextView) findViewById(R.id.tv_medicare_insured_condition);
		mLlDeleteResidenceAddress = (LinearLayout) findViewById(R.id.ll_delete_residence_address);
		mLlDeleteResidenceAddress.setOnClickListener(this);
		mEtResidenceAddress = (EditText) findViewById(R.id.et_residence_address);
		mLlDeleteHomeAddress = (LinearLayout) findViewById(R.id.ll_delete_home_address);
		mLlDeleteHomeAddress.setOnClickListener(this);
		mEtHomeAddress = (EditText) findViewById(R.id.et_home_address);
		mLlDeletePhone = (LinearLayout) findViewById(R.id.ll_delete_phone);
		mLlDeletePhone.setOnClickListener(this);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mRbMale =(RadioButton)findViewById(R.id.rb_male);
		mRbFemale =(RadioButton)findViewById(R.id.rb_female);
		
		mLlMedicalCompany = (LinearLayout) findViewById(R.id.ll_medical_company);
		mLlDeleteMedicalCompany = (LinearLayout) findViewById(R.id.ll_delete_medical_company);
		mLlDeleteMedicalCompany.setOnClickListener(this);
		mLlMedicalCompany = (LinearLayout) findViewById(R.id.ll_medical_company);
		mEtMedicalCompany = (EditText) findViewById(R.id.et_medical_company);
		
		//当卡片类型为1或2时，不需要填写医疗保险参保单位
		CardApplyBean cardApplyData = CardApplyReplaceData.getInstance().getCardApplyData();
		// Card types "1" and "2" hide the medical company row and attach no watcher to its field.
		// Any other type shows the row and makes the field required in verifyCommitInfo.
		if(cardApplyData.getaPPLYCARDTYPE().equals("1") ||
				cardApplyData.getaPPLYCARDTYPE().equals("2")){
			mLlMedicalCompany.setVisibility(View.GONE);
		}else{
			mLlMedicalCompany.setVisibility(View.VISIBLE);
			mEtMedicalCompany.addTextChangedListener(new CharTextWatcher());
		}
		
		// Each watcher recomputes the visibility of all four clear buttons, so the same class can
		// serve every field.
		mEtResidenceAddress.addTextChangedListener(new CharTextWatcher());
		mEtHomeAddress.addTextChangedListener(new CharTextWatcher());
		mEtPhone.addTextChangedListener(new CharTextWatcher());
	}

	/**
	 * 通过缓存中的卡数据，来填充页面
	 */
	private void setData() {
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		mTvName.setText(cardApply.getuSERNAME());
		mTvIdCardNum.setText(cardApply.getiDCARD());
		// The residence type name is shown only when the ID card is non-blank and the list is
		// non-empty. Items are matched by code; if several items share a code, the last one wins.
		if (StringUtil.isNotBlank(cardApply.getiDCARD()) && mResidenceTypes != null && mResidenceTypes.size() > 0) {
			for (PullDownValuesChildItem pullDownValuesChildItem : mResidenceTypes) {
				if (pullDownValuesChildItem.getChildCode().equals(cardApply.getrESIDENCETYPE())) {
					mTvResidenceType.setText(pullDownValuesChildItem.getChildName());
				}
			}
		}
		// Blank stored values leave the field untouched, so any text the layout provides stays.
		if (StringUtil.isNotBlank(cardApply.getrESIDENCEADDRESS())) mEtResidenceAddress.setText(cardApply.getrESIDENCEADDRESS());
		
		
		//根据保存过的性别，重新设置性别
		if(mGenderTypes==null)
		mGenderTypes = UserSaveDataGlobal.getPullDownList("003");
		// Of the two radios, only the one whose label equals the matched item's name ends up
		// checked. For example, if the stored sex code matches an item whose name equals mRbMale's
		// label, male is checked and female is unchecked; any other name checks female.
		for (PullDownValuesChildItem pullDownValuesChildItem:mGenderTypes) {
			if (cardApply.getsEX().equals(pullDownValuesChildItem.getChildCode())) {
				mRbMale.setChecked(pullDownValuesChildItem.getChildName().equals(mRbMale.getText().toString().trim()));
				mRbFemale.setChecked(!pullDownValuesChildItem.getChildName().equals(mRbMale.getText().toString().trim()));
			}
		}
		
		if (StringUtil.isNotBlank(cardApply.getaDDRESS())) mEtHomeAddress.setText(cardApply.getaDDRESS());
		if (StringUtil.isNotBlank(cardApply.gettELEPHONE())) mEtPhone.setText(cardApply.gettELEPHONE());
		//医疗保险情况为下拉框
		if (StringUtil.isNotBlank(cardApply.getmEDICALINSURANCE()) && mMedicareInsuredConditionTypes != null) {
			for (PullDownValuesChildItem pullDownValuesChildItem:mMedicareInsuredConditionTypes) {
				if(pullDownValuesChildItem.getChildCode().equals(cardApply.getmEDICALINSURANCE())){
					mTvMedicareInsuredCondition.setText(pullDownValuesChildItem.getChildName());
				}
			}
		}
		// The company is filled even when its row is hidden for card types "1" and "2".
		if (StringUtil.isNotBlank(cardApply.getmEDICALCOMPANY())) mEtMedicalCompany.setText(cardApply.getmEDICALCOMPANY());
	}

	
	/**
	 * Reads the record rather than the views, so it must run after saveData. It stops at the first
	 * failure, in this order: gender, residence type, residence address, home address, phone
	 * presence, phone format, insurance condition, then the company where required. Each failure
	 * shows a toast built from a prompt plus the field name and returns false.
	 */
	private boolean verifyCommitInfo() {
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		String gendetCode = cardApply.getsEX();
		String residenceAddress = cardApply.getrESIDENCEADDRESS();
		String homeAddress = cardApply.getaDDRESS();
		String phone = cardApply.gettELEPHONE();
		String medicalInsuredCondition = cardApply.getmEDICALINSURANCE();
		String medicalCompany = cardApply.getmEDICALCOMPANY();
		String residenceType = cardApply.getrESIDENCETYPE();
		boolean checkMedicalCompany = false;
		CardApplyBean cardApplyData = CardApplyReplaceData.getInstance().getCardApplyData();
		//当卡片类型为1或2时不需要检查医疗保险参保单位，其他卡片在验证信息时需检查医疗保险参保单位
		if(cardApplyData.getaPPLYCARDTYPE().equals("1") ||
				cardApplyData.getaPPLYCARDTYPE().equals("2")){
			checkMedicalCompany = false;
		}else{
			checkMedicalCompany = true;
		}
		// The ordering decides which single toast the user sees when several fields are missing.
		if (StringUtil.isBlank(gendetCode)) {
			showToast(getString(R.string.card_apply_please_choose) + getString(R.string.gender));
			return false;
		}else if(StringUtil.isBlank(residenceType)){
			showToast(getString(R.string.card_apply_please_choose) + getString(R.string.census_register_type));
			return false;
		}else if (StringUtil.isBlank(residenceAddress)) {
			showToast(getString(R.string.card_apply_please_input) + getString(R.string.census_register_address_error_toast));
			return false;
		} else if (StringUtil.isBlank(homeAddress)) {
			showToast(getString(R.string.card_apply_please_input) + getString(R.string.home_address_error_toast));
			return false;
		} else if (StringUtil.isBlank(phone)) {
			showToast(getString(R.string.card_apply_please_input) + getString(R.string.phone_error_toast));
			return false;
		} else if (mEtPhone.getText().toString().trim().length() < 11
				|| !StringUtil.isMobileNumber(mEtPhone.getText().toString().trim())) {
			// The format check reads the edit field directly. It requires at least 11 characters
			// after trimming and a pass from isMobileNumber. saveData has just stored the same
			// trimmed text, so field and record agree.
			showToast(getString(R.string.phone_num_error));
			return false;
		}  else if (StringUtil.isBlank(medicalInsuredCondition)) {
			showToast(getString(R.string.card_apply_please_choose) + getString(R.string.medicare_insured_condition));
			return false;
		} else if (checkMedicalCompany && StringUtil.isBlank(medicalCompany)) {
			showToast(getString(R.string.card_apply_please_input) + getString(R.string.medicare_insured_company_error_toast));
			return false;
		}
		return true;
	}

	/**
	 * The null guards make the loading run once per instance. An empty list yields an empty names
	 * array, so the picker offers nothing.
	 */
	private void initPullDownData() {
		if (mResidenceTypes == null) {
			mResidenceTypes = UserSaveDataGlobal.getPullDownList("004");
			mResidenceTypesValues = new String[mResidenceTypes.size()];
			for (int i=0; i<mResidenceTypes.size(); i++) {
				mResidenceTypesValues[i] = mResidenceTypes.get(i).getChildName();
			}
		}
		if (mMedicareInsuredConditionTypes == null) {
			mMedicareInsuredConditionTypes = UserSaveDataGlobal.getPullDownList("005");
			mMedicareInsuredConditionValues = new String[mMedicareInsuredConditionTypes.size()];
			for (int i=0; i<mMedicareInsuredConditionTypes.size(); i++) {
				mMedicareInsuredConditionValues[i] = mMedicareInsuredConditionTypes.get(i).getChildName();
			}
		}
	}
	
	/**
	 * 前往下一步
	 */
	private void goToNextStep() {
	 	// Types "1" and "2" both open the pre-school second page, and "3" opens the general one;
	 	// all use request code 1001. Any other type starts nothing, so commit leaves the user on
	 	// this page.
	 	CardApplyBean cardApplyBean = CardApplyReplaceData.getInstance().getCardApplyData();
		if (cardApplyBean.getaPPLYCARDTYPE().equals("1")) {
			Intent intent = new Intent(this, CardApply2Step2PreSchoolActivity.class);
			startActivityForResult(intent, 1001);
		}else if (cardApplyBean.getaPPLYCARDTYPE().equals("2")) {
			Intent intent = new Intent(this, CardApply2Step2PreSchoolActivity.class);
			startActivityForResult(intent, 1001);
		}else if (cardApplyBean.getaPPLYCARDTYPE().equals("3")) {
			Intent intent = new Intent(this, CardApply2Step2Activity.class);
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_commit:
			// Saving first lets validation see what is currently on screen.
			saveData();
			if (verifyCommitInfo()) {
				//如果都ok，则进入下一步
				goToNextStep();
			}
			break;
		case R.id.ll_choose_residence_type: // 户籍类型
			// The picker writes the chosen name into the text view; saveData later turns that name
			// back into a code.
			showChooseNormal(mResidenceTypesValues, mTvResidenceType);
			break;
		case R.id.ll_delete_residence_address: // 删除户籍地址
			mEtResidenceAddress.setText("");
			break;
		case R.id.ll_delete_home_address: // 删除现居地址
			mEtHomeAddress.setText("");
			break;
		case R.id.ll_delete_phone: // 删除联系电话
			mEtPhone.setText("");
			break;
		case R.id.ll_medicare_insured_condition: // 医疗保险情况
			showChooseNormal(mMedicareInsuredConditionValues, mTvMedicareInsuredCondition);
			break;
		case R.id.ll_delete_medical_company: // 删除单位
			mEtMedicalCompany.setText("");
			break;
		}
	}
	
	/**
	 * Copies the screen into the shared record. Pick-list text is turned into codes by matching
	 * names. Text that matches no item, such as an untouched prompt, leaves the previously stored
	 * code unchanged.
	 */
	private void saveData() {
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		//保存户籍类型
		if (mResidenceTypes != null) {
			for (PullDownValuesChildItem pullDownValuesChildItem : mResidenceTypes) {
				if (pullDownValuesChildItem.getChildName().equals(mTvResidenceType.getText().toString().trim())) {
					cardApply.setrESIDENCETYPE(pullDownValuesChildItem.getChildCode());
				}
			}
		}
		//保存医疗保险情况
		if (mMedicareInsuredConditionTypes != null) {
			for (PullDownValuesChildItem pullDownValuesChildItem : mMedicareInsuredConditionTypes) {
				if (pullDownValuesChildItem.getChildName().equals(mTvMedicareInsuredCondition.getText().toString().trim())) {
					cardApply.setmEDICALINSURANCE(pullDownValuesChildItem.getChildCode());
				}
			}
		}
		//保存性别
		if(mGenderTypes==null)
			mGenderTypes = UserSaveDataGlobal.getPullDownList("003");
		//记录 UI 中所选的性别
		for (PullDownValuesChildItem pullDownValuesChildItem:mGenderTypes) {
			// For each gender item, an unchecked radio contributes an empty string, so only the
			// checked radio's label can select a code. If neither radio is checked, the stored sex
			// code is not changed.
			String sex = mRbMale.isChecked()?mRbMale.getText().toString().trim():"";
			if (pullDownValuesChildItem.getChildName().equals(sex)) { //男
				cardApply.setsEX(pullDownValuesChildItem.getChildCode());
			}
			sex = mRbFemale.isChecked()?mRbFemale.getText().toString().trim():"";
			if (pullDownValuesChildItem.getChildName().equals(sex)) { //女
				cardApply.setsEX(pullDownValuesChildItem.getChildCode());
			}
		}
		
		// Re-derives the insurance text from the code just saved, which keeps the screen in line
		// with the record.
		if (mMedicareInsuredConditionTypes != null) {
			for (PullDownValuesChildItem pullDownValuesChildItem : mMedicareInsuredConditionTypes) {
				if (pullDownValuesChildItem.getChildCode().equals(cardApply.getmEDICALINSURANCE())) {
					mTvMedicareInsuredCondition.setText(pullDownValuesChildItem.getChildName());
				}
			}
		}
		// Text fields always overwrite the record, so a field the user cleared becomes empty and
		// then fails validation.
		cardApply.setrESIDENCEADDRESS(mEtResidenceAddress.getText().toString().trim());
		cardApply.setaDDRESS(mEtHomeAddress.getText().toString().trim());
		cardApply.settELEPHONE(mEtPhone.getText().toString().trim());
		// Saved even when the row is hidden, where the field keeps whatever setData put there.
		cardApply.setmEDICALCOMPANY(mEtMedicalCompany.getText().toString().trim());
	}

	/**
	 * 监听编辑框的文字改变，并作出相应处理。
	 */
	class CharTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String residenceAddress = mEtResidenceAddress.getText().toString().trim();
			String homeAddress = mEtHomeAddress.getText().toString().trim();
			String phone = mEtPhone.getText().toString().trim();
			String medicalCompany = mEtMedicalCompany.getText().toString().trim();

			// Uses INVISIBLE rather than GONE, so each clear button keeps its layout space while
			// empty.
			mLlDeleteResidenceAddress.setVisibility(StringUtil.isNotBlank(residenceAddress) ? View.VISIBLE : View.INVISIBLE);
			mLlDeleteHomeAddress.setVisibility(StringUtil.isNotBlank(homeAddress) ? View.VISIBLE : View.INVISIBLE);
			mLlDeletePhone.setVisibility(StringUtil.isNotBlank(phone) ? View.VISIBLE : View.INVISIBLE);
			mLlDeleteMedicalCompany.setVisibility(StringUtil.isNotBlank(medicalCompany) ? View.VISIBLE : View.INVISIBLE);

		}

	}

	@Override
	protected Activity getActivity() {
		// Gives the base class this screen as its Activity.
		return this;
	}

}
