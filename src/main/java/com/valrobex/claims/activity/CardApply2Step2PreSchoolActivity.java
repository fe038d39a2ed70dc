/*
 * Collects a pre-school child's parent details for a social security card application, as the
 * second step of the form. On creation it loads the parent and applicant document-type lists from
 * saved pull-down data, asks the server for card pickup sites, and fills the views from the
 * CardApplyReplaceData singleton. Each pick (document type, site, photo upload) is written
 * straight into that shared CardApplyBean. Only the two typed fields wait for saveData(). The
 * commit button checks the bean with verifyCommitInfo(). Apply type "1" then posts the application
 * from here; any other type opens CardApplySecondClassActivity.
 */
package com.valrobex.claims.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.request.ApplyCardChildRequest;
import com.valrobex.claims.request.GetCardBankSitesRequest;
import com.valrobex.claims.response.CheckApplyCardInfoResponse;
import com.valrobex.claims.response.ClaimsResponse;
import com.valrobex.claims.response.ClaimsResponseData;
import com.valrobex.claims.response.CodeNameBean;
import com.valrobex.claims.response.CodeNameResponse;
import com.valrobex.claims.response.PullDownValuesChildItem;
import com.valrobex.claims.response.ReplaceInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.BitmapAction;
import com.valrobex.utils.PictureUtil;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.photopicker.utils.PhotoPickerIntent;
import com.valrobex.view.pickerview.CustomPickerView;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请社保卡页面 -- 学龄前儿童,填写家长信息
 */
public class CardApply2Step2PreSchoolActivity extends BaseCardActivity {
	
	/***家长姓名***/
	private EditText mEtParentName;
	
	/***删除家长姓名button***/
	private LinearLayout mLlDeleteParentName;
	
	/***拍照要求***/
	private LinearLayout mLlTakePhotoRequest;
	
	/***返回上一步***/
	private LinearLayout mLlBackLastStep;
	
	/***身份证正面frameLayout***/
	private FrameLayout mFlIdCardFront;
	
	/***身份证正面imageView***/
	private ImageView mIvCardFront;
	
	/***身份证反面frameLayout***/
	private FrameLayout mFlIdCardBack;
	
	/***身份证反面imageView***/
	private ImageView mIvIdCardBack;
	
	/***家长证件类型linearLayout***/
	private LinearLayout mLlParentIdCardType;
	
	/***家长证件类型textView***/
	private TextView mTvParentIdCardType;
	
	/***删除家长证件号码button***/
	private LinearLayout mLlDeleteParentIdCardNum;
	
	/***家长证件号码***/
	private EditText mEtParentIdCardNumber;
	
	/***申请人证件类型***/
	private LinearLayout mLlApplyPersonCredentials;
	
	/***申请人证件类型***/
	private TextView mTvApplyPersonCredentials;
	
	/***拍照上传布局***/
	private LinearLayout mLlTakePersonalPhoto;
	
	/***拍照上传frameLayout***/
	private FrameLayout mFlTakePersonalPhoto;
	
	/***拍照上传ImageView***/
	private ImageView mIvTakePersonalPhoto;
	
	/***临时身份证明frameLayout***/
	private FrameLayout mFlUploadImage1;
	
	/***临时身份证明ImageView***/
	private ImageView mIvUploadImage1;
	
	/***上传图片1布局***/
	private LinearLayout mLlUpLoadImage1;

	
	/***拍照要求2***/
	private LinearLayout mLlTakePhotoRequest2;
	
	/***ll_id_card***/
	private LinearLayout mLlIdCard;
	
	/***拍照要求3***/
	private LinearLayout mLlTakePhotoRequest3;
	
	/***领卡银行网点***/
	private LinearLayout mLlGetCardSites;
	
	/***领卡银行网点textView***/
	private TextView mTvGetCardSites;
	
	/***社保卡申领告知书--申领声明***/
	private TextView mTvCardDeclaration;
	
	/***我承诺同意并接受上述声明***/
	private CheckBox mCbCardCardDeclare;
	
	/***申领协议***/
	private CheckBox mCbAcceptTheAgreement;
	
	/***下一步***/
	private Button mBtnNextStep;
	
	/***申请声明layout***/
	private LinearLayout mLlApplyCardDeclaration; 
	
	/***申请人证件类型 person_credentials_no_bank***/
	private String[] mCardType;
	
	/***家长证件类型datas***/
	private List<PullDownValuesChildItem> mParentIdCardTypes = null;
	
	/***家长证件类型values***/
	private String[] mParentIdCardValues;
	
	/***申请人证件类型datas***/
	private List<PullDownValuesChildItem> mApplyPersonCredentialsTypes = null;
	
	/***申请人证件类型values***/
	private String[] mApplyPersonCredentialsValues;
	
	/***领卡网点页面的sourceType***/
	private String mSourceType = "01";
	
