/*
 * Collects the school name and a proof-of-student-status photo for a student card application,
 * then submits every field held in the shared CardApplyReplaceData bean to the claims servlet as a
 * POST. The school comes back from the school chooser and the proof photo from the photo picker.
 * Both results are written into the shared bean in onActivityResult, and setData and
 * verifyCommitInfo later read them from there. The commit button validates the form before
 * sending, while the skip option sends the application with an empty school and proof. The
 * server's nested result codes decide whether the result screen opens or a message is shown.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.request.ApplyCardStudentRequest;
import com.valrobex.claims.response.ClaimsResponse;
import com.valrobex.claims.response.ClaimsResponseData;
import com.valrobex.claims.response.CodeNameBean;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.activity.SecondClassroomChooseSchoolActivity;
import com.valrobex.utils.BitmapAction;
import com.valrobex.utils.PictureUtil;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.photopicker.utils.PhotoPickerIntent;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * Form screen for the school step of a card application; the base class supplies the request
 * queue, error listener, image upload, dialogs and APPLYFILEPATH.
 */
public class CardApplySecondClassActivity extends BaseCardActivity {

    /**
     * Tips panel at the top of the form; it is hidden when the close-tips control is tapped.
     */
    private LinearLayout mLlOpenSecondClassTips;
    private TextView mTvOpenSecondClassTips;

    private LinearLayout mLlCloseTips;

    private LinearLayout mLlSchoolName;
    private TextView mTvSchoolName;
    private LinearLayout mLlTakePhotoRequest;

    private LinearLayout mLlSchoolRollProof;
    private ImageView mIvSchoolRollProof;

    /**
     * Tapping this text opens the application notice in a web view.
     */
    private TextView mTvCardDeclaration;
    /**
     * The two checkboxes have no listeners; their states are only read by verifyCommitInfo when
     * commit is pressed.
     */
    private CheckBox mCbCardCardDeclare;
    private CheckBox mCbAcceptTheAgreement;
    private LinearLayout mLlBackLastStep;
    private Button mBtnCommit;

