/*
 * Runs the second step of an adult card application. It fills a shared CardApplyBean held by the
 * CardApplyReplaceData singleton and then submits it. onCreate first reads the bean back into the
 * views, then each picker, photo upload and result callback writes the user's choice into that
 * same bean. The cooperative bank choice decides which fields appear and are required: occupation,
 * the certificate validity dates and the card pickup site. Choosing a bank clears values that
 * depend on it. The submit button checks the bean in a fixed order, posts it as an
 * ApplyCardAdultRequest, and opens CardApplyReplaceResultActivity when the server returns success.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.request.ApplyCardAdultRequest;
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
import com.valrobex.utils.DateAction;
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
 * The base class supplies the shared helpers this screen calls: pickers, date choosers, image
 * upload, bank list fetch, dialogs and the Volley queue with its error listener and request tag.
 */
public class CardApply2Step2Activity extends BaseCardActivity {
    private Button mBtnCommit;

    // 预览take photo request
    private LinearLayout mLlTakePhotoRequest;

    // 获发卡网点
    private LinearLayout mLlGetCardSites;
    private TextView mTvGetCardSites;

    // 申请人证件类型
    private LinearLayout mLlApplyPersonCredentials;
    private TextView mTvApplyPersonCredentials;
    /**
     * Display names that run parallel to mApplyPersonCredentialsTypes, so entry i is the child
     * name of item i. They are shown as picker options. The field stays null until
     * initPullDownData runs, and setData checks it before restoring the certificate type.
     */
    private String[] mApplyPersonCredentialsValues;
    /**
     * Code and name pairs for certificate types. The bean stores only the code, so every display
     * name is turned back into a code by searching this list.
     */
    private List<PullDownValuesChildItem> mApplyPersonCredentialsTypes = null;

    // 合作银行
    private LinearLayout mLlCooperationBank;
    private TextView mTvCooperationBank;

    // 职业
    private LinearLayout mLlGetJob;
    private TextView mTvGetJob;
    /**
     * Occupation picker options, built in the same order as mGetJobTypes.
     */
    private String[] mGetJobValues;
    /**
     * Code and name pairs for occupations, used to turn the picked name into the code saved in the
     * bean and back again.
     */
    private List<PullDownValuesChildItem> mGetJobTypes = null;

    // 只有在选择了合作银行的情况下 才会显示职业的  holder
    private LinearLayout mLlGetJobHolder;

    // 自定义日期控件
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private RelativeLayout mRlChooseDate;
    private TextView mTvLongDate;
    private TextView mTvChooseDate;
    private TextView mTvChooseCancel;
    private View mViewShade;

    // 非身份证证件 上传1张照片时候 显示
    private LinearLayout mLlUpLoadImage1;
    private FrameLayout mFlUploadImage1;
    private ImageView mIvUploadImage1;

    // 如果是身份证
    private LinearLayout mLlIdCard;

    /**
     * Passed unchanged as the "sourceType" extra to the card site screen and as an argument to the
     * bank list request.
     */
    private String mSourceType = "01";

    /**
     * Row holding the certificate start and end dates. It is visible only when a real bank is
     * chosen and the certificate type equals mCardType[0].
     */
    private LinearLayout mLlCertificateValidTime;

    // 返回上一步
    private LinearLayout mLlBackLastStep;

    // 协议
    private CheckBox mCbCardCardDeclare;
    private CheckBox mCbAcceptTheAgreement;
    private TextView mTvCardDeclaration;

    // 照片
    private LinearLayout mLlTakePersonalPhoto;
    private FrameLayout mFlTakePersonalPhoto;
    private ImageView mIvTakePersonalPhoto;

    // 证件正反面照片
    private FrameLayout mFlIdCardFront;
    private ImageView mIvCardFront;
    private FrameLayout mFlIdCardBack;
    private ImageView mIvIdCardBack;

    /**
     * Only element 0 is used. It is compared with the displayed certificate type to decide whether
     * the two-sided ID photo layout and the validity dates apply.
     */
    private String[] mCardType;
    /**
     * Bank list from the last successful fetch, kept so the name picked in the dialog can be
     * mapped back to its code.
     */
    private List<CodeNameBean> mBankList;
    /**
     * Code of the bank last picked in the bank dialog. Most banks are written to the bean right
     * away. A bank whose name contains the bank_of_communications string is held here and applied
     * only when BankCardDeclarationActivity returns with request code 1302.
     */
    private String mBankOfComBankCode;

    /**
     * Calls run in a fixed order. initView must bind the views before anything writes to them.
     * initPullDownData must build the lookup lists before setData, which skips restoring the
     * certificate type and occupation without them. getCardBankSites is asynchronous, so the site
     * name appears later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_apply2_step2);
        mCardType = getResources().getStringArray(R.array.person_credentials_no_bank);
        initView();
        initPullDownData();
        getCardBankSites();
        setData();
        mIsHome = false;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Binds every widget and sends all clickable ones to this activity's onClick. The children of
     * the end-date overlay are looked up inside mRlChooseDate itself.
     */
    @Override
    protected void initView() {
        super.initView();
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);
        mLlTakePhotoRequest = (LinearLayout) findViewById(R.id.ll_take_photo_request);
        mLlTakePhotoRequest.setOnClickListener(this);
        mLlGetCardSites = (LinearLayout) findViewById(R.id.ll_get_card_sites);
        mLlGetCardSites.setOnClickListener(this);
        mTvGetCardSites = (TextView) findViewById(R.id.tv_get_card_sites);