	/**
	 * The call order matters. initView() must bind the views before anything touches them, and
	 * initPullDownData() must fill both type lists before setData() looks up display names in
	 * them. getCardBankSites() only enqueues an asynchronous request, so its reply arrives after
	 * setData() has run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_apply2_step2_preschool);
		//申请人证件类型
		mCardType = getResources().getStringArray(R.array.person_credentials_no_bank);
		// mCardType is read first because setData() and changePersonCredentialsView() compare
		// picked names against its entry 0.
		initView();
		initPullDownData();
		getCardBankSites();
		setData();
		//隐藏home按钮
		mIsHome = false;
	}
	
	/**
	 * Binds every view, points the clickable ones at this activity's onClick(), and puts one
	 * watcher on each text field so the clear buttons follow the field contents.
	 */
	@Override
	protected void initView() {
		super.initView();

		mBtnNextStep = (Button) findViewById(R.id.btn_commit);
		mBtnNextStep.setOnClickListener(this);
		
		//家长姓名
		mEtParentName = (EditText) findViewById(R.id.et_parent_name);

		//删除家长姓名button
		mLlDeleteParentName = (LinearLayout) findViewById(R.id.ll_delete_parent_name);
		mLlDeleteParentName.setOnClickListener(this);
		
		//拍照要求
		mLlTakePhotoRequest = (LinearLayout) findViewById(R.id.ll_take_photo_request);
		mLlTakePhotoRequest.setOnClickListener(this);
		
		//返回上一步
		mLlBackLastStep = (LinearLayout) findViewById(R.id.ll_back_last_step);
		mLlBackLastStep.setOnClickListener(this);
		
		//身份证正面
		mFlIdCardFront = (FrameLayout) findViewById(R.id.fl_id_card_front);
		mFlIdCardFront.setOnClickListener(this);		
		mIvCardFront = (ImageView) findViewById(R.id.iv_id_card_front);

		//身份证背面
		mFlIdCardBack = (FrameLayout) findViewById(R.id.fl_id_card_reverse);
		mFlIdCardBack.setOnClickListener(this);
		mIvIdCardBack = (ImageView) findViewById(R.id.iv_id_card_reverse);

		//家长证件类型
		mLlParentIdCardType = (LinearLayout) findViewById(R.id.ll_parent_id_type);
		mLlParentIdCardType.setOnClickListener(this);
		mTvParentIdCardType = (TextView) findViewById(R.id.tv_parent_id_type);
		
		//删除家长证件号码button
		mLlDeleteParentIdCardNum = (LinearLayout) findViewById(R.id.ll_delete_parent_id_card_number);
		
		//家长证件号码
		mEtParentIdCardNumber = (EditText) findViewById(R.id.et_parent_id_card_number);
		mLlDeleteParentIdCardNum.setOnClickListener(this);
		
		//申请人证件类型
		mLlApplyPersonCredentials = (LinearLayout) findViewById(R.id.ll_apply_person_credentials);
		mLlApplyPersonCredentials.setOnClickListener(this);
		mTvApplyPersonCredentials = (TextView) findViewById(R.id.tv_apply_person_credentials);
		
		//拍照上传
		mLlTakePersonalPhoto = (LinearLayout) findViewById(R.id.ll_show_take_personal_photo);
		mFlTakePersonalPhoto = (FrameLayout) findViewById(R.id.fl_take_personal_photo);
		mFlTakePersonalPhoto.setOnClickListener(this);
		mIvTakePersonalPhoto = (ImageView) findViewById(R.id.iv_take_personal_photo);
		
		//临时身份证明
		mFlUploadImage1 = (FrameLayout) findViewById(R.id.fl_upload_image1);
		mFlUploadImage1.setOnClickListener(this);
		mIvUploadImage1 = (ImageView) findViewById(R.id.iv_upload_image1);
		
		//上传图片1
		mLlUpLoadImage1 = (LinearLayout) findViewById(R.id.ll_upload_image1);

		//拍照要求2
		mLlTakePhotoRequest2 = (LinearLayout) findViewById(R.id.ll_take_photo_request2);
		mLlTakePhotoRequest2.setOnClickListener(this);
		
		//ll_id_card
		mLlIdCard = (LinearLayout) findViewById(R.id.ll_id_card);
		
		//拍照要求3
		mLlTakePhotoRequest3 = (LinearLayout) findViewById(R.id.ll_take_photo_request3);
		mLlTakePhotoRequest3.setOnClickListener(this);		
		
		//领卡银行网点
		mLlGetCardSites = (LinearLayout) findViewById(R.id.ll_get_card_sites);
		mLlGetCardSites.setOnClickListener(this);
		mTvGetCardSites = (TextView) findViewById(R.id.tv_get_card_sites);
		
		//社保卡申领告知书--申领声明
		mTvCardDeclaration = (TextView) findViewById(R.id.tv_card_declaration);
		mTvCardDeclaration.setOnClickListener(this);
		
		//我承诺同意并接受上述声明
		mCbCardCardDeclare = (CheckBox) findViewById(R.id.cb_card_apply_declare);
		
		//申领协议
		mCbAcceptTheAgreement = (CheckBox) findViewById(R.id.cb_apply_accept_the_agreement);
		
		//申请声明
		mLlApplyCardDeclaration = (LinearLayout) findViewById(R.id.ll_apply_card_declaration);
		
		// Two separate watcher instances are created, but each one re-checks both fields. So a
		// change in either field refreshes both clear buttons.
		mEtParentName.addTextChangedListener(new CharTextWatcher());
		mEtParentIdCardNumber.addTextChangedListener(new CharTextWatcher());
	}
	