    /**
     * Submits without validation and without school data; see commitCardApply(false).
     */
    private LinearLayout mLlSkipToCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_apply_second_class);

        initView();
        setData();
        // mIsHome is a base-class field, and it is set only after the views have been filled.
        mIsHome = false;
    }

    @Override
    protected void initView() {
        // The base initView runs first, so that views owned by the base class are set up before
        // this screen adds its own.
        super.initView();

        mLlOpenSecondClassTips = (LinearLayout) findViewById(R.id.ll_open_second_class_tips);
        mTvOpenSecondClassTips = (TextView) findViewById(R.id.tv_open_second_class_tips);

        mLlCloseTips = (LinearLayout) findViewById(R.id.ll_close_tips);
        // Each clickable view routes to this activity's onClick. The ids it handles are listed in
        // that switch.
        mLlCloseTips.setOnClickListener(this);

        mLlSchoolName = (LinearLayout) findViewById(R.id.ll_school_name);
        mLlSchoolName.setOnClickListener(this);
        mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        mLlTakePhotoRequest = (LinearLayout) findViewById(R.id.ll_take_photo_request);
        mLlTakePhotoRequest.setOnClickListener(this);

        mLlSchoolRollProof = (LinearLayout) findViewById(R.id.ll_school_rollProof);
        mLlSchoolRollProof.setOnClickListener(this);
        mIvSchoolRollProof = (ImageView) findViewById(R.id.iv_school_rollProof);

        mTvCardDeclaration = (TextView) findViewById(R.id.tv_card_declaration);
        mTvCardDeclaration.setOnClickListener(this);
        mCbCardCardDeclare = (CheckBox) findViewById(R.id.cb_card_apply_declare);
        mCbAcceptTheAgreement = (CheckBox) findViewById(R.id.cb_apply_accept_the_agreement);

        mLlBackLastStep = (LinearLayout) findViewById(R.id.ll_back_last_step);
        mLlBackLastStep.setOnClickListener(this);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        // The button is always enabled, so a commit with missing data is stopped by
        // verifyCommitInfo and its toasts, not by disabling the button.
        mBtnCommit.setEnabled(true);

        mLlSkipToCommit = (LinearLayout) findViewById(R.id.ll_skip_to_commit);
        mLlSkipToCommit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first and can act on ids it owns; this switch then acts on
        // the ids of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_school_name:
                Intent intentChooseSchool = new Intent(getActivity(),
                        SecondClassroomChooseSchoolActivity.class);
                // Request code 1202 is matched in onActivityResult, where the chosen school name
                // is read from the "extra_school_name" extra.
                startActivityForResult(intentChooseSchool, 1202);
                break;
            case R.id.btn_commit:
                // Only a fully validated form is sent with school data; a validation failure
                // leaves a toast and sends nothing.
                if (verifyCommitInfo()) {
                    commitCardApply(true);
                }
                break;
            case R.id.ll_take_photo_request:
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, WebviewActivity.class);
                intentWeb.putExtra("title",
                        getString(R.string.card_apply));
                intentWeb.putExtra("contents",
                        "http://service.example/upload/html/slbh/paishexuzhi_1.html");
                startActivity(intentWeb);
                break;
            case R.id.ll_back_last_step:
                // Closing returns to the previous step; any data already stored in the shared bean
                // stays there.
                finish();
                break;
            case R.id.ll_close_tips:
                mLlOpenSecondClassTips.setVisibility(View.GONE);
                break;
            case R.id.ll_school_rollProof:
                PhotoPickerIntent intentIdCardFront = new PhotoPickerIntent(this);
                // Request code 1201 is matched in onActivityResult, which reads the picked image
                // from PhotoResizeActivity.mAfterBitmap rather than from the result intent.
                startActivityForResult(intentIdCardFront, 1201);
                break;
            case R.id.ll_skip_to_commit:
                // Skipping needs no checks; the request goes out with an empty school and an empty
                // proof name.
                commitCardApply(false);
                break;
            case R.id.tv_card_declaration:
                Intent intentApplay = new Intent();
                intentApplay.setClass(this, WebviewActivity.class);
                intentApplay.putExtra("title",
                        getString(R.string.card_apply));
                intentApplay.putExtra("contents",
                        "http://service.example/upload/html/slbh/shenlingxuzhi-1.html");
                startActivity(intentApplay);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the school and proof from the shared bean, so the screen shows what an earlier
     * visit or upload had saved.
     */
    private void setData() {
        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();

        mTvSchoolName.setText(cardApply.getsCHOOL());
        // A proof value starting with "http" is loaded from the network with a placeholder; any
        // other value, blank included, is treated as a file name under APPLYFILEPATH, where
        // onActivityResult saves uploaded images.
        if (StringUtil.isNotBlank(cardApply.getsCHOOLROLLPROOF()) &&
                cardApply.getsCHOOLROLLPROOF().startsWith("http")) {
            mIvSchoolRollProof.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
            UrlToImageFile.loadImageUrl(this, mIvSchoolRollProof,
                    cardApply.getsCHOOLROLLPROOF(), R.drawable.bg_default_upload_img);
        } else {
            mIvSchoolRollProof.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH,
                    cardApply.getsCHOOLROLLPROOF()));
        }
    }

    /**
     * Checks the form in a fixed order (school, proof, declaration, agreement) and toasts only the
     * first failure. It returns true only when all four checks pass.
     */
    private boolean verifyCommitInfo() {

        // School and proof are read from the shared bean, not from the views, so they count only
        // after onActivityResult has stored them.
        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();

        String schoolRollProof = cardApply.getsCHOOLROLLPROOF();
        String school = cardApply.getsCHOOL();

        if (StringUtil.isBlank(school)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.second_classroom_set_up_school_name));
        } else if (StringUtil.isBlank(schoolRollProof)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.proof_of_student_status));
        } else if (!mCbCardCardDeclare.isChecked()) {
            showToast(getString(R.string.card_apply_please_accept) + getString(R.string.declare));
        } else if (!mCbAcceptTheAgreement.isChecked()) {
            showToast(getString(R.string.card_apply_please_accept) + getString(R.string.apply_agreement_error_toast));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 提交申领请求
     */
    private void commitCardApply(boolean needSchoolRollProof) {
        // Every field comes from the shared bean filled on earlier steps. The three photo fields
        // go through getImageName before they are sent.
        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
        String genderCode = cardApply.getsEX();                               // 性别
        String residenceCode = cardApply.getrESIDENCETYPE();                  // 户口
        String residenceAddress = cardApply.getrESIDENCEADDRESS();               // 户口地址
        String clientName = cardApply.getuSERNAME();                             // 姓名
        String certNo = cardApply.getiDCARD();                                 // 证件号码
        String certificateTypeCode = cardApply.getcERTIFICATE_TYPE();           // 证件类型
        String cardSiteCode = cardApply.getcARDPLACECODE();            // 发卡网点
        String areaCode = cardApply.getaREACODE();
        String address = cardApply.getaDDRESS();
        String phone = cardApply.gettELEPHONE();
        String parentName = cardApply.getpARENTNAME();                       // 父母姓名
        String idCardPhotoName = getImageName(cardApply.getiDCARDPHOTO());               // 身份证照片正面
        String idCardPhotoName2 = getImageName(cardApply.getiDCARDPHOTO2());              // 身份证照片背面
        String parentCardId = cardApply.getpARENTCARDID();                 // 父母证件号码
        String parentCartType = cardApply.getpARENTCARTTYPE();           // 父母证件类型
        String personalPhotoName = getImageName(cardApply.getpHOTOURL());                    // 个人相片
        String medicalInsuranceCode = cardApply.getmEDICALINSURANCE();                       // 医疗保险
        // Both fields default to empty strings, so a skipped submission sends blanks rather than
        // stale values from the bean.
        String schoolRollProof = "";
        String school = "";

        if (needSchoolRollProof) {
            schoolRollProof = getImageName(cardApply.getsCHOOLROLLPROOF());
            school = cardApply.getsCHOOL();
        }

        // The arguments are positional and must match the parameter order of the
        // ApplyCardStudentRequest constructor; swapping two String arguments would still compile
        // but would send the wrong fields.
        ApplyCardStudentRequest applyCardStudentRequest =
                new ApplyCardStudentRequest(clientName, certNo, genderCode, residenceCode,
                        residenceAddress, address, phone, medicalInsuranceCode,
                        areaCode, cardSiteCode, personalPhotoName, certificateTypeCode, idCardPhotoName,
                        idCardPhotoName2, parentName, parentCardId, parentCartType, school,
                        schoolRollProof);

        // ApplyCardStudentRequest is passed where a JSONObject is expected, so its toString()
        // becomes the POST body.
        commitCardApply("https://service.example/web_hzsmk/CardApplyAndChangeServlet", applyCardStudentRequest);
        // The dialog is shown after the request is queued; the response listener dismisses it, and
        // the error listener handles failed requests.
        this.showProcessDialog(getString(R.string.wait));
    }

    private void commitCardApply(String url, JSONObject jsonObject) {

        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // nested response classes, which plain class objects cannot express.
        Type type = new TypeToken<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
        }.getType();
        CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>> request =
                new CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>(
                        Request.Method.POST, url, jsonObject.toString(), null, null, type,
                        new Response.Listener<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
                            @Override
                            public void onResponse(ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>> response) {
                                // The dialog is dismissed before any branch runs, so every parsed
                                // response, null included, clears it.
                                dismissProcessDialog();
                                if (response == null) {
                                    showToast(getString(R.string.system_data_error));
                                } else if (response.getErrCode() != null && response.getErrCode().equals("00")) {
                                    if (response.getResData() != null) {
                                        if (response.getResData().getResult().equals("00")) {
                                            Intent intent = new Intent(getActivity(), CardApplyReplaceResultActivity.class);
                                            List<CodeNameBean> dateData = response.getResData().getData();
                                            // The "time" extra is added only when the first entry
                                            // exists and has a non-blank name. Otherwise the
                                            // result screen starts without it.
                                            if (dateData != null && dateData.size() > 0 &&
                                                    dateData.get(0) != null && StringUtil.isNotBlank(dateData.get(0).getName())) {
                                                intent.putExtra("time", dateData.get(0).getName());
                                            }

                                            startActivity(intent);
                                        } else {
                                            // At this point the outer code was "00" but the inner
                                            // result was not, so the inner message is what the
                                            // user sees.
                                            showToast(response.getResData().getMessage());
                                        }
                                    } else {
                                        // A blank errMsg shows nothing, and the user is left on
                                        // the form with no feedback.
                                        if (StringUtil.isNotBlank(response.getErrMsg())) {
                                            showToast(response.getErrMsg());
                                        }
                                    }
                                } else {
                                    if (StringUtil.isNotBlank(response.getErrMsg())) {
                                        showToast(response.getErrMsg());
                                    }
                                }
                            }
                        }, errorListener, mRequestTag);
        // The request is tagged with mRequestTag, so the base class can cancel it by that tag.
        requestQueue.add(request);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (a result other than RESULT_OK) changes nothing, for either request
        // code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1202) {
            if (data != null) {
                // The school name is written to the shared bean as well as shown, because
                // verifyCommitInfo and commitCardApply read the bean, not the text view.
                CardApplyBean cardApplyBean = CardApplyReplaceData.getInstance().getCardApplyData();
                cardApplyBean.setsCHOOL(data.getStringExtra("extra_school_name"));
                mTvSchoolName.setText(data.getStringExtra("extra_school_name"));
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1201) {
            // The picked bitmap is taken from the static PhotoResizeActivity.mAfterBitmap,
            // compressed to a file, and that file path is uploaded.
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "1", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    // The bean stores the server's image name, not the local path, and
                    // commitCardApply sends that name. Until the upload calls back, the earlier
                    // value stays in place.
                    CardApplyReplaceData.getInstance().getCardApplyData().setsCHOOLROLLPROOF(imageName);
                    mIvSchoolRollProof.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                    mIvSchoolRollProof.setImageBitmap(PictureUtil.compressBmpToBmp(
                            PhotoResizeActivity.mAfterBitmap));
                    // The bitmap is saved under APPLYFILEPATH with the returned image name, which
                    // lets setData's non-http branch redisplay it later.
                    BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
                }
            });
        }

    }
}