        mLlApplyPersonCredentials = (LinearLayout) findViewById(R.id.ll_apply_person_credentials);
        mLlApplyPersonCredentials.setOnClickListener(this);
        mTvApplyPersonCredentials = (TextView) findViewById(R.id.tv_apply_person_credentials);

        mLlGetJob = (LinearLayout) findViewById(R.id.ll_get_job);
        mLlGetJob.setOnClickListener(this);
        mTvGetJob = (TextView) findViewById(R.id.tv_get_job);
        mLlGetJobHolder = (LinearLayout) findViewById(R.id.ll_get_job_holder);

        mLlTakePersonalPhoto = (LinearLayout) findViewById(R.id.ll_take_peasonl_photo_show);
        mFlTakePersonalPhoto = (FrameLayout) findViewById(R.id.fl_take_personal_photo);
        mFlTakePersonalPhoto.setOnClickListener(this);
        mIvTakePersonalPhoto = (ImageView) findViewById(R.id.iv_take_personal_photo);

        mFlIdCardFront = (FrameLayout) findViewById(R.id.fl_id_card_front);
        mFlIdCardFront.setOnClickListener(this);
        mIvCardFront = (ImageView) findViewById(R.id.iv_id_card_front);
        mFlIdCardBack = (FrameLayout) findViewById(R.id.fl_id_card_reverse);
        mFlIdCardBack.setOnClickListener(this);
        mIvIdCardBack = (ImageView) findViewById(R.id.iv_id_card_reverse);
        mFlUploadImage1 = (FrameLayout) findViewById(R.id.fl_upload_image1);
        mFlUploadImage1.setOnClickListener(this);
        mIvUploadImage1 = (ImageView) findViewById(R.id.iv_upload_image1);
        mLlUpLoadImage1 = (LinearLayout) findViewById(R.id.ll_upload_image1);

        mLlBackLastStep = (LinearLayout) findViewById(R.id.ll_back_last_step);
        mLlBackLastStep.setOnClickListener(this);

        mLlIdCard = (LinearLayout) findViewById(R.id.ll_id_card);

        // 卡申请人声明
        mTvCardDeclaration = (TextView) findViewById(R.id.tv_card_declaration);
        mTvCardDeclaration.setOnClickListener(this);

        // 证件有效期
        mLlCertificateValidTime = (LinearLayout) findViewById(R.id.ll_certificate_valid_time);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mTvEndTime.setOnClickListener(this);

        // 自定义日期选择器
        mRlChooseDate = (RelativeLayout) findViewById(R.id.rl_choose_date);
        // The overlay offers three choices for the end date: pick a date, the fixed long-term
        // value, or cancel. The shade behind it acts as cancel.
        mTvChooseDate = (TextView) mRlChooseDate.findViewById(R.id.tv_choose_date);
        mTvChooseDate.setOnClickListener(this);
        mTvLongDate = (TextView) mRlChooseDate.findViewById(R.id.tv_long_date);
        mTvLongDate.setOnClickListener(this);
        mTvChooseCancel = (TextView) mRlChooseDate.findViewById(R.id.tv_choose_cancel);
        mTvChooseCancel.setOnClickListener(this);
        mViewShade = mRlChooseDate.findViewById(R.id.view_shade);
        mViewShade.setOnClickListener(this);

        // 合作银行
        mLlCooperationBank = (LinearLayout) findViewById(R.id.ll_cooperation_bank);
        mLlCooperationBank.setOnClickListener(this);
        mTvCooperationBank = (TextView) findViewById(R.id.tv_cooperation_bank);