	/***
	 * 设置数据
	 */
	private void setData() {
		// Restores the form from the shared bean. The parent document type is stored as a code, so
		// the code is matched against mParentIdCardTypes to find its display name. If nothing
		// matches, the type label keeps its layout default.
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		mEtParentName.setText(cardApply.getpARENTNAME());
		
		// The null check guards against an empty type list. Every item is scanned without stopping
		// at the first match, so if two items share a code, the last one sets the text.
		if (StringUtil.isNotBlank(cardApply.getpARENTCARTTYPE()) && mParentIdCardTypes != null) {
			for(PullDownValuesChildItem item : mParentIdCardTypes) {
				if (item.getChildCode().equals(cardApply.getpARENTCARTTYPE())) {
					mTvParentIdCardType.setText(item.getChildName());
				}
			}
		}
		
		mEtParentIdCardNumber.setText(cardApply.getpARENTCARDID());
		
		//判断照片是否存在
		CheckApplyCardInfoResponse info = (CheckApplyCardInfoResponse) CardApplyReplaceData.getInstance().getCardApply().getResData();
		// When hasPhoto is "0", the personal photo row is hidden. The apply-type branch below runs
		// afterwards and sets this same row's visibility again, so its choice is the one that
		// stays.
		if (info.getHasPhoto().equals("0") ) {
			mLlTakePersonalPhoto.setVisibility(View.GONE);
		} else {
			mLlTakePersonalPhoto.setVisibility(View.VISIBLE);
			// Stored photo names take one of two forms. A value starting with "http" is loaded as
			// a remote image. Any other non-blank value is a file name read from APPLYFILEPATH,
			// where the upload callbacks in onActivityResult() save their bitmaps.
			if (StringUtil.isNotBlank(cardApply.getpHOTOURL()) && cardApply.getpHOTOURL().startsWith("http")) {
				mIvTakePersonalPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
				UrlToImageFile.loadImageUrl(this, mIvTakePersonalPhoto, cardApply.getpHOTOURL());
			} else if (StringUtil.isNotBlank(cardApply.getpHOTOURL()) ) {
				mIvTakePersonalPhoto.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getpHOTOURL()));
			}
		}
		
		//申领类型为1: 直接提交并显示申请声明
		if (CardApplyReplaceData.getInstance().getCardApplyData().getaPPLYCARDTYPE().equals("1")) {
			// Apply type "1" makes this the last screen. The button becomes a commit button, the
			// personal photo row is hidden and the declaration section is shown. onClick() and
			// verifyCommitInfo() branch on the same value.
			mBtnNextStep.setText(getString(R.string.feedback_commit));
			mLlTakePersonalPhoto.setVisibility(View.GONE);
			mLlApplyCardDeclaration.setVisibility(View.VISIBLE);
		} else {
			mLlTakePersonalPhoto.setVisibility(View.VISIBLE);
			mLlApplyCardDeclaration.setVisibility(View.GONE);
		}
		
		//前正面照
		if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO()) && cardApply.getiDCARDPHOTO().startsWith("http")) {
			// The ID front and back images are filled here without checking the applicant type.
			// The block below fills them again, with a placeholder, once the type is known.
			UrlToImageFile.loadImageUrl(this, mIvCardFront, cardApply.getiDCARDPHOTO());
		} else {
			mIvCardFront.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO()));
		}

		//后反面照
		if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO2()) && cardApply.getiDCARDPHOTO2().startsWith("http")) {
			UrlToImageFile.loadImageUrl(this, mIvIdCardBack, cardApply.getiDCARDPHOTO2());
		} else {
			mIvIdCardBack.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO2()));
		}
		
		// Restores the applicant document type from its stored code. It sets the label, switches
		// the layout with changePersonCredentialsView(), and then shows iDCARDPHOTO in whichever
		// image view that layout uses.
		if (mApplyPersonCredentialsValues != null) {
			if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_TYPE())) {
				for(PullDownValuesChildItem item : mApplyPersonCredentialsTypes) {
					if (item.getChildCode().equals(cardApply.getcERTIFICATE_TYPE())) {
						mTvApplyPersonCredentials.setText(item.getChildName());
						changePersonCredentialsView(item.getChildName());
						// The first entry of person_credentials_no_bank picks the two-sided ID
						// card layout. For any other type, iDCARDPHOTO is shown in the single
						// upload image, because that one field holds either the card front or the
						// other document.
						if (item.getChildName().equals(mCardType[0])) {
							if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO()) && cardApply.getiDCARDPHOTO().startsWith("http")) {
								mIvCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
								UrlToImageFile.loadImageUrl(this, mIvCardFront, cardApply.getiDCARDPHOTO(), R.drawable.ic_card_sfz_up);
							} else if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO())) {
								mIvCardFront.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO()));
							} 
							if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO2()) && cardApply.getiDCARDPHOTO2().startsWith("http")) {
								mIvIdCardBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
								UrlToImageFile.loadImageUrl(this, mIvIdCardBack, cardApply.getiDCARDPHOTO2(), R.drawable.ic_card_sfz_back);
							} else if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO2())) {
								mIvIdCardBack.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO2()));
							}
						} else {
							if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO()) && cardApply.getiDCARDPHOTO().startsWith("http")) {
								mIvUploadImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
								UrlToImageFile.loadImageUrl(this, mIvUploadImage1, cardApply.getiDCARDPHOTO(), R.drawable.bg_default_upload_img);
							} else if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO())) {
								mIvUploadImage1.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO()));
							}
						}
					}
				}
			}
		}
	}
	
	
	
	
	/***
	 * 获取家长证件类型,申请人证件类型
	 */
	private void initPullDownData() {
        // Each list is built only while it is null, so a second call keeps the existing arrays.
        // The values array is built index by index from the child names. This keeps position i in
        // the picker matched to item i in the list. An empty list gives an empty array.
        if (mParentIdCardTypes == null ) {
        	mParentIdCardTypes = UserSaveDataGlobal.getPullDownList("010");
			mParentIdCardValues = new String[mParentIdCardTypes.size()];
			for (int i = 0; i < mParentIdCardTypes.size(); i++) {
				mParentIdCardValues[i] = mParentIdCardTypes.get(i).getChildName();
			}
		}
        // The applicant list is keyed "009" and the parent list "010". The two lists are separate,
        // so their codes can differ even when their names match.
        if (mApplyPersonCredentialsTypes == null) {
        	mApplyPersonCredentialsTypes = UserSaveDataGlobal.getPullDownList("009");
			mApplyPersonCredentialsValues = new String[mApplyPersonCredentialsTypes.size()];
			for (int i = 0; i < mApplyPersonCredentialsTypes.size(); i++) {
				mApplyPersonCredentialsValues[i] = mApplyPersonCredentialsTypes.get(i).getChildName();
			}
		}
	}
	

	/***
	 * 申请人证件类型
	 */
	private void changePersonCredentialsView(String values) {
		// A blank name leaves both layouts as they are. Otherwise exactly one is shown: the ID
		// card front/back pair when the name equals mCardType[0], or the single upload image for
		// any other name.
		if (StringUtil.isNotBlank(values)) {
			if (values.equals(mCardType[0])) {
				mLlUpLoadImage1.setVisibility(View.GONE);
				mLlIdCard.setVisibility(View.VISIBLE);
			} else {
				mLlUpLoadImage1.setVisibility(View.VISIBLE);
				mLlIdCard.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick(v) runs first, so base-class views still work. Ids not listed here fall
		// through to the empty default.
		switch (v.getId()) {
		// verifyCommitInfo() saves the typed fields before it checks anything, so both branches
		// carry the latest input forward. Only type "1" sends the request from this screen.
		case R.id.btn_commit:
			if (CardApplyReplaceData.getInstance().getCardApplyData().getaPPLYCARDTYPE().equals("1")) {
				if (verifyCommitInfo()) {
					commitCardApply();
				}
			} else {
				if (verifyCommitInfo()) {
					Intent intent = new Intent(this,CardApplySecondClassActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_get_card_sites:
			Intent intent = new Intent(this,GetCardBankSitesActivity.class);
			// The current bank code is passed when there is one, so the site screen can use it.
			// Its reply comes back in onActivityResult() under request code 1301.
			if (StringUtil.isNotBlank(CardApplyReplaceData.getInstance().getCardApplyData().getbRANK())) {
				intent.putExtra("extra_bank_code",CardApplyReplaceData.getInstance().getCardApplyData().getbRANK());
			}
			intent.putExtra("sourceType",mSourceType);
			startActivityForResult(intent, 1301);
			break;
		// All three photo-requirement links open the same web page in WebviewActivity.
		case R.id.ll_take_photo_request:
		case R.id.ll_take_photo_request2:
		case R.id.ll_take_photo_request3:
			//点击拍照要求
			Intent intentWeb = new Intent();
			intentWeb.setClass(this, WebviewActivity.class);
			intentWeb.putExtra("title", getString(R.string.card_apply));
			intentWeb.putExtra("contents","http://mobile.cardservice.example/upload/html/slbh/paishexuzhi.html");
			startActivity(intentWeb);
			break;
		case R.id.fl_take_personal_photo:
			//点击拍照上传个人照片
			PhotoPickerIntent intentTakePhoto = new PhotoPickerIntent(this);
			// This is the only picker call that passes extra_can_change_scale as false. Its result
			// arrives under request code 1203.
			intentTakePhoto.putExtra("extra_can_change_scale", false);
			startActivityForResult(intentTakePhoto, 1203);
			break;
		case R.id.ll_apply_person_credentials:
			// Picking the same name that is already shown does nothing, so photos that are already
			// uploaded stay in place. A new name clears both photo names in the bean and resets
			// the images before the layout switches. It then stores the code whose child name
			// matches the picked text.
			showChooseNormal(mApplyPersonCredentialsValues, new CustomPickerView.OnValuesSelectListener() {
				@Override
				public void onValuesSelect(String valus) {
					if (!mTvApplyPersonCredentials.getText().toString().equals(valus) ) {
						resetApplyPersonCredentials();
						changePersonCredentialsView(valus);
						mTvApplyPersonCredentials.setText(valus);
						if (mApplyPersonCredentialsValues != null) {
							for (PullDownValuesChildItem item : mApplyPersonCredentialsTypes) {
								if (item.getChildName().equals(mTvApplyPersonCredentials.getText().toString().trim())) {
									CardApplyReplaceData.getInstance().getCardApplyData().setcERTIFICATE_TYPE(item.getChildCode());
								}
							}
						}
						
					}
				}
			});
			break;
		// The three image areas each use their own request code: 1207 for the upload image, 1204
		// for the card front and 1205 for the back. onActivityResult() uses these codes to decide
		// which bean field and view get the result.
		case R.id.fl_upload_image1:
			//点击上传图片1
			PhotoPickerIntent intentTemporaryRegistration = new PhotoPickerIntent(this);
			startActivityForResult(intentTemporaryRegistration, 1207);
			break;
		case R.id.fl_id_card_front:
			//点击身份证正面
			PhotoPickerIntent intentIdCardFront = new PhotoPickerIntent(this);
			startActivityForResult(intentIdCardFront, 1204);
			break;
		case R.id.fl_id_card_reverse:
			//点击身份证背面
			PhotoPickerIntent intentIdCardReverse = new PhotoPickerIntent(this);
			startActivityForResult(intentIdCardReverse, 1205);
			break;
		case R.id.ll_back_last_step:
			//点击返回上一步
			saveData();
			// saveData() runs before finish(), so the typed name and number stay in the singleton
			// for when the user comes back.
			finish();
			break;
		case R.id.ll_delete_parent_name:
			//点击删除家长姓名
			mEtParentName.setText("");
			break;
		case R.id.ll_parent_id_type:
			// The parent type label is set to the picked text in every case. The bean's parent
			// type code changes only when an item's child name equals that text.
			showChooseNormal(mParentIdCardValues, new CustomPickerView.OnValuesSelectListener() {
				@Override
				public void onValuesSelect(String valus) {
					if (mParentIdCardTypes != null) {
						for (PullDownValuesChildItem item : mParentIdCardTypes) {
							if (item.getChildName().equals(valus)) {
								CardApplyReplaceData.getInstance().getCardApplyData().setpARENTCARTTYPE(item.getChildCode());
							}
						}
					}
					mTvParentIdCardType.setText(valus);
				}
			});
			break;
		case R.id.ll_delete_parent_id_card_number:
			//点击删除家长证件号码
			mEtParentIdCardNumber.setText("");
			break;
		case R.id.tv_card_declaration:
			//跳转到社保卡申领告知书
			Intent intentApplay = new Intent();
			intentApplay.setClass(this, WebviewActivity.class);
			intentApplay.putExtra("title", getString(R.string.card_apply));
			intentApplay.putExtra("contents","http://mobile.cardservice.example/upload/html/slbh/shenlingxuzhi-1.html");
			startActivity(intentApplay);
			break;
		default:
			break;
		}
	}
	
	/***
	 * 申请人证件重置
	 */
	private void resetApplyPersonCredentials() {
		// Both photo fields are cleared because iDCARDPHOTO holds either the ID front or the other
		// document, depending on type. Without this, an image uploaded under one type could pass
		// the checks under another. Each view gets its placeholder background back, and its bitmap
		// is removed.
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		cardApply.setiDCARDPHOTO("");
		cardApply.setiDCARDPHOTO2("");
		mIvCardFront.setBackgroundResource(R.drawable.ic_card_sfz_up);
		mIvCardFront.setImageBitmap(null);
		mIvIdCardBack.setBackgroundResource(R.drawable.ic_card_sfz_back);
		mIvIdCardBack.setImageBitmap(null);
		mIvUploadImage1.setBackgroundResource(R.drawable.bg_default_upload_img);
		mIvUploadImage1.setImageBitmap(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch requires RESULT_OK. A cancelled pick changes nothing. Each photo branch
		// reads the static PhotoResizeActivity.mAfterBitmap, so that field must still hold the
		// image from the picker that just returned.
		if (resultCode == Activity.RESULT_OK && requestCode == 1203){
			//申请社保卡上传照片
			String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 40);
			// The bean and the view change only inside the upload callback, after the server gives
			// an image name. The bitmap is also saved under that name in APPLYFILEPATH, so
			// setData() can reload it later without a network call.
			upLoadImage(photo, "1","",new OnImageUpLoaded() {
				@Override
				public void imageUploaded(String imageName) {
					mIvTakePersonalPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
					mIvTakePersonalPhoto.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
					CardApplyReplaceData.getInstance().getCardApplyData().setpHOTOURL(imageName);
					BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
				}
			});
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1301) {
			// Stores the picked site's code and area code from the result extras and shows its
			// name. If a bank code is present, the reminder text keyed "03" is shown; otherwise
			// the one keyed "04".
			CardApplyBean applyBean = CardApplyReplaceData.getInstance().getCardApplyData();
			mTvGetCardSites.setText(data.getStringExtra("extra_card_bank_name"));
			applyBean.setcARDPLACECODE(data.getStringExtra("extra_card_bank_code"));
			applyBean.setaREACODE(data.getStringExtra("extra_area_code"));
			if (StringUtil.isNotBlank(applyBean.getbRANK())){
				showDlgObj.showAlertDialog("",UserSaveDataGlobal.getReminderList("03"),getString(R.string.know));
			} else {
				showDlgObj.showAlertDialog("",UserSaveDataGlobal.getReminderList("04"),getString(R.string.know));
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1207){
			//点击上传图片1照片
			String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
			// On upload, the other-document image takes the server name into iDCARDPHOTO. This is
			// the same field the ID front uses in the 1204 branch.
			upLoadImage(photo,"1","", new OnImageUpLoaded() {
				
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void imageUploaded(String imageName) {
					mIvUploadImage1.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
					mIvUploadImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
					CardApplyReplaceData.getInstance().getCardApplyData().setiDCARDPHOTO(imageName);
					BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
				}
			});
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1204) {
			//点击上传身份证正面照片
			String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
			// The card front fills iDCARDPHOTO and mIvCardFront. The 1205 branch below fills
			// iDCARDPHOTO2 and the back image instead.
			upLoadImage(photo,"1","",new OnImageUpLoaded() {
				
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void imageUploaded(String imageName) {
					mIvCardFront.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
					mIvCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
					CardApplyReplaceData.getInstance().getCardApplyData().setiDCARDPHOTO(imageName);
					BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
				}

			});
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1205) {
			//点击上传身份证反面照片
			String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
			upLoadImage(photo,"1","",new OnImageUpLoaded() {
				
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void imageUploaded(String imageName) {
					mIvIdCardBack.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
					mIvIdCardBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
					CardApplyReplaceData.getInstance().getCardApplyData().setiDCARDPHOTO2(imageName);
					BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
				}
			});
		}
	}
	
	/**
	 * A shared watcher. It ignores which field changed and reads both fields on every edit. A
	 * clear button is shown only when its trimmed field is non-blank.
	 */
	class CharTextWatcher implements TextWatcher{
		@Override
		public void afterTextChanged(Editable editable) {
			String parentName = mEtParentName.getText().toString().trim(); 
			String idCardNum = mEtParentIdCardNumber.getText().toString().trim(); 
			// INVISIBLE is used instead of GONE, so the row keeps its width when the button is
			// hidden.
			mLlDeleteParentName.setVisibility((StringUtil.isNotBlank(parentName) ? View.VISIBLE : View.INVISIBLE));
			mLlDeleteParentIdCardNum.setVisibility((StringUtil.isNotBlank(idCardNum) ? View.VISIBLE : View.INVISIBLE));
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {}
	}
	
	
	/***
	 * 保存数据
	 */
	private void saveData() {
		// Only the two free-text fields are copied, trimmed. The types, site and photos are
		// written to the bean when they are picked.
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		//保存进数据源
		cardApply.setpARENTNAME(mEtParentName.getText().toString().trim());
		cardApply.setpARENTCARDID(mEtParentIdCardNumber.getText().toString().trim());
	}


	/***
     * 验证提交信息
     */
	private boolean verifyCommitInfo() {
		//保存
		saveData();
		// Checks run in a fixed order, and only the first failure is shown as a toast. The order
		// is: parent name, parent type, parent number, pickup site, personal photo, applicant
		// type, ID photos, then the checkboxes.
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		String parentName = cardApply.getpARENTNAME();
		String parentCartType = cardApply.getpARENTCARTTYPE();
		String parentCardId   = cardApply.getpARENTCARDID();
		String cardSiteCode = cardApply.getcARDPLACECODE();
		String personalPhotoName = cardApply.getpHOTOURL();
		String certificateTypeCode = cardApply.getcERTIFICATE_TYPE();
		String idCardPhotoName = cardApply.getiDCARDPHOTO();
		String idCardPhotoName2 = cardApply.getiDCARDPHOTO2();
		/***申领类型为1时不检查个人照片,改为检查声明和协议***/
		boolean needToCheckPersonalPhotoName = true;
		// For type "1", the personal photo is not required, but the declaration and agreement
		// checkboxes are.
		if (CardApplyReplaceData.getInstance().getCardApplyData().getaPPLYCARDTYPE().equals("1")) {
			needToCheckPersonalPhotoName = false;
		} 
		if (StringUtil.isBlank(parentName)) {
			showToast(getString(R.string.card_apply_please_input) + getString(R.string.parent_name_error_toast));
		} else if (StringUtil.isBlank(parentCartType)) {
			showToast(getString(R.string.card_apply_please_choose) + getString(R.string.parent_id_type));
		} else if (StringUtil.isBlank(parentCardId)) {
			showToast(getString(R.string.card_apply_please_input) + getString(R.string.parent_id_card_number_error_toast));
		} else if (StringUtil.isBlank(cardSiteCode)){
			// The personal photo is needed only when hasPhoto is not "0" and the type is not "1".
			// The next checks then ask for both ID sides when the label equals the id_card_num
			// string. Every other type needs only iDCARDPHOTO.
			showToast(getString(R.string.card_apply_please_choose) + getString(R.string.get_card_address));
		} else if (!((CheckApplyCardInfoResponse)(CardApplyReplaceData.getInstance().getCardApply().getResData())).getHasPhoto().equals("0") && needToCheckPersonalPhotoName && StringUtil.isBlank(personalPhotoName)) {
			showToast(getString(R.string.card_apply_please_add) + getString(R.string.apply_person_photo));
		} else if (StringUtil.isBlank(certificateTypeCode)) {
			showToast(getString(R.string.card_apply_please_choose) + getString(R.string.apply_person_credentials_type));
		} else if (mTvApplyPersonCredentials.getText().toString().equals(getString(R.string.id_card_num)) 
					&& (StringUtil.isBlank(idCardPhotoName) || StringUtil.isBlank(idCardPhotoName2))) {
			//身份证申请
			showToast(getString(R.string.card_apply_please_add) + getString(R.string.id_photo_error_toast));
		} else if (StringUtil.isBlank(idCardPhotoName)) {
			//其它申请
			showToast(getString(R.string.card_apply_please_add) + getString(R.string.id_photo_error_toast));
		} else if (!(needToCheckPersonalPhotoName) && !mCbCardCardDeclare.isChecked()) {    
			//申领类型为1时检查声明
			showToast(getString(R.string.card_apply_please_accept) + getString(R.string.declare));
		} else if (needToCheckPersonalPhotoName || mCbAcceptTheAgreement.isChecked()) {
			// Example: type "2" with all fields filled gives needToCheckPersonalPhotoName true, so
			// this returns true without looking at the agreement. With type "1", the declaration
			// must be ticked to get here, and then the agreement must be ticked too, or its toast
			// is shown.
			return true;
		} else {
			showToast(getString(R.string.card_apply_please_accept) + getString(R.string.apply_agreement_error_toast));
		}
		return false;
		
	}
	
	/***
	 * 社保卡申请
	 */
	private void commitCardApply() {
			// Reads the child's details from earlier steps, plus this step's values, out of the
			// shared bean. It builds one ApplyCardChildRequest from them and posts it.
			CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
			String genderCode = cardApply.getsEX();
			String residenceCode = cardApply.getrESIDENCETYPE();
			String residenceAddress = cardApply.getrESIDENCEADDRESS();
			String clientName = cardApply.getuSERNAME();
			String certNo = cardApply.getiDCARD();
			String certificateTypeCode = cardApply.getcERTIFICATE_TYPE();
			String cardSiteCode = cardApply.getcARDPLACECODE();
			String areaCode = cardApply.getaREACODE();	
			String address = cardApply.getaDDRESS();
			String phone = cardApply.gettELEPHONE();
			String homeTel = cardApply.gethOMETEL();
			String parentName = cardApply.getpARENTNAME();
			// getImageName() converts both stored photo values before they are sent, since they
			// may be full "http" addresses or plain file names.
			String idCardPhotoName = getImageName(cardApply.getiDCARDPHOTO());
			String idCardPhotoName2 = getImageName(cardApply.getiDCARDPHOTO2());
			String parentCardId = cardApply.getpARENTCARDID();
			String parentCartType = cardApply.getpARENTCARTTYPE();
			String medicalInsuranceCode = cardApply.getmEDICALINSURANCE();
			ApplyCardChildRequest applyCardChildRequest = new ApplyCardChildRequest(clientName, certNo, genderCode, residenceCode, residenceAddress,address,phone,medicalInsuranceCode,parentName,areaCode,cardSiteCode,certificateTypeCode,idCardPhotoName,idCardPhotoName2,parentCardId,parentCartType,homeTel);
			commitCardApply("https://mobile.cardservice.example/web_hzsmk/CardApplyAndChangeServlet", applyCardChildRequest);
		// The wait dialog is shown after the request has been queued. Each of the response
		// handlers dismisses it.
		showProcessDialog(getString(R.string.wait));
	}



	/***
	 * 提交申请网络请求
	 */
	private void commitCardApply(String url, JSONObject jsonObject) {
		// The TypeToken keeps the full nested generic type, so CustomJsonRequest can parse the
		// reply into ClaimsResponse, then ClaimsResponseData, then a list of CodeNameBean.
		Type type = new TypeToken<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {}.getType();
		CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>> request = new CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>(
				Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
					@Override
					public void onResponse(ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>> response) {

						dismissProcessDialog();
						// A null reply gives a generic data-error toast. A failed request goes to
						// the shared errorListener instead.
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else if (response.getErrCode() != null && response.getErrCode().equals("00")) {
							if (response.getResData() != null) {
								if (response.getResData().getResult().equals("00")) {
									Intent intent = new Intent(getActivity(),CardApplyReplaceResultActivity.class);
									List<CodeNameBean> dateData = response.getResData().getData();
									// The "time" extra is added only when the first entry exists
									// and has a non-blank name. Otherwise the result screen opens
									// without it.
									if (dateData != null && dateData.size() > 0) {
										if (dateData.get(0) != null && StringUtil.isNotBlank(dateData.get(0).getName())) {
											intent.putExtra("time", dateData.get(0).getName());
										}
									}
									startActivity(intent);
								} else {
									showToast(response.getResData().getMessage());
								}
							} else {
								//未知错误
								if (StringUtil.isNotBlank(response.getErrMsg())) {
									showToast(response.getErrMsg());
								}
							}
						} else {
							//未知错误
							if (StringUtil.isNotBlank(response.getErrMsg())) {
								showToast(response.getErrMsg());
							}
						}
					}

				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}

	@Override
	protected Activity getActivity() {
		// Returns this activity, so getActivity() inside the anonymous listeners gives the Context
		// for Intents.
		return this;
	}
	
	
	/***
	 * 获取领卡地点
	 */
	private void getCardBankSites() {
		// Fetches the site list only to turn the saved card place code into a display name. With
		// no area code, no request is sent and the site label keeps its default.
		CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
		if (cardApply != null) {
			String areaCode = cardApply.getaREACODE();
			String bankCode = cardApply.getbRANK();
			if (StringUtil.isNotBlank(areaCode)){
				GetCardBankSitesRequest getCardBankSitesRequest = new GetCardBankSitesRequest(bankCode,areaCode);
	        	getCardBankSites("https://mobile.cardservice.example/web_hzsmk/CardApplyAndChangeServlet", getCardBankSitesRequest);
			}
		}
	}

	/***
	 * 获取领卡地点网络请求
	 */
	private void getCardBankSites(String url, JSONObject jsonObject) {
		// The reply is parsed into ReplaceInfoResponse, which wraps a CodeNameResponse holding the
		// list of site code/name pairs.
		Type type = new TypeToken<ReplaceInfoResponse<CodeNameResponse>>() {}.getType();
		CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>> request = new CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>>(
				Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<ReplaceInfoResponse<CodeNameResponse>>() {
					@Override
					public void onResponse(
							ReplaceInfoResponse<CodeNameResponse> response) {
						dismissProcessDialog();
						// A null reply shows a toast, and an empty or missing list is ignored.
						// Each site is compared with the bean's current card place code. The name
						// of any site whose code matches is shown, and if no code matches, the
						// label stays unchanged.
						if (response == null) {
							showToast(getString(R.string.system_data_error));
						} else if (response.getResData() != null
								&& response.getResData().getData() != null && response.getResData().getData().size() > 0) {
							for (CodeNameBean bean : response.getResData().getData()) {
								if (bean.getCode().equals(CardApplyReplaceData.getInstance().getCardApplyData().getcARDPLACECODE())) {
									mTvGetCardSites.setText(bean.getName());
								}
							}
						}
					}

				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
}
