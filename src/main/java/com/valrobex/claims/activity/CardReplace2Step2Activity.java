/*
 * Second step of a card replacement: it takes the ReplaceCard passed from the previous step, lets
 * the user pick a school and upload a school roll proof photo, and posts the record to the card
 * service. onCreate reads the record, then initView wires the clickable views to onClick, and
 * initSchoolData fills the form from the record. The school picker and the photo picker report
 * back through onActivityResult, which writes the results both into fields and into the shared
 * ReplaceCard. Submitting goes through studentToChildRequest, which validates and builds the
 * request, then commitCardReplace, which sends it and opens the result screen on success.
 */
package com.valrobex.claims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.bean.ReplaceCard;
import com.valrobex.claims.request.ReplaceCardRequest;
import com.valrobex.claims.response.ClaimsResponse;
import com.valrobex.claims.response.ClaimsResponseData;
import com.valrobex.claims.response.CodeNameBean;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.activity.SecondClassroomChooseSchoolActivity;
import com.valrobex.utils.BitmapAction;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.PictureUtil;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.photopicker.utils.PhotoPickerIntent;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一卡通补办-材料提交
 */
public class CardReplace2Step2Activity extends BaseCardActivity {
	private LinearLayout mLlTakePhotoRequest, mLlOpenSecondClassTips, mLlSchoolName, mLlTakeSchoolRollProof, mLlCheckDeclare, mLlSkipToCommit;
	private ImageView mIvCloseTips, mIvTakeSchoolRollProof, mIvCheckDeclare;
	private TextView mTvSchoolName, mTvOpenSecondClassTips, mTvApplyKnow;
	private Button mBtnNextStepCommit;
	/**
	 * Uploaded roll proof image name, chosen school name and school id. An empty string means
	 * nothing has been chosen yet, which is what the blank checks in studentToChildRequest test.
	 */
	private String mTakeSchoolRollProofName = "", mSchoolName = "", mSchoolId = "";
	private ImageView mIvBackToLast;
	/**
	 * Record carried between the steps and updated in place here. It stays null if the intent
	 * lacks the bundle, and then submitting only shows an error toast.
	 */
	private ReplaceCard mStudentToChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_replace2_step2);
		Intent intent = getIntent();
		if (intent != null) {
			// The previous step nests the record in a Bundle stored under "bundle". A missing
			// intent or bundle leaves mStudentToChild null.
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				mStudentToChild = (ReplaceCard) bundle.getSerializable("childData");
			}
		}
		// initView must run first because initSchoolData writes into the views it looks up.
		initView();
		initSchoolData();
	}

	@Override
	protected void initView() {
		super.initView();
		mLlOpenSecondClassTips = (LinearLayout) findViewById(R.id.ll_open_second_class_tips);
		mTvOpenSecondClassTips = (TextView) findViewById(R.id.tv_open_second_class_tips);
		mIvCloseTips = (ImageView) findViewById(R.id.iv_close_tips);
		mIvCloseTips.setOnClickListener(this);
		mLlSchoolName = (LinearLayout) findViewById(R.id.ll_school_name);
		mLlSchoolName.setOnClickListener(this);
		mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
		mLlTakePhotoRequest = (LinearLayout) findViewById(R.id.ll_take_photo_request);
		mLlTakePhotoRequest.setOnClickListener(this);
		mLlTakeSchoolRollProof = (LinearLayout) findViewById(R.id.ll_school_rollProof);
		mLlTakeSchoolRollProof.setOnClickListener(this);
		mIvTakeSchoolRollProof = (ImageView) findViewById(R.id.iv_take_school_rollProof);
		mLlCheckDeclare = (LinearLayout) findViewById(R.id.ll_check_declare);
		mLlCheckDeclare.setOnClickListener(this);
		mIvCheckDeclare = (ImageView) findViewById(R.id.iv_check_declare);
		// The declaration starts accepted, so submitting works without tapping it.
		// studentToChildRequest refuses to send while it is deselected.
		mIvCheckDeclare.setSelected(true);// 默认选中
		mTvApplyKnow = (TextView) findViewById(R.id.tv_apply_know);
		mTvApplyKnow.setOnClickListener(this);
		mIvBackToLast = (ImageView) findViewById(R.id.iv_back_to_last);
		mIvBackToLast.setOnClickListener(this);
		mBtnNextStepCommit = (Button) findViewById(R.id.btn_next_step_commit);
		mBtnNextStepCommit.setOnClickListener(this);
		mBtnNextStepCommit.setEnabled(true);
		mLlSkipToCommit = (LinearLayout) findViewById(R.id.ll_skip_to_commit);
		mLlSkipToCommit.setOnClickListener(this);
	}

	/**
	 * Restores the form from the record, for example when this step is shown again. A roll proof
	 * value containing "http" is treated as a remote address: the image name comes from
	 * getImageName and the picture is loaded with a default placeholder. Any other value is itself
	 * the file name, and the bitmap is read from REPLACEFILEPATH, where onActivityResult saved it
	 * after upload.
	 */
	private void initSchoolData() {
		if (mStudentToChild != null) {
			if (StringUtil.isNotBlank(mStudentToChild.getSchool())) {
				mSchoolName = mStudentToChild.getSchool();
				mTvSchoolName.setText(mSchoolName);
			}
			if (StringUtil.isNotBlank(mStudentToChild.getSchoolRollProof())) {
				if (mStudentToChild.getSchoolRollProof().contains("http")) {
					mTakeSchoolRollProofName = getImageName(mStudentToChild.getSchoolRollProof());
					mIvTakeSchoolRollProof.setBackgroundDrawable(null);
					UrlToImageFile.loadImageUrl(getActivity(), mIvTakeSchoolRollProof, mStudentToChild.getSchoolRollProof(),
							R.drawable.bg_default_upload_img);
				} else {
					mTakeSchoolRollProofName = mStudentToChild.getSchoolRollProof();
					mIvTakeSchoolRollProof.setImageBitmap(BitmapAction.getBitmap(REPLACEFILEPATH, mTakeSchoolRollProofName));
					mIvTakeSchoolRollProof.setBackgroundDrawable(null);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_school_name:
			Intent intentChooseSchool = new Intent(getActivity(), SecondClassroomChooseSchoolActivity.class);
			// 1202 is the request code onActivityResult matches to read the chosen school name and
			// id.
			startActivityForResult(intentChooseSchool, 1202);
			break;
		case R.id.ll_check_declare:
			// Toggles the declaration. Its selected state is the only acceptance flag that
			// studentToChildRequest checks.
			if (mIvCheckDeclare.isSelected()) {
				mIvCheckDeclare.setSelected(false);
			} else {
				mIvCheckDeclare.setSelected(true);
			}
			break;
		case R.id.ll_take_photo_request:
			Intent intentWeb = new Intent();
			intentWeb.setClass(this, WebviewActivity.class);
			intentWeb.putExtra("title", getString(R.string.card_replace));// 用intent传递网页详情标题
			intentWeb.putExtra("contents", "http://portal.example/upload/html/slbh/paishexuzhi_1.html"); // 要给Intent传递的信息（网页地址）
			startActivity(intentWeb);
			break;
		case R.id.iv_close_tips:
			mLlOpenSecondClassTips.setVisibility(View.GONE);
			break;
		case R.id.ll_school_rollProof:
			PhotoPickerIntent intentPhotoPicker = new PhotoPickerIntent(this);
			// The picked photo comes back under request code 1206. The resized bitmap is then read
			// from PhotoResizeActivity.mAfterBitmap, not from the result intent.
			startActivityForResult(intentPhotoPicker, 1206);
			break;
		case R.id.ll_skip_to_commit:
			mIsHome = false;
			// Skipping still requires the accepted declaration, but it sends empty school and roll
			// proof values.
			studentToChildRequest(true);
			break;
		case R.id.tv_apply_know:
			Intent intentApplay = new Intent();
			intentApplay.setClass(this, WebviewActivity.class);
			intentApplay.putExtra("title", getString(R.string.card_replace));// 用intent传递网页详情标题
			intentApplay.putExtra("contents", "http://portal.example/upload/html/slbh/shenlingxuzhi-1.html"); // 要给Intent传递的信息（网页地址）
			startActivity(intentApplay);
			break;
		case R.id.btn_next_step_commit:
			mIsHome = false;
			studentToChildRequest(false);
			break;
		case R.id.iv_back_to_last:
			// Hands the record, with any school or photo changes made here, back to the first step
			// as this screen's result, so going back keeps those edits.
			Intent intent = new Intent(this, CardReplace2Step1Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("childData", mStudentToChild);
			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches require RESULT_OK, so a cancelled picker changes nothing.
		if (resultCode == RESULT_OK && requestCode == 1202) {
			if (data != null) {
				// The picker's name and id replace the current values. The name is also copied
				// into the record so that going back or resubmitting keeps it.
				mSchoolName = data.getStringExtra("extra_school_name");
				mSchoolId = data.getStringExtra("extra_school_id");
				mTvSchoolName.setText(mSchoolName);
				if (mStudentToChild != null) {
					mStudentToChild.setSchool(mSchoolName);
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == 1206) {
			// Compresses the shared resized bitmap to a file and uploads it with type "2". The
			// form changes only once the upload callback returns a name.
			String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
			upLoadImage(photo, "2", "", new OnImageUpLoaded() {
				@Override
				public void imageUploaded(String imageName) {
					// The uploaded image name becomes the roll proof value. The same bitmap is
					// saved locally under that name in REPLACEFILEPATH, so initSchoolData can show
					// it again without a network load.
					mTakeSchoolRollProofName = imageName;
					if (mStudentToChild != null) {
						mStudentToChild.setSchoolRollProof(mTakeSchoolRollProofName);
					}
					BitmapAction.saveBitmap(REPLACEFILEPATH, mTakeSchoolRollProofName, PhotoResizeActivity.mAfterBitmap);
					mIvTakeSchoolRollProof.setImageBitmap(PhotoResizeActivity.mAfterBitmap);
					mIvTakeSchoolRollProof.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
				}
			});
		}
	}

	/**
	 * Validates and builds the submission. A null record only shows an error. Next, an unaccepted
	 * declaration stops everything, even when skipping. Without skip, both school and roll proof
	 * must be present: a blank school with a photo asks for a school, a school without a photo
	 * asks for the photo, and both blank fall through to the last check, which asks for a school.
	 * Example: school "A" with an empty proof name gives the add-photo toast and nothing is sent.
	 */
	private void studentToChildRequest(boolean isSkip) {
		if (mStudentToChild != null) {
			// The request is built from the record before the checks. The school fields put below
			// override whatever values the record carried.
			ReplaceCardRequest jsonObject = new ReplaceCardRequest(mStudentToChild);
			if (!mIvCheckDeclare.isSelected()) {
				showToast(getString(R.string.card_apply_please_accept) + getString(R.string.declare));
				return;
			}

			if (!isSkip) {
				if (StringUtil.isBlank(mSchoolName) && StringUtil.isNotBlank(mTakeSchoolRollProofName)) {
					showToast(getString(R.string.card_apply_please_choose) + getString(R.string.school1));
					return;
				} else if (StringUtil.isNotBlank(mSchoolName) && StringUtil.isBlank(mTakeSchoolRollProofName)) {
					showToast(getString(R.string.card_apply_please_add) + getString(R.string.school_roll_proof_pic));
					return;
				} else if (!StringUtil.isNotBlank(mSchoolName) || !StringUtil.isNotBlank(mTakeSchoolRollProofName)) {
					showToast(getString(R.string.card_apply_please_choose) + getString(R.string.school1));
					return;
				} else {
					try {
						jsonObject.put("school", mSchoolName);
						jsonObject.put("schoolRollProof", mTakeSchoolRollProofName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					// Skipping explicitly blanks both fields, so roll proof or school values
					// stored in the record are not sent.
					jsonObject.put("school", "");
					jsonObject.put("schoolRollProof", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			LogUtil.d("json=StudentToChild=" + jsonObject.toString());
			commitCardReplace("https://portal.example/web_service/CardApplyAndChangeServlet", jsonObject);
		} else {
			showToast("信息填写有误，请返回重新填写");
		}
	}

	private void commitCardReplace(String url, JSONObject jsonObject) {
		// The anonymous TypeToken subclass keeps the full generic type, so Gson can deserialize
		// the nested list of CodeNameBean.
		Type type = new TypeToken<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
		}.getType();
		CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>> request = new CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>(
				Request.Method.POST, url, jsonObject.toString(), null, null, type,
				new Response.Listener<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
					@Override
					public void onResponse(ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>> response) {
						// The progress dialog is closed before any branch, so it closes on every
						// response path.
						dismissProcessDialog();
						if (response != null) {
							if (response.getErrCode() != null && response.getErrCode().equals("00")) {
								if (response.getResData() != null) {
									if (response.getResData().getResult() != null && response.getResData().getResult().equals("00")) {
										Intent intent = new Intent(getActivity(), CardApplyReplaceResultActivity.class);
										List<CodeNameBean> dateData = response.getResData().getData();
										if (dateData != null && dateData.size() > 0) {
											if (dateData.get(0) != null && StringUtil.isNotBlank(dateData.get(0).getName())) {
												intent.putExtra("time", dateData.get(0).getName());
											}
										}
										startActivity(intent);
									} else {
										showToast(response.getResData().getMessage());
									}
								} else if (StringUtil.isNotBlank(response.getErrMsg())) {
									showToast(response.getErrMsg());
								}
							} else if (StringUtil.isNotBlank(response.getErrMsg())) {
								showToast(response.getErrMsg());
							}
						} else {
							showToast(getString(R.string.system_data_error));
						}
					}
				}, errorListener, mRequestTag);
		requestQueue.add(request);
	}
}