        mCbCardCardDeclare = (CheckBox) findViewById(R.id.cb_card_apply_declare);
        mCbAcceptTheAgreement = (CheckBox) findViewById(R.id.cb_apply_accept_the_agreement);
    }

    /**
     * Restores a bean saved earlier into the views, and does nothing when there is none. Photo
     * fields that start with "http" are remote URLs and load over the network. Any other non-blank
     * value is an image name, and the bitmap is read from APPLYFILEPATH, where onActivityResult
     * cached it under that name.
     */
    private void setData() {
        if (CardApplyReplaceData.getInstance().getCardApplyData() != null) {

            CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();

            // The hasPhoto flag comes from the earlier card info check. Any value other than "0"
            // shows the personal photo row, and verifyCommitInfo uses the same test to require
            // that photo.
            if (!((CheckApplyCardInfoResponse) CardApplyReplaceData.getInstance().getCardApply().getResData()).getHasPhoto().equals("0")) {
                mLlTakePersonalPhoto.setVisibility(View.VISIBLE);
                if (StringUtil.isNotBlank(cardApply.getpHOTOURL()) && cardApply.getpHOTOURL().startsWith("http")) {
                    mIvTakePersonalPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                    UrlToImageFile.loadImageUrl(this, mIvTakePersonalPhoto, cardApply.getpHOTOURL());
                } else if (StringUtil.isNotBlank(cardApply.getpHOTOURL())) {
                    mIvTakePersonalPhoto.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getpHOTOURL()));
                }
            } else {
                mLlTakePersonalPhoto.setVisibility(View.GONE);
            }

            // 如果是这种情况的话 才会进赋值这一块 否则当为初始化
            if (mApplyPersonCredentialsValues != null && StringUtil.isNotBlank(cardApply.getcERTIFICATE_TYPE())) {
                for (PullDownValuesChildItem item : mApplyPersonCredentialsTypes) {
                    if (item.getChildCode().equals(cardApply.getcERTIFICATE_TYPE())) {
                        mTvApplyPersonCredentials.setText(item.getChildName());

                        // 开始还原状态
                        changePersonCredentialsView(item.getChildName());

                        // The two-sided layout takes the front from iDCARDPHOTO and the back from
                        // iDCARDPHOTO2. Any other type shows only iDCARDPHOTO in the single upload
                        // view.
                        if (item.getChildName().equals(mCardType[0])) {
                            // 显示保存的照片
                            if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO()) && cardApply.getiDCARDPHOTO().startsWith("http")) {
                                mIvCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                                UrlToImageFile.loadImageUrl(this, mIvCardFront, cardApply.getiDCARDPHOTO(), R.drawable.bg_default_upload_img);
                            } else if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO())) {
                                mIvCardFront.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO()));
                            }
                            if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO2()) && cardApply.getiDCARDPHOTO2().startsWith("http")) {
                                mIvIdCardBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                                UrlToImageFile.loadImageUrl(this, mIvIdCardBack, cardApply.getiDCARDPHOTO2());
                            } else if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO2())) {
                                mIvIdCardBack.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO2()));
                            }
                        } else {
                            if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO()) && cardApply.getiDCARDPHOTO().startsWith("http")) {
                                mIvUploadImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                                UrlToImageFile.loadImageUrl(this, mIvUploadImage1, cardApply.getiDCARDPHOTO());
                            } else if (StringUtil.isNotBlank(cardApply.getiDCARDPHOTO())) {
                                mIvUploadImage1.setImageBitmap(BitmapAction.getBitmap(APPLYFILEPATH, cardApply.getiDCARDPHOTO()));
                            }
                        }
                    }
                }
            }

            // When a bank code is already stored, the bank list is fetched again with showBankData
            // true. Its callback runs setBankData instead of opening the picker. The occupation
            // row is shown only when a bank is set.
            if (StringUtil.isNotBlank(cardApply.getbRANK())) {
                showCooperativeBankList(true);
                mLlGetJobHolder.setVisibility(View.VISIBLE);
            } else {
                mLlGetJobHolder.setVisibility(View.GONE);
            }

            // 回填职业
            if (StringUtil.isNotBlank(cardApply.getoCCUPATION()) && mGetJobTypes != null && mGetJobTypes.size() > 0) {
                for (PullDownValuesChildItem item : mGetJobTypes) {
                    if (item.getChildCode().equals(cardApply.getoCCUPATION())) {
                        mTvGetJob.setText(item.getChildName());
                    }
                }
            }

            // Dates are stored either as text containing "-" or as a millisecond count in a
            // string. The count is formatted through DateAction.getTimeFromMillisecond, so both
            // forms display the same way.
            if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_START_TIME())) {
                if (cardApply.getcERTIFICATE_START_TIME().contains("-")) {
                    mTvStartTime.setText(cardApply.getcERTIFICATE_START_TIME());
                } else {
                    mTvStartTime.setText(DateAction.getTimeFromMillisecond(Long.valueOf(Long.parseLong(cardApply
                            .getcERTIFICATE_START_TIME()))));
                }
            }
            if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_END_TIME())) {
                if (cardApply.getcERTIFICATE_END_TIME().contains("-")) {
                    // "9999-12-31" is the value the long-term button stores. It is shown as a
                    // fixed label instead of the date, whether it was saved as text or as
                    // milliseconds.
                    if (cardApply.getcERTIFICATE_END_TIME().equals("9999-12-31")) {
                        mTvEndTime.setText("长期");
                    } else {
                        mTvEndTime.setText(cardApply.getcERTIFICATE_END_TIME());
                    }
                } else {
                    if (DateAction.getTimeFromMillisecond(Long.parseLong(cardApply.getcERTIFICATE_END_TIME())).equals("9999" +
                            "-12-31")) {
                        mTvEndTime.setText("长期");
                    } else {
                        mTvEndTime.setText(DateAction.getTimeFromMillisecond(Long.valueOf(Long.parseLong(cardApply
                                .getcERTIFICATE_END_TIME()))));
                    }
                }
            }

            if (StringUtil.isNotBlank(cardApply.getbRANKNAME())) {
                mTvCooperationBank.setText(cardApply.getbRANKNAME());
            }
        }
    }

    /**
     * Runs inside the bank list callback when restoring, after setData has already set the
     * certificate label. The validity row appears only when the bank name is neither blank nor the
     * none string and the certificate label equals mCardType[0].
     */
    private void setBankData() {
        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
        mTvCooperationBank.setText(cardApply.getbRANKNAME());

        if (StringUtil.isNotBlank(cardApply.getbRANKNAME()) && !cardApply.getbRANKNAME().equals(getString(R.string
                .none)) && mTvApplyPersonCredentials.getText().toString().equals(mCardType[0])) {
            mLlCertificateValidTime.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads both pull-down lists from UserSaveDataGlobal and builds the parallel name arrays. The
     * null guards make repeat calls keep the lists already loaded.
     */
    private void initPullDownData() {
        if (mApplyPersonCredentialsTypes == null) {
            mApplyPersonCredentialsTypes = UserSaveDataGlobal.getPullDownList("009");
            mApplyPersonCredentialsValues = new String[mApplyPersonCredentialsTypes.size()];
            for (int i = 0; i < mApplyPersonCredentialsTypes.size(); i++) {
                mApplyPersonCredentialsValues[i] = mApplyPersonCredentialsTypes.get(i).getChildName();
            }
        }
        if (mGetJobTypes == null) {
            mGetJobTypes = UserSaveDataGlobal.getPullDownList("011");
            mGetJobValues = new String[mGetJobTypes.size()];
            for (int i = 0; i < mGetJobTypes.size(); i++) {
                mGetJobValues[i] = mGetJobTypes.get(i).getChildName();
            }
        }
    }

    /**
     * Switches between the two-sided and the single upload layout. A blank value leaves everything
     * as it is. Leaving the mCardType[0] type hides the validity row and resets only the date
     * labels; clearing the dates in the bean is left to resetApplyPersonCredentials.
     */
    private void changePersonCredentialsView(String values) {
        if (StringUtil.isNotBlank(values)) {
            if (values.equals(mCardType[0])) {
                mLlUpLoadImage1.setVisibility(View.GONE);
                mLlIdCard.setVisibility(View.VISIBLE);

                // For the two-sided type, the validity dates apply only when a real bank is shown,
                // meaning a non-blank label other than the none string.
                if (StringUtil.isNotBlank(mTvCooperationBank.getText().toString()) && !mTvCooperationBank.getText()
                        .toString().equals(getString(R.string.none))) {
                    mLlCertificateValidTime.setVisibility(View.VISIBLE);
                }
            } else {
                mLlUpLoadImage1.setVisibility(View.VISIBLE);
                mLlIdCard.setVisibility(View.GONE);
                mLlCertificateValidTime.setVisibility(View.GONE);
                mTvStartTime.setText(getString(R.string.start_date));
                mTvEndTime.setText(getString(R.string.end_date));
            }
        }
    }

    /**
     * The base class handles the click first, then this switch picks the action by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                // Submission goes ahead only when every check passes. Otherwise verifyCommitInfo
                // has already shown the toast for the first rule that failed.
                if (verifyCommitInfo()) {
                    commitCardApply();
                }
                break;

            case R.id.ll_cooperation_bank:
                showCooperativeBankList();
                break;

            case R.id.ll_get_job:
                // The picker returns a name, and the matching code is written to the bean's
                // occupation field. A name missing from mGetJobTypes changes only the label.
                showChooseNormal(mGetJobValues, new CustomPickerView.OnValuesSelectListener() {
                    @Override
                    public void onValuesSelect(String valus) {
                        mTvGetJob.setText(valus);
                        if (mGetJobValues != null) {
                            for (PullDownValuesChildItem item : mGetJobTypes) {
                                if (item.getChildName().equals(mTvGetJob.getText().toString().trim())) {
                                    CardApplyReplaceData.getInstance().getCardApplyData().setoCCUPATION(item
                                            .getChildCode());
                                }
                            }
                        }
                    }
                });
                break;

            case R.id.ll_get_card_sites:
                // The result comes back under 1301 and is handled in onActivityResult. The bank
                // code is passed only when one is set, so the site list can be narrowed to that
                // bank.
                Intent intent = new Intent(this, GetCardBankSitesActivity.class);
                if (StringUtil.isNotBlank(CardApplyReplaceData.getInstance().getCardApplyData().getbRANK())) {
                    intent.putExtra("extra_bank_code", CardApplyReplaceData.getInstance().getCardApplyData().getbRANK
                            ());
                }
                // The source type is always sent, even when no bank is chosen.
                intent.putExtra("sourceType", mSourceType);
                startActivityForResult(intent, 1301);
                break;

            case R.id.ll_take_photo_request:
                // Opens the photo instructions page in WebviewActivity under the card_apply title.
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, WebviewActivity.class);
                intentWeb.putExtra("title", getString(R.string.card_apply));
                intentWeb.putExtra("contents", "http://mobapp.cardservice.example/upload/html/slbh/paishexuzhi.html");
                startActivity(intentWeb);
                break;

            case R.id.fl_take_personal_photo:
                // Scale changes are turned off for the personal photo. The cropped bitmap is read
                // later from PhotoResizeActivity.mAfterBitmap, not from the returned intent.
                PhotoPickerIntent intentTakePhoto = new PhotoPickerIntent(this);
                intentTakePhoto.putExtra("extra_can_change_scale", false);
                startActivityForResult(intentTakePhoto, 1203);
                break;

            case R.id.ll_apply_person_credentials:
                // 如果选择了合作银行，只能选择身份证
                if (StringUtil.isNotBlank(mTvCooperationBank.getText().toString().trim()) && !mTvCooperationBank.getText
                        ().toString().equals(getString(R.string.none))) {
                    String[] withOutBankValues = new String[1];
                    for (String value : mApplyPersonCredentialsValues) {
                        if (value.equals(getString(R.string.id_card_num))) {
                            withOutBankValues[0] = value;
                        }
                    }
                    showChooseNormal(withOutBankValues, new CustomPickerView.OnValuesSelectListener() {
                        @Override
                        public void onValuesSelect(String valus) {
                            // Picking the type already shown does nothing, so uploaded photos and
                            // dates are kept. A different type clears photos and dates, switches
                            // the layout, saves the new code and forces the validity row to show.
                            if (!mTvApplyPersonCredentials.getText().toString().equals(valus)) {
                                resetApplyPersonCredentials();
                                changePersonCredentialsView(valus);
                                mTvApplyPersonCredentials.setText(valus);
                                if (mApplyPersonCredentialsValues != null) {
                                    for (PullDownValuesChildItem item : mApplyPersonCredentialsTypes) {
                                        if (item.getChildName().equals(mTvApplyPersonCredentials.getText()
                                                .toString().trim())) {
                                            CardApplyReplaceData.getInstance().getCardApplyData().setcERTIFICATE_TYPE
                                                    (item.getChildCode());
                                        }
                                    }
                                }
                                mLlCertificateValidTime.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    // Without a bank, every certificate type is offered. A pick always resets
                    // photos and dates first, even when the same type is chosen again.
                    showChooseNormal(mApplyPersonCredentialsValues, new CustomPickerView.OnValuesSelectListener() {
                        @Override
                        public void onValuesSelect(String valus) {
                            resetApplyPersonCredentials();
                            changePersonCredentialsView(valus);
                            mTvApplyPersonCredentials.setText(valus);
                            if (mApplyPersonCredentialsValues != null) {
                                for (PullDownValuesChildItem item : mApplyPersonCredentialsTypes) {
                                    if (item.getChildName().equals(mTvApplyPersonCredentials.getText().toString()
                                            .trim())) {
                                        CardApplyReplaceData.getInstance().getCardApplyData().setcERTIFICATE_TYPE(item
                                                .getChildCode());
                                    }
                                }
                            }
                        }
                    });
                }
                break;

            case R.id.fl_upload_image1:
                // Request codes set the destination: 1207 for the single non-ID image, 1204 for
                // the ID front and 1205 for the ID back.
                PhotoPickerIntent intentTemporaryRegistration = new PhotoPickerIntent(this);
                startActivityForResult(intentTemporaryRegistration, 1207);
                break;

            case R.id.fl_id_card_front:
                PhotoPickerIntent intentIdCardFront = new PhotoPickerIntent(this);
                startActivityForResult(intentIdCardFront, 1204);
                break;

            case R.id.fl_id_card_reverse:
                PhotoPickerIntent intentIdCardReverse = new PhotoPickerIntent(this);
                startActivityForResult(intentIdCardReverse, 1205);
                break;

            case R.id.tv_start_time:
                // The chosen start date is written straight into the bean, and verifyCommitInfo
                // reads it back.
                showChooseDate(mTvStartTime, new OnCustomPickerSelectListener() {
                    @Override
                    public void onSelectListener(String values) {
                        CardApplyReplaceData.getInstance().getCardApplyData().setcERTIFICATE_START_TIME(values);
                    }
                });
                break;

            case R.id.tv_end_time:
                // The end date does not open a date picker directly. It shows the overlay first,
                // so the user can choose between a real date and the long-term value.
                if (!mRlChooseDate.isShown()) {
                    showView(true, mRlChooseDate);
                }
                break;
            case R.id.ll_back_last_step:
                finish();
                break;
            // Shade and cancel both close the overlay and leave the end date unchanged.
            case R.id.view_shade:
            case R.id.tv_choose_cancel:
                if (mRlChooseDate.isShown()) {
                    showView(false, mRlChooseDate);
                }
                break;

            case R.id.tv_card_declaration:
                Intent intentApplay = new Intent();
                intentApplay.setClass(this, WebviewActivity.class);
                intentApplay.putExtra("title", getString(R.string.card_apply));
                intentApplay.putExtra("contents", "http://mobapp.cardservice.example/upload/html/slbh/shenlingxuzhi-1.html");
                startActivity(intentApplay);
                break;

            // The overlay is hidden before the date picker opens. The picked value is stored as
            // the bean's end time.
            case R.id.tv_choose_date:
                if (mRlChooseDate.isShown()) {
                    showView(false, mRlChooseDate);
                    // 关闭此界面以后，显示时间选择器
                    showChooseDate(mTvEndTime, new OnCustomPickerSelectListener() {
                        @Override
                        public void onSelectListener(String values) {
                            CardApplyReplaceData.getInstance().getCardApplyData().setcERTIFICATE_END_TIME(values);
                        }
                    });
                }
                break;
            // Stores the "9999-12-31" marker. Because it contains "-", setData and
            // verifyCommitInfo use it as plain text, and it sorts after any four-digit-year start
            // date.
            case R.id.tv_long_date:
                if (mRlChooseDate.isShown()) {
                    showView(false, mRlChooseDate);
                    CardApplyReplaceData.getInstance().getCardApplyData().setcERTIFICATE_END_TIME("9999-12-31");
                    mTvEndTime.setText("长期");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the bean against rules in a fixed order. The first rule that fails shows its toast
     * and returns false; true comes back only when every rule passes. Dates are brought to text
     * form in the same way as in setData before they are compared.
     */
    private boolean verifyCommitInfo() {

        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();

        String certificateTypeCode = cardApply.getcERTIFICATE_TYPE();
        String cardSiteCode = cardApply.getcARDPLACECODE();
        String bankCode = cardApply.getbRANK();
        String personalPhotoName = cardApply.getpHOTOURL();
        String idCardPhotoName = cardApply.getiDCARDPHOTO();
        String idCardPhotoName2 = cardApply.getiDCARDPHOTO2();
        String certificateStartTime = "";
        String certificateEndTime = "";
        String occupationCode = cardApply.getoCCUPATION();// 职业

        if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_START_TIME())) {
            if (cardApply.getcERTIFICATE_START_TIME().contains("-")) {
                certificateStartTime = cardApply.getcERTIFICATE_START_TIME();
            } else {
                certificateStartTime = DateAction.getTimeFromMillisecond(Long.parseLong(cardApply
                        .getcERTIFICATE_START_TIME()));
            }
        }
        if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_END_TIME())) {
            if (cardApply.getcERTIFICATE_END_TIME().contains("-")) {
                certificateEndTime = cardApply.getcERTIFICATE_END_TIME();
            } else {
                certificateEndTime = DateAction.getTimeFromMillisecond(Long.parseLong(cardApply
                        .getcERTIFICATE_END_TIME()));
            }
        }
        // Fails only when both the bank code and the bank label are blank, so any value chosen in
        // the bank picker passes this rule.
        if (StringUtil.isBlank(bankCode) && StringUtil.isBlank(mTvCooperationBank.getText().toString())) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.cooperative_bank));
        } else if (StringUtil.isNotBlank(bankCode) && StringUtil.isBlank(occupationCode)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.jobs));
        } else if (StringUtil.isBlank(cardSiteCode)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.get_card_address));
        } else if (!((CheckApplyCardInfoResponse) CardApplyReplaceData.getInstance().getCardApply().getResData())
                .getHasPhoto().equals("0") && StringUtil.isBlank(personalPhotoName)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.apply_person_photo));
        } else if (StringUtil.isBlank(certificateTypeCode)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.apply_person_credentials));
        } else if (mTvApplyPersonCredentials.getText().toString().equals(getString(R.string.id_card_num)) && (StringUtil
                .isBlank(idCardPhotoName) || StringUtil.isBlank(idCardPhotoName2))) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.id_photo_error_toast));
        } else if (mTvApplyPersonCredentials.getText().toString().equals(getString(R.string.id_card_num)) && !mTvCooperationBank.getText()
                .toString().equals(getString(R.string.none)) && (StringUtil.isBlank(certificateStartTime) ||
                StringUtil.isBlank(certificateEndTime))) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.certificate_valid_time));
        } else if (mTvApplyPersonCredentials.getText().toString().equals(getString(R.string.id_card_num)) && !mTvCooperationBank.getText
                ().toString().equals(getString(R.string.none)) && certificateStartTime.compareTo(certificateEndTime) >= 0) {
            showToast(getString(R.string.end_date_must_larger_than_start_date));
        } else if (StringUtil.isBlank(idCardPhotoName)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.id_photo_error_toast));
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
     * Builds the request from the whole bean, including name, ID number, sex, residence and
     * contact fields that this screen never edits. Photo fields pass through getImageName. The
     * progress dialog is shown after the request is queued and is closed by the response listener.
     */
    private void commitCardApply() {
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
        String bankCode = cardApply.getbRANK();
        String personalPhotoName = getImageName(cardApply.getpHOTOURL());
        String idCardPhotoName = getImageName(cardApply.getiDCARDPHOTO());
        String idCardPhotoName2 = getImageName(cardApply.getiDCARDPHOTO2());
        String occupationCode = cardApply.getoCCUPATION();// 职业
        String certificateStartTime = "";
        String certificateEndTime = "";
        if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_START_TIME())) {
            if (cardApply.getcERTIFICATE_START_TIME().contains("-")) {
                certificateStartTime = cardApply.getcERTIFICATE_START_TIME();
            } else {
                certificateStartTime = DateAction.getTimeFromMillisecond(Long.parseLong(cardApply
                        .getcERTIFICATE_START_TIME()));
            }
        }
        if (StringUtil.isNotBlank(cardApply.getcERTIFICATE_END_TIME())) {
            if (cardApply.getcERTIFICATE_END_TIME().contains("-")) {
                certificateEndTime = cardApply.getcERTIFICATE_END_TIME();
            } else {
                certificateEndTime = DateAction.getTimeFromMillisecond(Long.parseLong(cardApply
                        .getcERTIFICATE_END_TIME()));
            }
        }
        String medicalInsuranceCode = cardApply.getmEDICALINSURANCE();// 医保类型
        // A blank medical company is sent as null instead of an empty string.
        String medicalCompany = null;
        if (StringUtil.isNotBlank(cardApply.getmEDICALCOMPANY())) {
            medicalCompany = cardApply.getmEDICALCOMPANY();
        }
        ApplyCardAdultRequest applyCardAdultRequest = new ApplyCardAdultRequest(clientName, certNo, genderCode,
                residenceCode, residenceAddress, address, phone, medicalInsuranceCode, medicalCompany, bankCode,
                areaCode, cardSiteCode, personalPhotoName, certificateTypeCode, idCardPhotoName, idCardPhotoName2,
                occupationCode, certificateStartTime, certificateEndTime);

        commitCardApply("https://mobapp.cardservice.example/web_app/CardApplyAndChangeServlet", applyCardAdultRequest);

        showProcessDialog(getString(R.string.wait));
    }

    // 提交信息
    private void commitCardApply(String url, JSONObject jsonObject) {
        Type type = new TypeToken<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
        }.getType();
        CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>> request = new CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>(
                Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
                    @Override
                    public void onResponse(ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>> response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else if (response.getErrCode() != null && response.getErrCode().equals("00")) {
                            if (response.getResData() != null) {
                                if (response.getResData().getResult().equals("00")) {
                                    Intent intent = new Intent(getActivity(), CardApplyReplaceResultActivity.class);
                                    List<CodeNameBean> dateData = response.getResData().getData();
                                    if (dateData != null && dateData.size() > 0 && dateData.get(0) != null &&
                                            StringUtil.isNotBlank(dateData.get(0).getName())) {
                                        intent.putExtra("time", dateData.get(0).getName());
                                    }
                                    startActivity(intent);
                                } else {
                                    showToast(response.getResData().getMessage());
                                }
                            } else {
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
        requestQueue.add(request);
    }

    /**
     * Opens the bank picker.
     */
    private void showCooperativeBankList() {
        showCooperativeBankList(false);
    }

    // 获取银行列表
    private void showCooperativeBankList(final boolean showBankData) {
        CardApplyBean cardApplyBean = CardApplyReplaceData.getInstance().getCardApplyData();
        String clientName = cardApplyBean.getuSERNAME();
        String certNo = cardApplyBean.getiDCARD();

        String CooperationBankNone = "01";

        getCooperativeBankList(clientName, certNo, new OnCooperativeBankListGet() {
            @Override
            public void afterBankListGet(ReplaceInfoResponse<CodeNameResponse> response) {
                if (response.getResData() != null && response.getResData().getData() != null && response.getResData()
                        .getData().size() > 0) {
                    mBankList = response.getResData().getData();
                    String[] values = new String[response.getResData().getData().size()];
                    for (int i = 0; i < response.getResData().getData().size(); i++) {
                        values[i] = response.getResData().getData().get(i).getName();
                    }
                    if (showBankData) {
                        setBankData();
                    } else {
                        showChooseNormal(values, new CustomPickerView.OnValuesSelectListener() {
                            @Override
                            public void onValuesSelect(String valus) {
                                if (mBankList != null && mBankList.size() >= 0) {
                                    // When names repeat, the code of the last match is kept. A
                                    // name containing the bank_of_communications string leaves the
                                    // bean untouched and waits for the declaration screen to
                                    // return OK under 1302.
                                    boolean isBankOfCommunications = valus.contains(getString(R.string
                                            .bank_of_communications));
                                    for (CodeNameBean item : mBankList) {
                                        if (item.getName().equals(valus)) {
                                            mBankOfComBankCode = item.getCode();
                                        }
                                    }
                                    if (isBankOfCommunications) {
                                        Intent intentBankCardDeclaration = new Intent(CardApply2Step2Activity.this,// 当前页，目标页
                                                BankCardDeclarationActivity.class);
                                        startActivityForResult(intentBankCardDeclaration, 1302);
                                    } else {
                                        // Any other bank is saved at once. A real bank clears the
                                        // chosen site, because the site list and site request are
                                        // narrowed by bank code, and dates are kept only for the
                                        // mCardType[0] type. The none choice also clears
                                        // occupation and both dates, and hides their rows.
                                        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
                                        cardApply.setbRANK(mBankOfComBankCode);
                                        cardApply.setbRANKNAME(valus);
                                        mTvCooperationBank.setText(valus);
                                        if (!valus.equals(getString(R.string.none))) {
                                            mLlGetJobHolder.setVisibility(View.VISIBLE);
                                            // 如果银行信息变化了 需要清除网点信息
                                            cardApply.setcARDPLACECODE("");
                                            mTvGetCardSites.setText("");
                                            if (mTvApplyPersonCredentials.getText().toString().equals(mCardType[0])) {
                                                mLlCertificateValidTime.setVisibility(View.VISIBLE);
                                            } else {
                                                mLlCertificateValidTime.setVisibility(View.GONE);
                                                // 将保存的日期 清空掉
                                                cardApply.setcERTIFICATE_START_TIME("");
                                                cardApply.setcERTIFICATE_END_TIME("");
                                                mTvStartTime.setText(getString(R.string.start_date));
                                                mTvEndTime.setText(getString(R.string.end_date));
                                            }
                                        } else {
                                            cardApply.setcARDPLACECODE("");
                                            mTvGetCardSites.setText("");
                                            mTvGetJob.setText("");
                                            mLlGetJobHolder.setVisibility(View.GONE);
                                            cardApply.setoCCUPATION("");

                                            mLlCertificateValidTime.setVisibility(View.GONE);
                                            // 将保存的日期 清空掉
                                            cardApply.setcERTIFICATE_START_TIME("");
                                            cardApply.setcERTIFICATE_END_TIME("");
                                            mTvStartTime.setText(getString(R.string.start_date));
                                            mTvEndTime.setText(getString(R.string.end_date));
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }, mSourceType, CooperationBankNone);
    }

    /**
     * Back first closes the end-date overlay when it is showing. Otherwise the key goes to the
     * base class. For back, false is returned either way; other keys return the base class result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRlChooseDate.isShown()) {
                showView(false, mRlChooseDate);
            } else {
                super.onKeyDown(keyCode, event);
            }
        } else {
            z = super.onKeyDown(keyCode, event);
        }
        return z;
    }

    /**
     * Photo results read the static PhotoResizeActivity.mAfterBitmap, compress it to a file and
     * upload it. The callback shows the image, saves the returned image name in the bean and
     * caches the bitmap in APPLYFILEPATH under that name, which is where setData looks for it.
     * Nothing in the bean changes until the upload reports a name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1203) {
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 40);
            upLoadImage(photo, "1", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    mIvTakePersonalPhoto.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
                    mIvTakePersonalPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable
                            .shape_rectangle_gray_edge));
                    CardApplyReplaceData.getInstance().getCardApplyData().setpHOTOURL(imageName);
                    BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1204) {
            // 如果是身份证 上传 正反两面的时候
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "1", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    CardApplyReplaceData.getInstance().getCardApplyData().setiDCARDPHOTO(imageName);
                    mIvCardFront.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
                    mIvCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable
                            .shape_rectangle_gray_edge));
                    BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1205) {
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "1", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    mIvIdCardBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                    mIvIdCardBack.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
                    CardApplyReplaceData.getInstance().getCardApplyData().setiDCARDPHOTO2(imageName);
                    BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1207) {
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "1", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    mIvUploadImage1.setImageBitmap(PictureUtil.compressBmpToBmp(PhotoResizeActivity.mAfterBitmap));
                    mIvUploadImage1.setBackgroundDrawable(getResources().getDrawable(R.drawable
                            .shape_rectangle_gray_edge));
                    CardApplyReplaceData.getInstance().getCardApplyData().setiDCARDPHOTO(imageName);
                    BitmapAction.saveBitmap(APPLYFILEPATH, imageName, PhotoResizeActivity.mAfterBitmap);
                }
            });

        } else if (resultCode == RESULT_OK && requestCode == 1301) {
            // Saves the picked site name, site code and area code. It then shows one of two
            // reminder texts, depending on whether a real bank is set.
            CardApplyBean applyBean = CardApplyReplaceData.getInstance().getCardApplyData();
            mTvGetCardSites.setText(data.getStringExtra("extra_card_bank_name"));
            applyBean.setcARDPLACECODE(data.getStringExtra("extra_card_bank_code"));
            applyBean.setaREACODE(data.getStringExtra("extra_area_code"));
            if (StringUtil.isNotBlank(applyBean.getbRANK()) && !mTvCooperationBank.getText().toString().equals
                    (getString(R.string.none))) {
                showDlgObj.showAlertDialog("", UserSaveDataGlobal.getReminderList("03"), getString(R.string.know));
            } else {
                showDlgObj.showAlertDialog("", UserSaveDataGlobal.getReminderList("04"), getString(R.string.know));
            }
        } else if (resultCode == RESULT_OK && requestCode == 1302) {
            // The declaration screen was accepted. If the held code equals the current bank code,
            // nothing changes. Otherwise the bank is applied under the fixed
            // bank_of_communications name, the site is cleared, and the dates are kept only for
            // the mCardType[0] type.
            CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();
            if (!mBankOfComBankCode.equals(cardApply.getbRANK())) {
                cardApply.setbRANK(mBankOfComBankCode);
                cardApply.setbRANKNAME(getString(R.string.bank_of_communications));

                cardApply.setcARDPLACECODE("");
                mTvGetCardSites.setText("");
                mTvCooperationBank.setText(getString(R.string.bank_of_communications));
                mLlGetJobHolder.setVisibility(View.VISIBLE);
                if (mTvApplyPersonCredentials.getText().toString().equals(mCardType[0])) {
                    mLlCertificateValidTime.setVisibility(View.VISIBLE);
                } else {
                    mLlCertificateValidTime.setVisibility(View.GONE);
                    // 将保存的日期 清空掉
                    cardApply.setcERTIFICATE_START_TIME("");
                    cardApply.setcERTIFICATE_END_TIME("");
                    mTvStartTime.setText(getString(R.string.start_date));
                    mTvEndTime.setText(getString(R.string.end_date));
                }
            }
        }
    }

    /**
     * Runs once on create to show the name of a site chosen earlier. Without a stored area code no
     * request is sent and the site label stays empty.
     */
    private void getCardBankSites() {
        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();

        if (cardApply != null) {
            String areaCode = cardApply.getaREACODE();
            String bankCode = cardApply.getbRANK();
            if (StringUtil.isNotBlank(areaCode)) {
                GetCardBankSitesRequest getCardBankSitesRequest = new GetCardBankSitesRequest(bankCode, areaCode);
                getCardBankSites("https://mobapp.cardservice.example/web_app/CardApplyAndChangeServlet",
                        getCardBankSitesRequest);
            }
        }
    }

    // 获取网点列表，回显已选网点名称
    private void getCardBankSites(String url, JSONObject jsonObject) {
        Type type = new TypeToken<ReplaceInfoResponse<CodeNameResponse>>() {
        }.getType();
        CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>> request = new
                CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>>
                (Request.Method.POST, url, jsonObject.toString(), null, null, type, new Response
                        .Listener<ReplaceInfoResponse<CodeNameResponse>>() {
                    @Override
                    public void onResponse(ReplaceInfoResponse<CodeNameResponse> response) {
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            if (response.getResData() != null && response.getResData().getData() != null &&
                                    response.getResData().getData().size() > 0) {
                                for (CodeNameBean bean : response.getResData().getData()) {
                                    if (bean.getCode().equals(CardApplyReplaceData.getInstance().getCardApplyData()
                                            .getcARDPLACECODE())) {
                                        mTvGetCardSites.setText(bean.getName());
                                    }
                                }
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Clears both ID photo fields and both dates in the bean. It restores the placeholder
     * backgrounds and removes the bitmaps in all three image views. It runs before a certificate
     * type change, so photos from the old type are not submitted under the new one.
     */
    private void resetApplyPersonCredentials() {
        CardApplyBean cardApply = CardApplyReplaceData.getInstance().getCardApplyData();

        cardApply.setiDCARDPHOTO("");
        cardApply.setiDCARDPHOTO2("");

        mIvCardFront.setBackgroundResource(R.drawable.ic_card_sfz_up);
        mIvCardFront.setImageBitmap(null);
        mIvIdCardBack.setBackgroundResource(R.drawable.ic_card_sfz_back);
        mIvIdCardBack.setImageBitmap(null);
        mIvUploadImage1.setBackgroundResource(R.drawable.bg_default_upload_img);
        mIvUploadImage1.setImageBitmap(null);

        cardApply.setcERTIFICATE_START_TIME("");
        cardApply.setcERTIFICATE_END_TIME("");
        mTvEndTime.setText(getString(R.string.end_date));
        mTvStartTime.setText(getString(R.string.start_date));
    }
}
