/*
 * Runs the first screen of a card replacement application: it collects loss reporting, sex,
 * residence, cooperative bank, card pickup, photo and credential data and then submits it or hands
 * it to a second step. onCreate reads the intent extras and an optional serialized CardChanged,
 * then calls initView and judgeReplaceType, which set which sections are visible from the change
 * type, card type, card status and bank flags. If a CardChanged is present, the form is prefilled
 * by initCardChanged, but only after the optional cooperative bank fetch, the optional bank
 * declaration screen and the optional pickup site fetch have finished, because it looks up site
 * names in mGetCardSiteList. Pickers, photo pickers and onActivityResult keep the m-prefixed
 * string fields in step with the labels. On commit, verifyCommitInfo reads the labels back into
 * those fields; change type 04 then opens CardReplace2Step2Activity and the other types send one
 * of five ReplaceCardRequest shapes as a POST.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.bean.CardChanged;
import com.valrobex.claims.bean.ReplaceCard;
import com.valrobex.claims.request.GetCardBankSitesRequest;
import com.valrobex.claims.request.ReplaceCardRequest;
import com.valrobex.claims.response.ClaimsResponse;
import com.valrobex.claims.response.ClaimsResponseData;
import com.valrobex.claims.response.CodeNameBean;
import com.valrobex.claims.response.CodeNameResponse;
import com.valrobex.claims.response.PullDownValuesChildItem;
import com.valrobex.claims.response.ReplaceInfoResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.PictureUtil;
import com.valrobex.utils.async.UrlToImageFile;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.photopicker.utils.PhotoPickerIntent;
import com.valrobex.view.pickerview.CustomPickerView;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 补换卡申请第一步
 *
 */
public class CardReplace2Step1Activity extends BaseCardActivity implements View.OnTouchListener {
    private Button mBtnNextStep;
    private TextView mTvName;
    private TextView mTvIdCardNum;
    private EditText mEtCensusRegisterAddress;

    private LinearLayout mLlParentLossPreCard;
    private RadioButton mRbYes;
    private RadioButton mRbNo;
    private LinearLayout mLlParentSex;
    private RadioButton mRbMale;
    private RadioButton mRbFemale;
    private TextView mTvResidenceType;
    private LinearLayout mLlChooseResidenceType;
    private LinearLayout mLlDeleteCensusRegisterAddress;
    private LinearLayout mLlParentCooperativeBank;
    private LinearLayout mLlParentChooseResidenceType;
    private LinearLayout mLlParentCensusRegisterAddress;

    /**
     * Set from the "hasBank" extra and cleared by judgeReplaceType for change type 02 with card
     * type 1 or 2. mHasChooseCooBnak records whether a real bank, rather than the none choice, is
     * currently selected; it decides whether the credential type is locked to the identity card.
     * mIsTrafficBank is true when the selected bank's name contains the bank_of_communications
     * string, and together with mHasChooseCooBnak it sends the user to
     * BankCardDeclarationActivity.
     */
    private boolean mHasCooperativeBnak = false;
    private boolean mHasChooseCooBnak = false;
    private boolean mIsTrafficBank = false;

    /**
     * Starts from the "needUploadPhoto" extra; judgeReplaceType can force it to false for some
     * change and card types. When false, the personal photo section is hidden and verifyCommitInfo
     * does not ask for a personal photo.
     */
    private boolean mIsNeedUploadPhoto = false;
    private LinearLayout mLlTakeIdCardFront;
    private LinearLayout mLlTakeIdCardReverse;
    private LinearLayout mLlParentPersonalPic;
    private ImageView mIvIdCardFront;
    private ImageView mIvIdCardReverse;
    private LinearLayout mLlPersonCredentials;
    private TextView mTvPersonCredentials;
    private ImageView mIvCredentials;
    private LinearLayout mLlCredentialsParent;
    private LinearLayout mLlCredentialsTime;
    private TextView mTvCredentialsStartTime;
    private TextView mTvCredentialsFinishTime;

    private LinearLayout mLlCooperativeBank;
    private TextView mTvCooperativeBank;
    private ImageView mIvCooperativeBank;
    private EditText mEtHomeAddress;
    private LinearLayout mLlDeleteHomeAddress;
    private LinearLayout mLlParentHomeAddress;
    private ImageView mIvTakePeasonlPhoto;
    private LinearLayout mLlTakePersonlPhoto;

    private LinearLayout mLlParentJobs;
    private TextView mTvJobs;
    private LinearLayout mLlJobs;
    private LinearLayout mLlParentGetCardWay;
    private LinearLayout mLlGetCardWay;
    private TextView mTvGetCardWay;

    private LinearLayout mLlParentGetCardAddress;
    private LinearLayout mLlGetCardAddress;
    private TextView mTvGetCardAddress;
    private CustomPickerView mPvGetCardAddress;

    private LinearLayout mLlParentReceiver;
    private EditText mEtReceiver;
    private LinearLayout mLlDeleteReceiver;
    private LinearLayout mLlParentContactPhone;
    private EditText mEtContactPhone;
    private LinearLayout mLlDeleteContactPhone;
    private LinearLayout mLlParentReceiverAddress;
    private EditText mEtReceiverAddress;
    private LinearLayout mLlDeleteReceiverAddress;
    private LinearLayout mLlParentReceiverPhone;

    private RelativeLayout mRlChooseDate;
    private TextView mTvChooseDate;
    private TextView mTvChooseCancel;
    private TextView mTvLongDate;
    private View mViewShade;

    private LinearLayout mLlParentPayGetCardWay;
    private TextView mTvPayGetCardWayText1;
    private TextView mTvPayGetCardWayMoney;
    private TextView mTvPayGetCardWayText2;
    private LinearLayout mLlPayGetCardWayIcon;
    private LinearLayout mLlCheck;
    private ImageView mIvCheck;

    private ReplaceCardRequest mStudentToChildData;
    private LinearLayout mLlTakeOtherWay;
    private LinearLayout mLlTakePhotoRequestTop;
    private LinearLayout mLlTakePhotoRequestMidd;
    private ImageView mIvTakeOtherWay;
    private LinearLayout mLlParentTakeIdCard;

    private String mName;
    private String mIdNo;

    /**
     * These defaults last only until onCreate copies the intent extras over them. Once a non-null
     * intent arrives, getStringExtra replaces each value, including with null when an extra is
     * absent.
     */
    private String mChangeType = "02";
    private String mCardType = "1";
    private String mCardStatus = "1";
    /**
     * Loss answer sent to the server: "1" when the yes button is chosen and "3" when the no button
     * is chosen. verifyCommitInfo forces "3" when the card status holds a 3 but neither a 1 nor a
     * 2.
     */
    private String mLossPreCard = "3";
    /**
     * "1" for the first sex button and "2" for the second, set by onClick or by initCardChanged
     * from the server's SEX value; it stays empty until one is chosen.
     */
    private String mIsMale = "";
    private String mCensusRegisterType = "";
    private String mCensusRegisterAddress = "";

    private String mBankName = "";
    private String mBankCode = "";
    private String mHomeAddress = "";
    private String mJob = "";
    private String mJobCode = "";
    private String mCredentialsStartTime = "";
    private String mCredentialsFinishTime = "";
    /**
     * Residence code, "0" or "1". initCardChanged sets it from the server code, and
     * verifyCommitInfo sets it again from the label text once every check passes.
     */
    private String mResidenceType;
    private String mCredentials = "";
    private String mCredentialsCode = "";

    /**
     * Server-side image names, either returned by upLoadImage or taken as the last path segment of
     * a prefilled URL. A blank name means no image; verifyCommitInfo checks these names to decide
     * whether a photo is missing.
     */
    private String mPersonalPhotoName = "";
    private String mIdCardFrontPhotoName = "";
    private String mIdCardReversePhotoName = "";

    /**
     * mCardSiteWay holds the pickup-way label text. mCardSiteType is "2" for mail and "1" for self
     * pickup, and mCardPayType is "1" for mail and "2" for self pickup unless the server gave a
     * pay mode. mCardPayMoney is the fee as a decimal string, shown with a 元 suffix.
     */
    private String mCardSiteWay = "";
    private String mCardSiteType = "";
    private String mCardPayType = "";
    private String mCardPayMoney = "0";

    private String mReceiver = "";
    private String mContactPhone = "";
    private String mReceiverAddress = "";

    /**
     * Pickup site name, area code and site code. They are filled from the GetCardBankSitesActivity
     * result (request 107) or from CardChanged, and cleared whenever mail is chosen or the bank
     * changes.
     */
    private String mCardSite = "";
    private String mCardAearCode = "";
    private String mCardSiteCode = "";
    /**
     * Bank names kept in the same order as mBankList and built together with it. It stays null
     * until the first successful list fetch; a click on the bank row refetches only while it is
     * null or empty.
     */
    private String[] mCooperativeBnaks;

    private List<CodeNameBean> mBankList = new ArrayList<>();//合作银行

    /**
     * Filled only by a non-empty getCardBankSites response. initCardChanged uses it to turn the
     * prefilled site code into a display name, so the fetch has to finish before the form is
     * filled.
     */
    private List<CodeNameBean> mGetCardSiteList = new ArrayList<>();//领卡网点
    private CardChanged mCardChanged;

    /**
     * School data. It comes from CardChanged or from the step 2 result (request 108), and it is
     * passed on only in the ReplaceCard built for change type 04.
     */
    private String mTakeSchoolRollProofName = "";
    private String mSchoolName = "";

    /**
     * Image name for a non-identity credential. Wherever it is set, the same value is also written
     * to mIdCardFrontPhotoName, so both fields stay equal for that case.
     */
    private String mTakeOtherWayName;
    private boolean mIsFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initView looks up any of the views below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_replace2_step1);

        //获取姓名、身份证号码、变更类型、卡类型等等信息
        Intent intent = getIntent();
        // Without an intent, every field keeps the default set at its declaration.
        if (intent != null) {
            mName = intent.getStringExtra("name");
            mIdNo = intent.getStringExtra("idNo");
            mChangeType = intent.getStringExtra("changeType");
            mCardType = intent.getStringExtra("cardType");
            mCardStatus = intent.getStringExtra("cardStatus");
            String needUploadPhoto = intent.getStringExtra("needUploadPhoto");
            // Only the exact text "1" counts as true; a missing, blank or other value gives false.
            // The "hasBank" extra below follows the same rule.
            mIsNeedUploadPhoto = (StringUtil.isNotBlank(needUploadPhoto) && needUploadPhoto.equals("1")) ? true : false;
            String hasBank = intent.getStringExtra("hasBank");
            mHasCooperativeBnak = (StringUtil.isNotBlank(hasBank) && hasBank.equals("1")) ? true : false;
            if (mHasCooperativeBnak) {
                // Joining with "" gives a String even when the extra is missing, in which case the
                // text is "null". The bank name and code are read only when the user already has a
                // bank.
                mBankName = "" + intent.getStringExtra("bankName");
                mBankCode = "" + intent.getStringExtra("bankCode");
            }

            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mCardChanged = (CardChanged) bundle.getSerializable("cardchange");
                if (mCardChanged != null) {
                    // A non-blank bank code from the server's change record replaces the code from
                    // the intent, so later site lookups use the server's value.
                    if (StringUtil.isNotBlank(mCardChanged.getbANKFUNC())) {
                        mBankCode = mCardChanged.getbANKFUNC();
                    }
                }
            }

        }
        //所有控件初始化
        initView();
        //根据变更类型不同做不同处理
        judgeReplaceType(mChangeType);

        // Prefill path. For change types 08 and 10 the bank list is fetched again first. For other
        // types, a chosen bank whose name matches the bank_of_communications string opens the
        // declaration screen with request 1302, and onActivityResult continues only on RESULT_OK.
        // Every other case goes straight to getCardBankSitesAndInit(true). For example, change
        // type 02 with hasBank "1" and a matching bank name waits for the declaration before the
        // form is filled.
        if (mCardChanged != null) {
            if (mChangeType.equals("08") || mChangeType.equals("10")) {
                //只有学生转成人或者首张成年卡才显示合作银行并需要重新获取合作银行列表
                showCooperativeBankList(false);
            } else {
                // mHasChooseCooBnak and mIsTrafficBank were set moments earlier by
                // judgeReplaceType, which is why that call has to come first.
                if (!mHasChooseCooBnak) {
                    //没有合作银行
                    getCardBankSitesAndInit(true);
                } else {
                    if (mIsTrafficBank) {
                        //交通银行需要前往交行声明页面
                        Intent intentBank = new Intent(this, BankCardDeclarationActivity.class);
                        startActivityForResult(intentBank, 1302);
                    } else {
                        getCardBankSitesAndInit(true);
                    }
                }
            }
        } else {
            //合作银行为交行时前往交行声明页面
            if (!mChangeType.equals("08") && !mChangeType.equals("10") && mHasChooseCooBnak && mIsTrafficBank) {
                // Without a change record, nothing is prefilled. A matching bank still opens the
                // declaration screen, but through toActivity with no result code, so nothing
                // continues when it returns.
                toActivity(BankCardDeclarationActivity.class);
            }
        }
    }

    /**
     * mCardChanged must be non-null here. When the record holds both a pickup region and a pickup
     * point, those codes are stored and the site list is fetched, and initCardChanged runs from
     * the response or from siteErrorListener. Otherwise the progress dialog is closed and the form
     * is filled at once, with no site names available.
     */
    private void getCardBankSitesAndInit(boolean isShowProcess) {
        if ((StringUtil.isNotBlank(mCardChanged.getgETCARDREGION())) && StringUtil.isNotBlank(mCardChanged.getgETCARDPOINT())) {
            mCardAearCode = mCardChanged.getgETCARDREGION();
            mCardSiteCode = mCardChanged.getgETCARDPOINT();

            getCardBankSites(isShowProcess);
        } else {
            dismissProcessDialog();
            //直接初始化变更信息
            initCardChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the inherited mIsHome flag each time the screen comes to the front.
        mIsHome = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Applies only to the three multi-line address fields, and only while that field can still
        // scroll vertically. The parent is asked not to steal the gesture, so the text scrolls
        // instead of the page; on ACTION_UP the parent gets the gesture back. Returning false lets
        // the EditText handle the touch as usual.
        if ((v.getId() == R.id.et_residence_address && canVerticalScroll(mEtCensusRegisterAddress)) || (v.getId() == R.id.et_home_address && canVerticalScroll(mEtHomeAddress)) || (v.getId() == R.id.et_receiver_address && canVerticalScroll(mEtReceiverAddress))) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Every text field gets its own instance, but each instance re-reads all five fields. Typing
     * in any one of them refreshes every delete button.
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
            // Only the two address fields are stored here. The receiver name, phone and address
            // stay local, and verifyCommitInfo stores them into their fields later.
            mCensusRegisterAddress = mEtCensusRegisterAddress.getText().toString().trim();
            mHomeAddress = mEtHomeAddress.getText().toString().trim();
            String receiver = mEtReceiver.getText().toString().trim();
            String contactPhone = mEtContactPhone.getText().toString().trim();
            String receiverAddress = mEtReceiverAddress.getText().toString().trim();

            // A delete button is visible only while its field holds non-blank text, so an empty
            // field offers nothing to clear.
            mLlDeleteCensusRegisterAddress.setVisibility(StringUtil.isNotBlank(mCensusRegisterAddress) ? View.VISIBLE : View.GONE);
            mLlDeleteHomeAddress.setVisibility(StringUtil.isNotBlank(mHomeAddress) ? View.VISIBLE : View.GONE);
            mLlDeleteReceiver.setVisibility(StringUtil.isNotBlank(receiver) ? View.VISIBLE : View.GONE);
            mLlDeleteContactPhone.setVisibility(StringUtil.isNotBlank(contactPhone) ? View.VISIBLE : View.GONE);
            mLlDeleteReceiverAddress.setVisibility(StringUtil.isNotBlank(receiverAddress) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initView() {
        // The superclass sets up its shared views first. The name and ID text views are then
        // filled from the extras read in onCreate, so initView must run after the intent is read.
        super.initView();
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText(mName);
        mTvIdCardNum = (TextView) findViewById(R.id.tv_id_card);
        mTvIdCardNum.setText(mIdNo);

        mLlParentLossPreCard = (LinearLayout) findViewById(R.id.ll_parent_loss_pre_card);
        mRbYes = (RadioButton) findViewById(R.id.rb_yes);
        mRbYes.setOnClickListener(this);
        mRbNo = (RadioButton) findViewById(R.id.rb_no);
        mRbNo.setOnClickListener(this);

        // Labels come from the stored pull-down list under key "012": entry 0 labels the yes
        // button and entry 1 the no button. With fewer than two entries, the layout's own text
        // stays in place.
        List<PullDownValuesChildItem> lossPreCardList = UserSaveDataGlobal.getPullDownList("012");
        if (lossPreCardList != null && lossPreCardList.size() > 1) {
            mRbYes.setText(lossPreCardList.get(0).getChildName());
            mRbNo.setText(lossPreCardList.get(1).getChildName());
        }

        mLlParentSex = (LinearLayout) findViewById(R.id.ll_parent_sex);
        mLlParentSex.setVisibility(View.VISIBLE);
        mRbMale = (RadioButton) findViewById(R.id.rb_male);
        mRbMale.setOnClickListener(this);
        mRbFemale = (RadioButton) findViewById(R.id.rb_female);
        mRbFemale.setOnClickListener(this);

        // Same rule for the sex buttons, using list key "003". Entry 0 maps to mIsMale "1" and
        // entry 1 to mIsMale "2" in onClick.
        List<PullDownValuesChildItem> sexList = UserSaveDataGlobal.getPullDownList("003");
        if (sexList != null && sexList.size() > 1) {
            mRbMale.setText(sexList.get(0).getChildName());
            mRbFemale.setText(sexList.get(1).getChildName());
        }

        mLlParentChooseResidenceType = (LinearLayout) findViewById(R.id.ll_parent_choose_residence_type);
        mLlChooseResidenceType = (LinearLayout) findViewById(R.id.ll_choose_residence_type);
        mLlChooseResidenceType.setOnClickListener(this);
        mTvResidenceType = (TextView) findViewById(R.id.tv_residence_type);

        mLlParentCensusRegisterAddress = (LinearLayout) findViewById(R.id.ll_parent_census_register_address);
        mLlDeleteCensusRegisterAddress = (LinearLayout) findViewById(R.id.ll_delete_residence_address);
        mLlDeleteCensusRegisterAddress.setOnClickListener(this);
        mEtCensusRegisterAddress = (EditText) findViewById(R.id.et_residence_address);
        // The touch listener keeps long addresses scrollable inside the page; the watcher keeps
        // the delete button and mCensusRegisterAddress up to date.
        mEtCensusRegisterAddress.setOnTouchListener(this);
        mEtCensusRegisterAddress.addTextChangedListener(new CharTextWatcher());

        mLlParentCooperativeBank = (LinearLayout) findViewById(R.id.ll_parent_cooperative_bank);
        mLlCooperativeBank = (LinearLayout) findViewById(R.id.ll_cooperative_bank);
        mLlCooperativeBank.setOnClickListener(this);
        mTvCooperativeBank = (TextView) findViewById(R.id.tv_cooperative_bank);
        mIvCooperativeBank = (ImageView) findViewById(R.id.iv_cooperative_bank);

        mLlParentHomeAddress = (LinearLayout) findViewById(R.id.ll_parent_home_address);
        mLlDeleteHomeAddress = (LinearLayout) findViewById(R.id.ll_delete_home_address);
        mLlDeleteHomeAddress.setOnClickListener(this);
        mEtHomeAddress = (EditText) findViewById(R.id.et_home_address);
        mEtHomeAddress.setOnTouchListener(this);
        mEtHomeAddress.addTextChangedListener(new CharTextWatcher());

        mLlParentJobs = (LinearLayout) findViewById(R.id.ll_parent_jobs);
        mLlJobs = (LinearLayout) findViewById(R.id.ll_jobs);
        mLlJobs.setOnClickListener(this);
        mTvJobs = (TextView) findViewById(R.id.tv_jobs);

        mLlParentGetCardWay = (LinearLayout) findViewById(R.id.ll_parent_get_card_way);
        mLlGetCardWay = (LinearLayout) findViewById(R.id.ll_get_card_way);
        mLlGetCardWay.setOnClickListener(this);
        mTvGetCardWay = (TextView) findViewById(R.id.tv_get_card_way);

        mLlParentGetCardAddress = (LinearLayout) findViewById(R.id.ll_parent_get_card_address);
        mLlGetCardAddress = (LinearLayout) findViewById(R.id.ll_get_card_address);
        mLlGetCardAddress.setOnClickListener(this);
        mTvGetCardAddress = (TextView) findViewById(R.id.tv_get_card_address);

        mLlParentReceiverPhone = (LinearLayout) findViewById(R.id.ll_parent_receiver_phone);
        mLlParentReceiver = (LinearLayout) findViewById(R.id.ll_parent_receiver);
        mEtReceiver = (EditText) findViewById(R.id.et_receiver);
        mEtReceiver.addTextChangedListener(new CharTextWatcher());
        mLlDeleteReceiver = (LinearLayout) findViewById(R.id.ll_delete_receiver);
        mLlDeleteReceiver.setOnClickListener(this);

        mLlParentContactPhone = (LinearLayout) findViewById(R.id.ll_parent_contact_phone);
        mEtContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        mEtContactPhone.addTextChangedListener(new CharTextWatcher());
        mLlDeleteContactPhone = (LinearLayout) findViewById(R.id.ll_delete_contact_phone);
        mLlDeleteContactPhone.setOnClickListener(this);

        mLlParentReceiverAddress = (LinearLayout) findViewById(R.id.ll_parent_receiver_address);
        mEtReceiverAddress = (EditText) findViewById(R.id.et_receiver_address);
        mEtReceiverAddress.setOnTouchListener(this);
        mEtReceiverAddress.addTextChangedListener(new CharTextWatcher());
        mLlDeleteReceiverAddress = (LinearLayout) findViewById(R.id.ll_delete_receiver_address);
        mLlDeleteReceiverAddress.setOnClickListener(this);

        mLlParentPayGetCardWay = (LinearLayout) findViewById(R.id.ll_parent_pay_get_card_way);
        mLlParentPayGetCardWay.setOnClickListener(this);
        mTvPayGetCardWayText1 = (TextView) findViewById(R.id.tv_pay_get_card_way_text1);
        mTvPayGetCardWayMoney = (TextView) findViewById(R.id.tv_pay_get_card_way_money);
        mTvPayGetCardWayText2 = (TextView) findViewById(R.id.tv_pay_get_card_way_text2);
        mLlPayGetCardWayIcon = (LinearLayout) findViewById(R.id.ll_pay_get_card_way_icon);

        mLlParentPersonalPic = (LinearLayout) findViewById(R.id.ll_parent_personal_pic);
        mLlTakePersonlPhoto = (LinearLayout) findViewById(R.id.ll_take_personl_photo);
        mLlTakePersonlPhoto.setOnClickListener(this);
        mIvTakePeasonlPhoto = (ImageView) findViewById(R.id.iv_take_personal_photo);
        mLlParentTakeIdCard = (LinearLayout) findViewById(R.id.ll_parent_take_id_card);
        mLlTakeIdCardFront = (LinearLayout) findViewById(R.id.ll_take_id_card_front);
        mLlTakeIdCardFront.setOnClickListener(this);
        mIvIdCardFront = (ImageView) findViewById(R.id.iv_id_card_front);
        mLlTakeIdCardReverse = (LinearLayout) findViewById(R.id.ll_take_id_card_reverse);
        mLlTakeIdCardReverse.setOnClickListener(this);
        mIvIdCardReverse = (ImageView) findViewById(R.id.iv_id_card_reverse);
        mLlTakeOtherWay = (LinearLayout) findViewById(R.id.ll_take_other_way);
        mLlTakeOtherWay.setOnClickListener(this);
        // The other-credential photo tile and the second photo-notice link start hidden.
        // judgeReplaceType, initCardChanged and the credential picker show them when they apply.
        mLlTakeOtherWay.setVisibility(View.GONE);
        mIvTakeOtherWay = (ImageView) findViewById(R.id.iv_take_other_way);
        mLlTakePhotoRequestTop = (LinearLayout) findViewById(R.id.ll_take_photo_request1);
        mLlTakePhotoRequestTop.setOnClickListener(this);
        mLlTakePhotoRequestMidd = (LinearLayout) findViewById(R.id.ll_take_photo_request2);
        mLlTakePhotoRequestMidd.setOnClickListener(this);
        mLlTakePhotoRequestMidd.setVisibility(View.GONE);

        mLlPersonCredentials = (LinearLayout) findViewById(R.id.ll_person_credentials);
        mLlPersonCredentials.setOnClickListener(this);
        mTvPersonCredentials = (TextView) findViewById(R.id.tv_person_credentials);
        mIvCredentials = (ImageView) findViewById(R.id.iv_credentials);
        mLlCredentialsParent = (LinearLayout) findViewById(R.id.ll_credentials_parent);
        mLlCredentialsTime = (LinearLayout) findViewById(R.id.ll_credentials_time);
        mTvCredentialsStartTime = (TextView) findViewById(R.id.tv_credentials_start_time);
        mTvCredentialsStartTime.setOnClickListener(this);
        mTvCredentialsFinishTime = (TextView) findViewById(R.id.tv_credentials_finish_time);
        mTvCredentialsFinishTime.setOnClickListener(this);

        mRlChooseDate = (RelativeLayout) findViewById(R.id.rl_choose_date);
        mTvChooseDate = (TextView) mRlChooseDate.findViewById(R.id.tv_choose_date);
        mTvChooseDate.setOnClickListener(this);
        mTvLongDate = (TextView) mRlChooseDate.findViewById(R.id.tv_long_date);
        mTvLongDate.setOnClickListener(this);
        mTvChooseCancel = (TextView) mRlChooseDate.findViewById(R.id.tv_choose_cancel);
        mTvChooseCancel.setOnClickListener(this);
        mViewShade = mRlChooseDate.findViewById(R.id.view_shade);
        mViewShade.setOnClickListener(this);

        mLlCheck = (LinearLayout) findViewById(R.id.ll_check);
        mLlCheck.setOnClickListener(this);
        mIvCheck = (ImageView) findViewById(R.id.iv_check);
        // The declaration check starts out accepted. A tap toggles it, and verifyCommitInfo blocks
        // the commit only while the check row is visible and the box is cleared.
        mIvCheck.setSelected(true);
        mBtnNextStep = (Button) findViewById(R.id.btn_commit);
        mBtnNextStep.setOnClickListener(this);

        // Change type 04 continues to a second screen, so the declaration row is hidden and the
        // button reads next step. Every other type submits from here.
        if (mChangeType.equals("04")) {//需要进入下一步
            mBtnNextStep.setText(getString(R.string.next_step));
            mLlCheck.setVisibility(View.GONE);
        } else {
            mBtnNextStep.setText(getString(R.string.feedback_commit));
            mLlCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the date-choice overlay when it is showing. In that case, and also
        // when the back key is passed to the superclass, the method returns false.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRlChooseDate.isShown()) {
                showView(false, mRlChooseDate);
            } else {
                super.onKeyDown(keyCode, event);
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 根据变更类型和卡状态和卡类型不同，做不同处理
     *
     * @param changeType
     */
    private void judgeReplaceType(String changeType) {
        // Each optional section is hidden first, so the branches below only have to reveal what
        // applies. initCardChanged and the pickers can show these sections again later.
        mLlParentHomeAddress.setVisibility(View.GONE);
        mLlParentJobs.setVisibility(View.GONE);
        mLlCredentialsTime.setVisibility(View.GONE);
        mLlParentPayGetCardWay.setVisibility(View.GONE);
        mLlParentGetCardAddress.setVisibility(View.GONE);
        mLlParentReceiverPhone.setVisibility(View.GONE);

        switch (changeType) {
            // Only change types 02 and 10 change the flags here. Under 02, card type 1 clears both
            // the bank flag and the photo flag, type 2 clears only the bank flag, and type 3
            // clears only the photo flag; 04 and 08 keep the intent values.
            case "02": {
                if (mCardType.equals("1")) {
                    mHasCooperativeBnak = false;//如果是儿童卡不需要显示合作银行
                    mIsNeedUploadPhoto = false;//儿童卡不需要上传照片
                } else if (mCardType.equals("2")) {
                    mHasCooperativeBnak = false;//如果是学生卡不需要显示合作银行
                } else if (mCardType.equals("3")) {
                    mIsNeedUploadPhoto = false;//成人卡不需要上传照片
                }
                break;
            }
            case "04": {
                break;
            }
            case "10": {
                mIsNeedUploadPhoto = false;//如果是首张成年卡不需要上传照片
                break;
            }
            case "08": {
                break;
            }
            default:
                break;
        }

        // The status is tested with contains, not equals. For example, "13" contains "1" and shows
        // the loss question. A status holding none of 1, 2 or 3 leaves the row as the layout set
        // it.
        if (mCardStatus.contains("2") || mCardStatus.contains("1")) {
            mLlParentLossPreCard.setVisibility(View.VISIBLE);
        } else if (mCardStatus.contains("3")) {
            mLlParentLossPreCard.setVisibility(View.GONE);
        }

        // For 08 and 10 the bank row always shows with a hint and a picker arrow, and no bank
        // counts as chosen until the user or the refetch picks one. For other types the row shows
        // only when the user already has a bank, with the name as fixed text, and the home address
        // and job rows appear with it.
        if (changeType.equals("08") || changeType.equals("10")) {
            //只有学生转成人或者首张成年卡才显示合作银行并需要重新获取合作银行列表
            mHasChooseCooBnak = false;
            mLlParentCooperativeBank.setVisibility(View.VISIBLE);
            mTvCooperativeBank.setHint(getString(R.string.cooperation_bank_hint));
            mIvCooperativeBank.setVisibility(View.VISIBLE);
        } else {
            if (mHasCooperativeBnak) {
                mHasChooseCooBnak = true;
                if (StringUtil.isNotBlank(mBankName) && mBankName.contains(getString(R.string.bank_of_communications))) {
                    mIsTrafficBank = true;
                } else {
                    mIsTrafficBank = false;
                }
                mLlParentCooperativeBank.setVisibility(View.VISIBLE);
                mTvCooperativeBank.setText(mBankName);
                mLlParentHomeAddress.setVisibility(View.VISIBLE);
                mLlParentJobs.setVisibility(View.VISIBLE);
            } else {
                mHasChooseCooBnak = false;
                mIsTrafficBank = false;
                mLlParentCooperativeBank.setVisibility(View.GONE);
                mTvCooperativeBank.setText(getString(R.string.none));
                mLlParentHomeAddress.setVisibility(View.GONE);
                mLlParentJobs.setVisibility(View.GONE);
            }
        }

        // With a chosen bank, the credential type is locked to the identity card (code "01") and
        // the validity date row is shown. Without one, the type is left open and blank for the
        // user to pick, and the date row stays hidden.
        if (mHasChooseCooBnak) {
            mLlPersonCredentials.setEnabled(false);
            mLlCredentialsParent.setVisibility(View.VISIBLE);
            mIvCredentials.setVisibility(View.GONE);
            mTvPersonCredentials.setText(getString(R.string.identity_card));
            mCredentialsCode = "01";
            mLlCredentialsTime.setVisibility(View.VISIBLE);
        } else {
            mLlPersonCredentials.setEnabled(true);
            mLlCredentialsParent.setVisibility(View.GONE);
            mIvCredentials.setVisibility(View.VISIBLE);
            mTvPersonCredentials.setText("");
            mCredentialsCode = "";
            mLlCredentialsTime.setVisibility(View.GONE);
        }

        // When no photo is needed, the personal photo is reset to its placeholder background. The
        // photo-notice link moves from the top spot to the middle spot.
        if (mIsNeedUploadPhoto) {
            mLlParentPersonalPic.setVisibility(View.VISIBLE);
            mLlTakePhotoRequestTop.setVisibility(View.VISIBLE);
            mLlTakePhotoRequestMidd.setVisibility(View.GONE);
        } else {
            mLlParentPersonalPic.setVisibility(View.GONE);
            mIvTakePeasonlPhoto.setImageBitmap(null);
            mIvTakePeasonlPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_take_peasonl_photo));
            mLlTakePhotoRequestTop.setVisibility(View.GONE);
            mLlTakePhotoRequestMidd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化后台返回的变更信息
     */
    private void initCardChanged() {
        //是否报失此卡
        if (mCardStatus.contains("2") || mCardStatus.contains("1")) {
            // Requires mCardChanged to be non-null. Only the server values "1" and "3" select a
            // button and set mLossPreCard; any other value clears both buttons, so the user must
            // answer again.
            if (StringUtil.isNotBlank(mCardChanged.getrEPORT_LOSS_CARD()) && mCardChanged.getrEPORT_LOSS_CARD().equals("1")) {
                mRbYes.setChecked(true);
                mLossPreCard = "1";
            } else if (StringUtil.isNotBlank(mCardChanged.getrEPORT_LOSS_CARD()) && mCardChanged.getrEPORT_LOSS_CARD().equals("3")) {
                mRbNo.setChecked(true);
                mLossPreCard = "3";
            } else {
                mRbYes.setChecked(false);
                mRbNo.setChecked(false);
            }
        } else if (mCardStatus.contains("3")) {
            mRbYes.setChecked(false);
            mRbNo.setChecked(false);
        }
        //性别
        if (StringUtil.isNotBlank(mCardChanged.getsEX()) && mCardChanged.getsEX().equals("1")) {
            // Server sex "1" or "2" checks the matching button. Any other value clears both
            // buttons and leaves mIsMale as it was.
            mRbMale.setChecked(true);
            mIsMale = "1";
        } else if (StringUtil.isNotBlank(mCardChanged.getsEX()) && mCardChanged.getsEX().equals("2")) {
            mRbFemale.setChecked(true);
            mIsMale = "2";
        } else {
            mRbMale.setChecked(false);
            mRbFemale.setChecked(false);
        }
        //居住地类型
        List<PullDownValuesChildItem> residenceTypeList = UserSaveDataGlobal.getPullDownList("004");
        // If list "004" has entries, the server code is matched against each child code and the
        // matching name is shown; with no match, the label and mResidenceType stay unchanged. An
        // empty list falls back to fixed strings for codes "0" and "1".
        if (StringUtil.isNotBlank(mCardChanged.getrESIDENCETYPE())) {
            if (residenceTypeList != null && residenceTypeList.size() > 0) {
                for (int i = 0; i < residenceTypeList.size(); i++) {
                    PullDownValuesChildItem item = residenceTypeList.get(i);
                    if (item != null && item.getChildCode().equals(mCardChanged.getrESIDENCETYPE())) {
                        mResidenceType = mCardChanged.getrESIDENCETYPE();
                        mTvResidenceType.setText(item.getChildName());
                    }
                }
            } else {
                if (mCardChanged.getrESIDENCETYPE().equals("0")) {
                    mResidenceType = "0";
                    mTvResidenceType.setText(getString(R.string.no_hz_census_register));
                } else if (mCardChanged.getrESIDENCETYPE().equals("1")) {
                    mResidenceType = "1";
                    mTvResidenceType.setText(getString(R.string.hz_census_register2));
                }
            }
        } else {
            mTvResidenceType.setText("");
        }
        //居住地址
        if (StringUtil.isNotBlank(mCardChanged.getrESIDENCEADDRESS())) {
            // A blank server address also clears any text already in the field. That text change
            // fires the watcher and hides the delete button.
            mEtCensusRegisterAddress.setText(mCardChanged.getrESIDENCEADDRESS());
        } else {
            mEtCensusRegisterAddress.setText("");
        }
        //现住址
        if (StringUtil.isNotBlank(mCardChanged.getcURRENTSIDE())) {
            // Home address and job visibility now depend on whether the server holds a value. This
            // overrides what judgeReplaceType decided from the bank flags.
            mLlParentHomeAddress.setVisibility(View.VISIBLE);
            mEtHomeAddress.setText(mCardChanged.getcURRENTSIDE());
        } else {
            mLlParentHomeAddress.setVisibility(View.GONE);
            mEtHomeAddress.setText("");
        }
        //职业
        if (StringUtil.isNotBlank(mCardChanged.getoCCUPATION())) {
            mLlParentJobs.setVisibility(View.VISIBLE);
            // The server occupation code is matched against list "011" to show its name. mJobCode
            // is set only when a child code matches, while verifyCommitInfo checks the visible
            // label text, not the code.
            List<PullDownValuesChildItem> jobsTypeList = UserSaveDataGlobal.getPullDownList("011");
            for (int i = 0; i < jobsTypeList.size(); i++) {
                if (StringUtil.isNotBlank(jobsTypeList.get(i).getChildCode()) && jobsTypeList.get(i).getChildCode().equals(mCardChanged.getoCCUPATION())) {
                    mTvJobs.setText(jobsTypeList.get(i).getChildName());
                    mJobCode = mCardChanged.getoCCUPATION();
                }
            }
        } else {
            mLlParentJobs.setVisibility(View.GONE);
            mTvJobs.setText("");
            mJobCode = "";
        }

        //取卡方式
        if (StringUtil.isNotBlank(mCardChanged.getgETCARDWAY())) {
            // The pickup way is shown by matching the server code against list "006";
            // mCardSiteType is set only when a code matches. The fee row is shown as soon as any
            // pickup way exists.
            List<PullDownValuesChildItem> getCardWayList = UserSaveDataGlobal.getPullDownList("006");
            for (int i = 0; i < getCardWayList.size(); i++) {
                if (StringUtil.isNotBlank(getCardWayList.get(i).getChildCode()) && getCardWayList.get(i).getChildCode().equals(mCardChanged.getgETCARDWAY())) {
                    mTvGetCardWay.setText(getCardWayList.get(i).getChildName());
                    mCardSiteType = mCardChanged.getgETCARDWAY();
                }
            }
            if (!mLlParentPayGetCardWay.isShown()) {
                mLlParentPayGetCardWay.setVisibility(View.VISIBLE);
            }
            // Mail branch. Pay mode defaults to "1", and the amount is first taken from the server
            // or set to "20". It is then replaced by the change type rule: "0" for 04 and 08, "20"
            // otherwise. For example, a server amount of "15" with change type 02 ends up as "20".
            if (mCardChanged.getgETCARDWAY().equals("2")) {//邮寄
                if (StringUtil.isNotBlank(mCardChanged.getpAYMODE())) {
                    mCardPayType = mCardChanged.getpAYMODE();
                } else {
                    mCardPayType = "1";
                }

                if (StringUtil.isNotBlank(mCardChanged.getpAYAMOUNT())) {
                    mCardPayMoney = mCardChanged.getpAYAMOUNT();
                } else {
                    mCardPayMoney = "20";
                }

                // Mail has no pickup site, so any site codes set earlier from the record are
                // cleared along with the site label.
                mLlParentGetCardAddress.setVisibility(View.GONE);
                mTvGetCardAddress.setText("");
                mCardAearCode = "";
                mCardSiteCode = "";
                //邮寄需要填收件人信息
                mLlParentReceiverPhone.setVisibility(View.VISIBLE);
                // Each receiver field is filled only when the server value is non-blank, so a
                // partly filled record leaves the other fields as they were.
                if (StringUtil.isNotBlank(mCardChanged.getrECEIVEPERSONNAME())) {
                    mEtReceiver.setText(mCardChanged.getrECEIVEPERSONNAME());
                    mReceiver = mCardChanged.getrECEIVEPERSONNAME();
                }
                if (StringUtil.isNotBlank(mCardChanged.getrECEIVEPESONMOBILE())) {
                    mEtContactPhone.setText(mCardChanged.getrECEIVEPESONMOBILE());
                    mContactPhone = mCardChanged.getrECEIVEPESONMOBILE();
                }
                if (StringUtil.isNotBlank(mCardChanged.getrECEIVEADDRESS())) {
                    mEtReceiverAddress.setText(mCardChanged.getrECEIVEADDRESS());
                    mReceiverAddress = mCardChanged.getrECEIVEADDRESS();
                }

                //变更类型为04、08时邮寄费为0
                if (mChangeType.equals("04") || mChangeType.equals("08")) {
                    mCardPayMoney = "0";
                } else if (mChangeType.equals("10")) {
                    mCardPayMoney = "20";
                } else {
                    mCardPayMoney = "20";
                }
                mTvPayGetCardWayText1.setText(getString(R.string.mail_pay));
                mTvPayGetCardWayMoney.setText(mCardPayMoney + "元");
                mTvPayGetCardWayText2.setVisibility(View.VISIBLE);
                mTvPayGetCardWayText2.setText(getString(R.string.mail_pay_contains));
                mLlPayGetCardWayIcon.setVisibility(View.VISIBLE);
            } else if (mCardChanged.getgETCARDWAY().equals("1")) {//自取
                if (StringUtil.isNotBlank(mCardChanged.getpAYMODE())) {
                    mCardPayType = mCardChanged.getpAYMODE();
                } else {
                    mCardPayType = "2";
                }
                if (StringUtil.isNotBlank(mCardChanged.getpAYAMOUNT())) {
                    mCardPayMoney = mCardChanged.getpAYAMOUNT();
                } else {
                    mCardPayMoney = "20";
                }

                mLlParentGetCardAddress.setVisibility(View.VISIBLE);
                if (StringUtil.isNotBlank(mCardChanged.getgETCARDREGION()) && StringUtil.isNotBlank(mCardChanged.getgETCARDPOINT())) {
                    mCardAearCode = mCardChanged.getgETCARDREGION();
                    mCardSiteCode = mCardChanged.getgETCARDPOINT();

                }
                if (mGetCardSiteList != null && mGetCardSiteList.size() > 0) {
                    for (int i = 0; i < mGetCardSiteList.size(); i++) {
                        String code = mGetCardSiteList.get(i).getCode();
                        if (StringUtil.isNotBlank(code) && code.equals(mCardSiteCode)) {
                            mTvGetCardAddress.setText(mGetCardSiteList.get(i).getName() + "");
                        }
                    }
                }

                // Self pickup needs no receiver, so the receiver fields are cleared both in the
                // views and in the stored values.
                mLlParentReceiverPhone.setVisibility(View.GONE);//自取不需要填收件人和收件人联系方式
                mEtReceiver.setText("");
                mEtContactPhone.setText("");
                mEtReceiverAddress.setText("");
                mReceiver = "";
                mContactPhone = "";
                mReceiverAddress = "";

                //变更类型为04、08、10时自取制卡费为0
                if (mChangeType.equals("04") || mChangeType.equals("08") || mChangeType.equals("10")) {
                    mCardPayMoney = "0";
                    mTvPayGetCardWayText2.setVisibility(View.VISIBLE);
                    mTvPayGetCardWayText2.setText(getString(R.string.counter_pay_contains));
                    mLlPayGetCardWayIcon.setVisibility(View.GONE);
                } else {
                    mCardPayMoney = "20";
                    mTvPayGetCardWayText2.setVisibility(View.VISIBLE);
                    mTvPayGetCardWayText2.setText(getString(R.string.counter_pay_contains));
                    mLlPayGetCardWayIcon.setVisibility(View.VISIBLE);
                }
                mTvPayGetCardWayText1.setText(getString(R.string.counter_pay));
                mTvPayGetCardWayMoney.setText(mCardPayMoney + "元");
            }
        } else {
            // With no pickup way stored, the fee row is still shown but the way label is cleared,
            // so the fee texts keep whatever they held before.
            if (!mLlParentPayGetCardWay.isShown()) {
                mLlParentPayGetCardWay.setVisibility(View.VISIBLE);
            }
            mTvGetCardWay.setText("");
        }

        //个人照片
        if (mIsNeedUploadPhoto) {
            // The stored name is the text after the last "/" of the photo URL; for
            // ".../photos/p1.jpg" it is "p1.jpg". The image itself is loaded from the full URL,
            // with the placeholder as fallback.
            if (StringUtil.isNotBlank(mCardChanged.getpHOTOURL())) {
                String[] imgUrl = mCardChanged.getpHOTOURL().split("/");
                mPersonalPhotoName = imgUrl[imgUrl.length - 1];
                mIvTakePeasonlPhoto.setBackgroundDrawable(null);
                UrlToImageFile.loadImageUrl(getActivity(), mIvTakePeasonlPhoto, mCardChanged.getpHOTOURL(), R.drawable.bg_take_peasonl_photo);
            }
        }

        //证件类型
        if (StringUtil.isNotBlank(mCardChanged.getcERTIFICATE_TYPE())) {
            mCredentialsCode = mCardChanged.getcERTIFICATE_TYPE();
            mLlCredentialsParent.setVisibility(View.VISIBLE);
            List<PullDownValuesChildItem> personCredentialsList = UserSaveDataGlobal.getPullDownList("009");
            if (!mCardChanged.getcERTIFICATE_TYPE().equals(personCredentialsList.get(0).getChildCode())) {//其他方式
                for (int i = 0; i < personCredentialsList.size(); i++) {
                    if (mCardChanged.getcERTIFICATE_TYPE().equals(personCredentialsList.get(i).getChildCode())) {
                        mTvPersonCredentials.setText(personCredentialsList.get(i).getChildName());
                        break;
                    }
                }
                mLlParentTakeIdCard.setVisibility(View.GONE);
                mLlTakeOtherWay.setVisibility(View.VISIBLE);

                //把IDCARDPHOTO存放在自定义的照片名称中用于判断是否有值
                if (StringUtil.isNotBlank(mCardChanged.getiDCARDPHOTO())) {
                    // The other-credential image name goes into both fields. That keeps
                    // mIdCardFrontPhotoName non-blank for the request, which has no separate field
                    // for this photo.
                    mIdCardFrontPhotoName = mTakeOtherWayName = getImageName(mCardChanged.getiDCARDPHOTO());
                    mIvTakeOtherWay.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                    UrlToImageFile.loadImageUrl(getActivity(), mIvTakeOtherWay, mCardChanged.getiDCARDPHOTO(), R.drawable.bg_default_upload_img);
                }
            } else {
                mTvPersonCredentials.setText(personCredentialsList.get(0).getChildName());
                mLlParentTakeIdCard.setVisibility(View.VISIBLE);
                mLlTakeOtherWay.setVisibility(View.GONE);

                //照片
                if (StringUtil.isNotBlank(mCardChanged.getiDCARDPHOTO())) {
                    mIdCardFrontPhotoName = getImageName(mCardChanged.getiDCARDPHOTO());
                    mIvIdCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                    UrlToImageFile.loadImageUrl(getActivity(), mIvIdCardFront, mCardChanged.getiDCARDPHOTO(), R.drawable.ic_card_sfz_up);
                }
                if (StringUtil.isNotBlank(mCardChanged.getiDCARDPHOTO2())) {
                    mIdCardReversePhotoName = getImageName(mCardChanged.getiDCARDPHOTO2());
                    mIvIdCardReverse.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                    UrlToImageFile.loadImageUrl(getActivity(), mIvIdCardReverse, mCardChanged.getiDCARDPHOTO2(), R.drawable.ic_card_sfz_back);
                }
            }
        }

        //证件有效时间 只有合作银行才需要
        if (StringUtil.isNotBlank(mCardChanged.getcERTIFICATE_START_TIME()) && StringUtil.isNotBlank(mCardChanged.getcERTIFICATE_END_TIME())) {
            mLlCredentialsTime.setVisibility(View.VISIBLE);
            mCredentialsStartTime = StringUtil.secondToDate(Long.parseLong(mCardChanged.getcERTIFICATE_START_TIME()));
            mTvCredentialsStartTime.setText(mCredentialsStartTime);
            mCredentialsFinishTime = StringUtil.secondToDate(Long.parseLong(mCardChanged.getcERTIFICATE_END_TIME()));
            if (mCredentialsFinishTime.contains("9999")) {
                mTvCredentialsFinishTime.setText(getString(R.string.long_date));
            } else {
                mTvCredentialsFinishTime.setText(mCredentialsFinishTime);
            }
        } else {
            mLlCredentialsTime.setVisibility(View.GONE);
        }

        //学校
        if (StringUtil.isNotBlank(mCardChanged.getsCHOOL())) {
            // School data is kept only when non-blank, so values set earlier by a step 2 result
            // are not overwritten with blanks.
            mSchoolName = mCardChanged.getsCHOOL();
        }

        //学籍证明
        if (StringUtil.isNotBlank(mCardChanged.getsCHOOLROLLPROOF())) {
            mTakeSchoolRollProofName = mCardChanged.getsCHOOLROLLPROOF();
        }
    }

    /**
     * 选择居住地类型
     */
    private void initResidenceTypeChoose() {
        // The picker options are built from list "004" names. The chosen text goes to
        // mTvResidenceType, and verifyCommitInfo turns that text back into a code.
        getResources().getStringArray(R.array.wheelview_residence_type);
        List<PullDownValuesChildItem> residenceTypeList = UserSaveDataGlobal.getPullDownList("004");
        String[] residenceType = new String[residenceTypeList.size()];
        for (int i = 0; i < residenceTypeList.size(); i++) {
            residenceType[i] = residenceTypeList.get(i).getChildName();
        }
        showChooseNormal(residenceType, mTvResidenceType);

    }

    private void showCooperativeBankList(boolean isShowBank) {
        // The user name and ID number come from the shared CardApplyReplaceData singleton, not
        // from the extras.
        CardApplyBean cardApplyBean = CardApplyReplaceData.getInstance().getCardApplyData();
        String clientName = cardApplyBean.getuSERNAME();
        String certNo = cardApplyBean.getiDCARD();
        // On the prefill path, a failed bank list request still runs
        // getCardBankSitesAndInit(false), so the form is filled even without the list.
        if (!isShowBank) {
            setBankListGetError(new OnCooperativeBankListGetError() {
                @Override
                public void afterBankListGetError() {
                    getCardBankSitesAndInit(false);
                }
            });
        }
        // The last argument to getCooperativeBankList is "01" for change type 08 and "02"
        // otherwise. The inline comments link "01" with allowing no cooperative bank.
        String CooperationBankNone = "02";
        if (mChangeType.equals("08")) {
            CooperationBankNone = "01";//学生转成人可以没有合作银行
        } else if (mChangeType.equals("10")) {
            CooperationBankNone = "02";//首张成年卡不能选择“无合作银行”
        }
        getCooperativeBankList(clientName, certNo, new OnCooperativeBankListGet() {
            @Override
            public void afterBankListGet(ReplaceInfoResponse<CodeNameResponse> response) {
                // A non-empty list replaces mBankList and rebuilds mCooperativeBnaks with the same
                // order and length.
                if (response.getResData() != null && response.getResData().getData() != null && response.getResData().getData().size() > 0) {
                    mBankList = response.getResData().getData();
                    mCooperativeBnaks = new String[mBankList.size()];
                    for (int i = 0; i < mBankList.size(); i++) {
                        mCooperativeBnaks[i] = mBankList.get(i).getName();
                    }
                    // isShowBank true comes from a click and opens the picker. False comes from
                    // onCreate and matches the record's bank code against the list to set the
                    // label and the bank-name flag.
                    if (isShowBank) {
                        //显示合作银行选择
                        initCooperativeBank();
                    } else {
                        if (StringUtil.isNotBlank(mCardChanged.getbANKFUNC())) {
                            // Any non-blank bank code in the record marks a bank as chosen, even
                            // when no list entry matches. In that case the label keeps its hint
                            // and the bank-name flag keeps its value.
                            mHasChooseCooBnak = true;
                            if (mBankList != null && mBankList.size() > 0) {
                                for (int i = 0; i < mBankList.size(); i++) {
                                    if (mCardChanged.getbANKFUNC().equals(mBankList.get(i).getCode())) {
                                        mTvCooperativeBank.setText(mBankList.get(i).getName());
                                        if (mBankList.get(i).getName().contains(getString(R.string.bank_of_communications))) {
                                            mIsTrafficBank = true;
                                            break;
                                        } else {
                                            mIsTrafficBank = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            mHasChooseCooBnak = false;
                            // Without a bank code, only change type 08 sets the bank to the none
                            // choice. For 10 the field is left empty, so the user must pick a
                            // bank.
                            if (mChangeType.equals("08")) {//只有学生转成人需要自动选定无合作银行
                                mBankCode = "";
                                mBankName = getString(R.string.none);
                                mTvCooperativeBank.setText(getString(R.string.none));
                            }
                        }

                        // The credential and date state follows the bank decision and the dates
                        // are cleared. initCardChanged, which runs next, fills them again from the
                        // record when it has them.
                        if (mHasChooseCooBnak) {
                            mLlPersonCredentials.setEnabled(false);
                            mLlCredentialsParent.setVisibility(View.VISIBLE);
                            mIvCredentials.setVisibility(View.GONE);
                            mTvPersonCredentials.setText(getString(R.string.identity_card));
                            mCredentialsCode = "01";
                            mLlCredentialsTime.setVisibility(View.VISIBLE);
                            mTvCredentialsStartTime.setText("");//证件有效时间 只有合作银行才需要
                            mCredentialsStartTime = "";
                            mTvCredentialsFinishTime.setText("");
                            mCredentialsFinishTime = "";
                        } else {
                            mLlPersonCredentials.setEnabled(true);
                            mLlCredentialsParent.setVisibility(View.GONE);
                            mIvCredentials.setVisibility(View.VISIBLE);
                            mTvPersonCredentials.setText("");
                            mCredentialsCode = "";
                            mLlCredentialsTime.setVisibility(View.GONE);
                            mTvCredentialsStartTime.setText("");//证件有效时间 只有合作银行才需要
                            mCredentialsStartTime = "";
                            mTvCredentialsFinishTime.setText("");
                            mCredentialsFinishTime = "";
                        }

                        // Ends the bank step of the prefill chain; the site fetch and form fill
                        // follow.
                        getCardBankSitesAndInit(false);
                    }
                } else {
                    // With an empty list, the prefill path still goes on to fill the form, but a
                    // click-started fetch opens no picker.
                    if (!isShowBank) {
                        getCardBankSitesAndInit(false);
                    }
                }
            }
        }, "02", CooperationBankNone);
    }

    /**
     * 选择合作银行
     */
    private void initCooperativeBank() {
        if (mChangeType.equals("10")) {//首张成年卡取消“无合作银行”
            getResources().getStringArray(R.array.cooperation_banks2);
        } else {
            getResources().getStringArray(R.array.cooperation_banks1);
        }
        // The picker shows the names fetched from the server. The string arrays looked up above
        // are not passed to it.
        String[] cooperativeBank = mCooperativeBnaks;
        showChooseNormal(cooperativeBank, new CustomPickerView.OnValuesSelectListener() {
            @Override
            public void onValuesSelect(String values) {
                //判断合作银行选择有没有改变，如果改变了就清空后续数据
                String bank = mTvCooperativeBank.getText().toString();
                // Work happens only when the choice differs from the current label or the label is
                // blank. In that case the pickup way, site, fee row and receiver rows are reset,
                // because the allowed pickup ways depend on the bank.
                if (StringUtil.isBlank(bank) || !bank.equals(values)) {
                    mTvGetCardWay.setText("");
                    if (mLlParentPayGetCardWay.isShown()) {
                        mLlParentPayGetCardWay.setVisibility(View.GONE);
                    }
                    mTvGetCardAddress.setText("");
                    mCardAearCode = "";
                    mCardSiteCode = "";
                    if (mLlParentGetCardAddress.isShown()) {
                        mLlParentGetCardAddress.setVisibility(View.GONE);
                    }
                    if (mLlParentReceiverPhone.isShown()) {
                        mLlParentReceiverPhone.setVisibility(View.GONE);
                    }

                    // A blank choice, or one equal to the none string, means no bank. Any other
                    // name counts as chosen, and its bank_of_communications match sets
                    // mIsTrafficBank.
                    if (StringUtil.isNotBlank(values) && !getString(R.string.none).equals(values)) {
                        mHasChooseCooBnak = true;
                        if (values.contains(getString(R.string.bank_of_communications))) {
                            mIsTrafficBank = true;
                        } else {
                            mIsTrafficBank = false;
                        }

                        mTvCooperativeBank.setText(values);
                        mBankName = values;

                        //获取选择合作银行对应的银行代码
                        if (mBankList != null && mBankList.size() >= 0) {
                            // The code is found by exact name match, and a later duplicate name
                            // overwrites an earlier one. If no name matches, mBankCode keeps its
                            // earlier value.
                            for (CodeNameBean item : mBankList) {
                                if (item.getName().equals(values)) {
                                    mBankCode = item.getCode() + "";
                                }
                            }
                        }
                    } else {
                        mHasChooseCooBnak = false;
                        mIsTrafficBank = false;
                        mTvCooperativeBank.setText(getString(R.string.none));
                        mBankName = getString(R.string.none);
                        mBankCode = "";
                    }

                    // Choosing a bank locks the credential type to the identity card and shows the
                    // home address, job and date rows. Choosing no bank unlocks the type and hides
                    // those rows; both paths clear the values they control.
                    if (mHasChooseCooBnak) {
                        mLlPersonCredentials.setEnabled(false);
                        mLlCredentialsParent.setVisibility(View.VISIBLE);
                        mIvCredentials.setVisibility(View.GONE);
                        mTvPersonCredentials.setText(getString(R.string.identity_card));
                        mCredentialsCode = "01";
                        mLlParentTakeIdCard.setVisibility(View.VISIBLE);
                        mLlTakeOtherWay.setVisibility(View.GONE);

                        mLlParentHomeAddress.setVisibility(View.VISIBLE);
                        mEtHomeAddress.setText("");
                        mLlParentJobs.setVisibility(View.VISIBLE);
                        mTvJobs.setText("");
                        mJobCode = "";

                        mLlCredentialsTime.setVisibility(View.VISIBLE);
                        mTvCredentialsStartTime.setText("");//证件有效时间 只有合作银行才需要
                        mCredentialsStartTime = "";
                        mTvCredentialsFinishTime.setText("");
                        mCredentialsFinishTime = "";
                    } else {
                        mLlPersonCredentials.setEnabled(true);
                        mLlCredentialsParent.setVisibility(View.GONE);
                        mIvCredentials.setVisibility(View.VISIBLE);
                        mTvPersonCredentials.setText("");
                        mCredentialsCode = "";
                        mLlParentHomeAddress.setVisibility(View.GONE);
                        mEtHomeAddress.setText("");
                        mLlParentJobs.setVisibility(View.GONE);
                        mTvJobs.setText("");
                        mJobCode = "";

                        mLlCredentialsTime.setVisibility(View.GONE);
                        mTvCredentialsStartTime.setText("");//证件有效时间 只有合作银行才需要
                        mCredentialsStartTime = "";
                        mTvCredentialsFinishTime.setText("");
                        mCredentialsFinishTime = "";
                    }

                    // Any bank change drops every uploaded credential image, since the required
                    // credential type can change with it.
                    mIdCardFrontPhotoName = "";
                    mIvIdCardFront.setImageBitmap(null);
                    mIvIdCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_card_sfz_up));
                    mIdCardReversePhotoName = "";
                    mIvIdCardReverse.setImageBitmap(null);
                    mIvIdCardReverse.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_card_sfz_back));
                    mTakeOtherWayName = "";
                    mIvTakeOtherWay.setImageBitmap(null);
                    mIvTakeOtherWay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_default_upload_img));
                }
                //选择交通银行后需要前往交行声明页面
                if (mHasChooseCooBnak && mIsTrafficBank) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toActivity(BankCardDeclarationActivity.class);
                        }
                    }, 300);
                }
            }
        });

    }

    /**
     * 选择职业
     */
    private void initJobsChoose() {
        getResources().getStringArray(R.array.wheelview_insured_condition);
        // 下拉选项载入
        final List<PullDownValuesChildItem> jobsTypeList = UserSaveDataGlobal.getPullDownList("011");
        String[] jobs = new String[jobsTypeList.size()];
        for (int i = 0; i < jobsTypeList.size(); i++) {
            jobs[i] = jobsTypeList.get(i).getChildName();
        }
        showChooseNormal(jobs, mTvJobs, new OnCustomPickerSelectListener() {
            @Override
            public void onSelectListener(String values) {
                for (int i = 0; i < jobsTypeList.size(); i++) {
                    if (values.equals(jobsTypeList.get(i).getChildName())) {
                        mJobCode = jobsTypeList.get(i).getChildCode();
                        return;
                    }
                }
            }
        });
    }

    /**
     * 选择取卡方式
     */
    private void initGetCardWay() {
        String[] getCardWay = null;
        List<PullDownValuesChildItem> getCardWayList = UserSaveDataGlobal.getPullDownList("006");
        // Change type 10, or any chosen bank, offers only the first entry of list "006". Otherwise
        // every entry is offered.
        if (mChangeType.equals("10")) {//首张成年卡取卡方式只有第一项
            getResources().getStringArray(R.array.get_card_way2);
            getCardWay = new String[]{getCardWayList.get(0).getChildName()};
        } else {
            if (!mHasChooseCooBnak) {//没有合作银行(合作银行选择无合作银行)
                getResources().getStringArray(R.array.get_card_way1);
                getCardWay = new String[getCardWayList.size()];
                for (int i = 0; i < getCardWayList.size(); i++) {
                    getCardWay[i] = getCardWayList.get(i).getChildName();
                }
            } else {//有合作银行(合作银行选择非无合作银行)
                getResources().getStringArray(R.array.get_card_way2);
                getCardWay = new String[]{getCardWayList.get(0).getChildName()};
            }
        }

        showChooseNormal(getCardWay, mTvGetCardWay, new OnCustomPickerSelectListener() {
            @Override
            public void onSelectListener(String values) {
                if (!mLlParentPayGetCardWay.isShown()) {
                    mLlParentPayGetCardWay.setVisibility(View.VISIBLE);
                }

                // The branch is picked by comparing the chosen text with the mail_way and
                // get_by_self strings, not by list position. A list name matching neither changes
                // the label but sets no way, pay or fee values.
                if (getString(R.string.mail_way).equals(values)) {
                    mCardSiteType = "2";
                    mCardPayType = "1";
                    // This fee is only a starting value; the change type rule below decides the
                    // final amount.
                    mCardPayMoney = "20";
                    mLlParentGetCardAddress.setVisibility(View.GONE);
                    mTvGetCardAddress.setText("");
                    mCardAearCode = "";
                    mCardSiteCode = "";
                    //邮寄需要填收件人信息
                    mLlParentReceiverPhone.setVisibility(View.VISIBLE);

                    //变更类型为04、08时邮寄费为0
                    if (mChangeType.equals("04") || mChangeType.equals("08")) {
                        // Example: change type 08 with mail gives a fee of "0" and type 02 gives
                        // "20". The label shows the fee with a 元 suffix.
                        mCardPayMoney = "0";
                    } else if (mChangeType.equals("10")) {
                        mCardPayMoney = "20";
                    } else {
                        mCardPayMoney = "20";
                    }
                    mTvPayGetCardWayText1.setText(getString(R.string.mail_pay));
                    mTvPayGetCardWayMoney.setText(mCardPayMoney + "元");
                    mTvPayGetCardWayText2.setVisibility(View.VISIBLE);
                    mTvPayGetCardWayText2.setText(getString(R.string.mail_pay_contains));
                    mLlPayGetCardWayIcon.setVisibility(View.VISIBLE);
                } else if (getString(R.string.get_by_self).equals(values)) {
                    mCardSiteType = "1";
                    mCardPayType = "2";
                    // Self pickup shows the site row and clears the receiver data. The site codes
                    // from any earlier choice are kept until a new site is picked.
                    mLlParentGetCardAddress.setVisibility(View.VISIBLE);
                    mLlParentReceiverPhone.setVisibility(View.GONE);
                    mEtReceiver.setText("");
                    mEtContactPhone.setText("");
                    mEtReceiverAddress.setText("");
                    mReceiver = "";
                    mContactPhone = "";
                    mReceiverAddress = "";

                    //变更类型为04、08、10时自取制卡费为0
                    if (mChangeType.equals("04") || mChangeType.equals("08") || mChangeType.equals("10")) {
                        mCardPayMoney = "0";
                        mTvPayGetCardWayText2.setVisibility(View.VISIBLE);
                        mTvPayGetCardWayText2.setText(getString(R.string.counter_pay_contains));
                        mLlPayGetCardWayIcon.setVisibility(View.GONE);
                    } else {
                        mCardPayMoney = "20";
                        mTvPayGetCardWayText2.setVisibility(View.VISIBLE);
                        mTvPayGetCardWayText2.setText(getString(R.string.counter_pay_contains));
                        mLlPayGetCardWayIcon.setVisibility(View.VISIBLE);
                    }
                    mTvPayGetCardWayText1.setText(getString(R.string.counter_pay));
                    mTvPayGetCardWayMoney.setText(mCardPayMoney + "元");
                }

                // A reminder dialog is chosen from the change type, card type and both bank flags,
                // using reminder keys "18", "16" and "17". Flag combinations not listed, such as
                // 02 adult with only one flag set, show no dialog.
                if ((mChangeType.equals("02") && (mCardType.equals("1") || mCardType.equals("2"))) || mChangeType.equals("04")) {
                    showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("18"), getString(R.string.know));
                } else if (mChangeType.equals("02") && mCardType.equals("3")) {
                    if (!mHasCooperativeBnak && !mHasChooseCooBnak) {//没有合作银行
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("18"), getString(R.string.know));
                    } else if (mHasCooperativeBnak && mHasChooseCooBnak) {//有合作银行
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("16"), getString(R.string.know));
                    }
                } else if (mChangeType.equals("08")) {
                    if (!mHasCooperativeBnak && !mHasChooseCooBnak) {//没有合作银行
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("18"), getString(R.string.know));
                    } else if (!mHasCooperativeBnak && mHasChooseCooBnak) {
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("17"), getString(R.string.know));
                    }
                } else if (mChangeType.equals("10")) {
                    if (!mHasCooperativeBnak && mHasChooseCooBnak) {
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("17"), getString(R.string.know));
                    }
                }
            }
        });
    }

    /**
     * 选择证件类型
     */
    private void initPersonCredentials() {
        String[] personCredentials = null;
        final List<PullDownValuesChildItem> personCredentialsList = UserSaveDataGlobal.getPullDownList("009");
        // The picker is opened only when no bank is chosen (see onClick), so the full list "009"
        // is what users normally see. The single-entry branch covers the case of a chosen bank.
        if (!mHasChooseCooBnak) {//没有合作银行
            getResources().getStringArray(R.array.person_credentials_no_bank2_msg);
            personCredentials = new String[personCredentialsList.size()];
            for (int i = 0; i < personCredentialsList.size(); i++) {
                personCredentials[i] = personCredentialsList.get(i).getChildName();
            }
        } else {//有合作银行
            getResources().getStringArray(R.array.person_credentials_with_bank);
            personCredentials = new String[]{personCredentialsList.get(0).getChildName()};
        }

        mPvCardType = new CustomPickerView(this, personCredentials);
        mPvCardType.setCyclic(false);
        mPvCardType.setCancelable(true);
        mPvCardType.setOnValuesSelectListener(new CustomPickerView.OnValuesSelectListener() {
            @Override
            public void onValuesSelect(String values) {
                //判断证件类型是否改变，改变了清空数据
                String credentials = mTvPersonCredentials.getText().toString().trim();
                // Work happens only when the choice differs from the current label.
                // mCredentialsCode takes the code of the last entry whose name matches the choice.
                if (StringUtil.isBlank(credentials) || !credentials.equals(values)) {
                    mTvPersonCredentials.setText(values);
                    mLlCredentialsParent.setVisibility(View.VISIBLE);
                    for (int i = 0; i < personCredentialsList.size(); i++) {
                        if (values.equals(personCredentialsList.get(i).getChildName())) {
                            mCredentialsCode = personCredentialsList.get(i).getChildCode();
                        }
                    }

                    // Both paths clear all three credential images. Only the identity card text
                    // shows the front and back tiles; any other type shows the single
                    // other-credential tile.
                    if (values.equals(getString(R.string.identity_card))) {
                        mIdCardFrontPhotoName = "";
                        mIvIdCardFront.setImageBitmap(null);
                        mIvIdCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_card_sfz_up));
                        mIdCardReversePhotoName = "";
                        mIvIdCardReverse.setImageBitmap(null);
                        mIvIdCardReverse.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_card_sfz_back));
                        mTakeOtherWayName = "";
                        mIvTakeOtherWay.setImageBitmap(null);
                        mIvTakeOtherWay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_default_upload_img));
                        mLlParentTakeIdCard.setVisibility(View.VISIBLE);
                        mLlTakeOtherWay.setVisibility(View.GONE);
                    } else {
                        mIdCardFrontPhotoName = "";
                        mIvIdCardFront.setImageBitmap(null);
                        mIvIdCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_card_sfz_up));
                        mIdCardReversePhotoName = "";
                        mIvIdCardReverse.setImageBitmap(null);
                        mIvIdCardReverse.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_card_sfz_back));
                        mTakeOtherWayName = "";
                        mIvTakeOtherWay.setImageBitmap(null);
                        mIvTakeOtherWay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_default_upload_img));
                        mLlParentTakeIdCard.setVisibility(View.GONE);
                        mLlTakeOtherWay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mPvCardType.show();
    }

    private boolean isLossPreCard() {
        boolean isChecked = false;
        // True when either button of the pair is checked; isSex below applies the same test to the
        // sex buttons.
        if (mRbYes.isChecked() || mRbNo.isChecked()) {
            isChecked = true;
        }
        return isChecked;
    }

    private boolean isSex() {
        boolean isChecked = false;
        if (mRbMale.isChecked() || mRbFemale.isChecked()) {
            isChecked = true;
        }
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own shared views first, then this switch handles this
        // screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit: {
                // Nothing happens unless validation passes. Change type 04 packs the fields into a
                // ReplaceCard and starts step 2 with request 108, whose result brings back school
                // data. Every other type submits directly.
                if (verifyCommitInfo()) {
                    if (mChangeType.equals("04")) {
                        ReplaceCard studentToChildData = new ReplaceCard(
                                mChangeType, mCardType, mName, mIdNo, mIsMale,
                                mResidenceType, mCensusRegisterAddress,
                                mPersonalPhotoName, mCredentialsCode,
                                mIdCardFrontPhotoName, mIdCardReversePhotoName,
                                mLossPreCard, mCardSiteType, mCardPayType,
                                mCardPayMoney, mCardAearCode, mCardSiteCode,
                                mReceiver, mContactPhone, mReceiverAddress,
                                mSchoolName, mTakeSchoolRollProofName);

                        Intent intentNext = new Intent(this, CardReplace2Step2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("childData", studentToChildData);
                        intentNext.putExtra("bundle", bundle);
                        startActivityForResult(intentNext, 108);
                    } else {
                        //提交申请
                        commitCardReplace();
                    }
                }
                break;
            }

            //性别
            case R.id.rb_male: {
                mIsMale = "1";
                break;
            }
            case R.id.rb_female: {
                mIsMale = "2";
                break;
            }

            case R.id.ll_choose_residence_type: {
                initResidenceTypeChoose();
                break;
            }

            case R.id.ll_delete_residence_address: {
                mEtCensusRegisterAddress.setText("");
                break;
            }
            case R.id.ll_delete_home_address: {
                mEtHomeAddress.setText("");
                break;
            }
            case R.id.ll_take_photo_request1:
            // Both photo-notice links open the same web page in WebviewActivity, titled with the
            // card_replace string.
            case R.id.ll_take_photo_request2: {
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, WebviewActivity.class);
                intentWeb.putExtra("title", getString(R.string.card_replace));
                intentWeb.putExtra("contents", "http://api.citycard.example/upload/html/slbh/paishexuzhi.html");
                startActivity(intentWeb);
                break;
            }

            case R.id.rb_yes: {
                // Each answer sets the code and shows a reminder, "28" for yes and "29" for no,
                // under the shared loss title.
                mLossPreCard = "1";
                showDlgObj.showAlertDialog(getString(R.string.loss_pre_card_tips_title), UserSaveDataGlobal.getReminderList("28"), getString(R.string.know));
                break;
            }
            case R.id.rb_no: {
                mLossPreCard = "3";
                showDlgObj.showAlertDialog(getString(R.string.loss_pre_card_tips_title), UserSaveDataGlobal.getReminderList("29"), getString(R.string.know));
                break;
            }

            //合作银行
            case R.id.ll_cooperative_bank: {
                // The bank row responds only for change types 08 and 10. Cached names open the
                // picker at once; otherwise a fetch runs and opens the picker when it returns.
                if (mChangeType.equals("08") || mChangeType.equals("10")) {
                    if (mCooperativeBnaks != null && mCooperativeBnaks.length > 0) {
                        initCooperativeBank();

                    } else {
                        showCooperativeBankList(true);
                    }
                }
                break;
            }

            //职业
            case R.id.ll_jobs: {
                initJobsChoose();
                break;
            }

            //取卡方式
            case R.id.ll_get_card_way: {
                initGetCardWay();
                break;
            }

            //取卡邮寄费用
            case R.id.ll_parent_pay_get_card_way: {
                // Shows fee information based on the current pickup-way label: reminder "38" for
                // mail under 04 and 08, "27" for mail otherwise, and "36" for self pickup outside
                // 04, 08 and 10.
                if (getString(R.string.mail_way).equals(mTvGetCardWay.getText().toString())) {
                    if (mChangeType.equals("04") || mChangeType.equals("08")) {
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("38"), getString(R.string.know));
                    } else {
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("27"), getString(R.string.know));
                    }
                } else if (getString(R.string.get_by_self).equals(mTvGetCardWay.getText().toString())) {
                    if (!mChangeType.equals("04") && !mChangeType.equals("08") && !mChangeType.equals("10")) {
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("36"), getString(R.string.know));
                    }
                }
                break;
            }

            //领卡网点
            case R.id.ll_get_card_address: {
                // The site picker gets the current bank code when one is set, so it can limit the
                // sites to that bank. Its result comes back as request 107.
                Intent intent = new Intent(this, GetCardBankSitesActivity.class);
                if (StringUtil.isNotBlank(mBankCode)) {
                    intent.putExtra("extra_bank_code", mBankCode);
                }
                intent.putExtra("sourceType", "02");
                startActivityForResult(intent, 107);
                break;
            }

            case R.id.ll_delete_receiver: {
                mEtReceiver.setText("");
                break;
            }
            case R.id.ll_delete_contact_phone: {
                mEtContactPhone.setText("");
                break;
            }
            case R.id.ll_delete_receiver_address: {
                mEtReceiverAddress.setText("");
                break;
            }

            case R.id.ll_take_personl_photo: {
                PhotoPickerIntent intentPersonal = new PhotoPickerIntent(this);
                // The personal photo picker is started with scale changing turned off; its result
                // comes back as request 1203. The front, back and other-credential pickers below
                // use 1204, 1205 and 1206.
                intentPersonal.putExtra("extra_can_change_scale", false);
                startActivityForResult(intentPersonal, 1203);
                break;
            }

            //证件类型
            case R.id.ll_person_credentials: {
                // With a bank chosen, the credential type is fixed to the identity card, so the
                // click is ignored.
                if (!mHasChooseCooBnak) {
                    initPersonCredentials();
                }
                break;
            }

            case R.id.ll_take_id_card_front: {
                PhotoPickerIntent intentFront = new PhotoPickerIntent(this);
                startActivityForResult(intentFront, 1204);
                break;
            }
            case R.id.ll_take_id_card_reverse: {
                PhotoPickerIntent intentReverse = new PhotoPickerIntent(this);
                startActivityForResult(intentReverse, 1205);
                break;
            }
            case R.id.ll_take_other_way: {
                PhotoPickerIntent intentOtherWay = new PhotoPickerIntent(this);
                startActivityForResult(intentOtherWay, 1206);
                break;
            }

            //开始时间
            case R.id.tv_credentials_start_time: {
                // The start date goes straight to the date picker, and the callback stores the
                // chosen text in mCredentialsStartTime.
                showChooseDate(mTvCredentialsStartTime, new OnCustomPickerSelectListener() {
                    @Override
                    public void onSelectListener(String values) {
                        mCredentialsStartTime = values;
                    }
                });
                break;
            }
            //结束时间
            case R.id.tv_credentials_finish_time: {
                // The end date first opens an overlay offering a picked date, a long-term value or
                // cancel.
                if (!mRlChooseDate.isShown()) {
                    showView(true, mRlChooseDate);
                }
                break;
            }

            //我已阅读并接受
            case R.id.ll_check: {
                if (mIvCheck.isSelected()) {
                    mIvCheck.setSelected(false);
                } else {
                    mIvCheck.setSelected(true);
                }
                break;
            }

            case R.id.view_shade:
            case R.id.tv_choose_cancel: {
                if (mRlChooseDate.isShown()) {
                    showView(false, mRlChooseDate);
                }
                break;
            }
            case R.id.tv_choose_date: {
                if (mRlChooseDate.isShown()) {
                    showView(false, mRlChooseDate);
                    // The overlay is closed before the date picker opens, so the two are never
                    // shown together.
                    showChooseDate(mTvCredentialsFinishTime, new OnCustomPickerSelectListener() {
                        @Override
                        public void onSelectListener(String values) {
                            mCredentialsFinishTime = values;
                        }
                    });
                }
                break;
            }
            case R.id.tv_long_date: {
                if (mRlChooseDate.isShown()) {
                    showView(false, mRlChooseDate);
                    // The stored value is the long_date_data string, while the label shows
                    // long_date. Validation compares the stored value, not the label.
                    mCredentialsFinishTime = getString(R.string.long_date_data);
                    mTvCredentialsFinishTime.setText(getString(R.string.long_date));
                }
                break;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form is filled only after the declaration screen returns RESULT_OK. If it is
        // cancelled, the form stays unfilled.
        if (resultCode == RESULT_OK && requestCode == 1302) {
            //做完交行声明操作后再初始化领卡网点和变更信息
            getCardBankSitesAndInit(true);
        } else if (resultCode == RESULT_OK && requestCode == 108) {
            // Step 2 can return a school name and a school-record proof; only non-blank values
            // replace the stored ones.
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    ReplaceCard studentToChildData = (ReplaceCard) bundle.getSerializable("childData");
                    if (studentToChildData != null) {
                        if (StringUtil.isNotBlank(studentToChildData.getSchool())) {
                            mSchoolName = studentToChildData.getSchool();
                        }
                        if (StringUtil.isNotBlank(studentToChildData.getSchoolRollProof())) {
                            mTakeSchoolRollProofName = studentToChildData.getSchoolRollProof();
                        }
                    }
                }
            }

        } else if (resultCode == RESULT_OK && requestCode == 107) {
            if (data != null) {
                mCardSite = data.getStringExtra("extra_card_bank_name");
                mTvGetCardAddress.setText(mCardSite);
                mCardSiteCode = data.getStringExtra("extra_card_bank_code");
                mCardAearCode = data.getStringExtra("extra_area_code");

                // The area flag defaults to true when the extra is missing. Reminder "20" or "19"
                // appears only for a non-blank site in the main area, depending on the change
                // type, card type and whether a bank is chosen.
                boolean isMainArea = data.getBooleanExtra("extra_is_main_area", true);
                if ((mChangeType.equals("02") && (mCardType.equals("1") || mCardType.equals("2"))) || mChangeType.equals
                        ("04")) {
                    if (StringUtil.isNotBlank(mCardSite) && isMainArea) {
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("20"), getString(R.string.know));
                    }
                } else if ((mChangeType.equals("02") && mCardType.equals("3")) || mChangeType.equals
                        ("08")|| mChangeType.equals
                        ("10")) {
                    if (!mHasChooseCooBnak && StringUtil.isNotBlank(mCardSite) && isMainArea) {//没有合作银行
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("20"), getString(R.string.know));
                    } else if (mHasChooseCooBnak && StringUtil.isNotBlank(mCardSite) && isMainArea) {//有合作银行
                        showDlgObj.showAlertConfirmWithOneButton(UserSaveDataGlobal.getReminderList("19"), getString(R.string.know));
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1203) {
            //个人照片
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 40);
            upLoadImage(photo, "2", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    mPersonalPhotoName = imageName;
                    mIvTakePeasonlPhoto.setImageBitmap(PhotoResizeActivity.mAfterBitmap);
                    mIvTakePeasonlPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1204) {
            //身份证正面
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "2", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    mIdCardFrontPhotoName = imageName;
                    mIvIdCardFront.setImageBitmap(PhotoResizeActivity.mAfterBitmap);
                    mIvIdCardFront.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1205) {
            //身份证反面
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "2", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    mIdCardReversePhotoName = imageName;
                    mIvIdCardReverse.setImageBitmap(PhotoResizeActivity.mAfterBitmap);
                    mIvIdCardReverse.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 1206) {
            //其他证件照片
            String photo = PictureUtil.compressBmpToFile(PhotoResizeActivity.mAfterBitmap, 500);
            upLoadImage(photo, "2", "", new OnImageUpLoaded() {
                @Override
                public void imageUploaded(String imageName) {
                    // A non-identity credential image also fills the front-photo name; see the
                    // prefill path for why.
                    mIdCardFrontPhotoName = mTakeOtherWayName = imageName;
                    mIvTakeOtherWay.setImageBitmap(PhotoResizeActivity.mAfterBitmap);
                    mIvTakeOtherWay.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_gray_edge));
                }
            });
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 检查输入信息
     *
     * @return
     */
    private boolean verifyCommitInfo() {
        // Refreshes every stored field from its view, then runs the checks in a fixed order. The
        // first failure shows a toast and returns false; the residence code is set only after all
        // checks pass.
        boolean isOk = false;
        //是否报失此卡
        boolean isLossPreCard = false;
        // With status "3" and neither "1" nor "2", no answer is needed and "3" is forced. A status
        // holding none of 1, 2 or 3 always fails this first check.
        if (mCardStatus.contains("2") || mCardStatus.contains("1")) {
            isLossPreCard = isLossPreCard();
        } else if (mCardStatus.contains("3")) {
            isLossPreCard = true;
            mLossPreCard = "3";
        }
        //性别
        boolean isChooseSex = isSex();
        //居住地
        mCensusRegisterType = mTvResidenceType.getText().toString().trim() + "";
        mCensusRegisterAddress = mEtCensusRegisterAddress.getText().toString().trim() + "";
        //合作银行
        mBankName = mTvCooperativeBank.getText().toString().trim() + "";
        //现住址
        mHomeAddress = mEtHomeAddress.getText().toString().trim() + "";
        //职业
        mJob = mTvJobs.getText().toString().trim() + "";
        //取卡方式
        mCardSiteWay = mTvGetCardWay.getText().toString().trim() + "";
        //收件人
        mReceiver = mEtReceiver.getText().toString().trim() + "";
        //收件人联系电话
        mContactPhone = mEtContactPhone.getText().toString().trim() + "";
        //收件人地址
        mReceiverAddress = mEtReceiverAddress.getText().toString().trim() + "";
        //取卡网点
        mCardSite = mTvGetCardAddress.getText().toString().trim() + "";
        //证件类型
        mCredentials = mTvPersonCredentials.getText().toString().trim() + "";
        //证件有效开始时间 只有合作银行才需要
        mCredentialsStartTime = mTvCredentialsStartTime.getText().toString().trim() + "";
        //证件有效结束时间 只有合作银行才需要
        String credentialsFinishTime = mTvCredentialsFinishTime.getText().toString().trim() + "";

        if (!isLossPreCard) {
            showToast(getString(R.string.is_or_not) + getString(R.string.loss_pre_card));
        } else if (!isChooseSex) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.gender));
        } else if (StringUtil.isBlank(mCensusRegisterType)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.census_register_type));
        } else if (StringUtil.isBlank(mCensusRegisterAddress)) {
            showToast(getString(R.string.card_apply_please_input) + getString(R.string.census_register_address_error_toast));
        } else if (mLlParentCooperativeBank.isShown() && StringUtil.isBlank(mBankName)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.cooperation_bank));
        } else if (mLlParentHomeAddress.isShown() && StringUtil.isBlank(mHomeAddress)) {
            showToast(getString(R.string.card_apply_please_input) + getString(R.string.home_address_error_toast));
        } else if (mLlParentJobs.isShown() && StringUtil.isBlank(mJob)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.jobs));
        } else if (mLlParentGetCardWay.isShown() && StringUtil.isBlank(mCardSiteWay)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.get_card_way));
        } else if (mLlParentReceiver.isShown() && StringUtil.isBlank(mReceiver)) {
            showToast(getString(R.string.card_apply_please_input) + getString(R.string.receiver_name));
        } else if (mLlParentContactPhone.isShown() && StringUtil.isBlank(mContactPhone)) {
            showToast(getString(R.string.card_apply_please_input) + getString(R.string.receiver_phone));
        } else if (mLlParentContactPhone.isShown() && StringUtil.isNotBlank(mContactPhone) && mContactPhone.length() < 11) {
            showToast(getString(R.string.error_contact_no));
        } else if (mLlParentReceiverAddress.isShown() && StringUtil.isBlank(mReceiverAddress)) {
            showToast(getString(R.string.card_apply_please_input) + getString(R.string.receiver_address1));
        } else if (mLlParentGetCardAddress.isShown() && StringUtil.isBlank(mCardSite)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.get_card_sites));
        } else if (mIsNeedUploadPhoto && StringUtil.isBlank(mPersonalPhotoName)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.replace_person_photo));//个人照片
        } else if (StringUtil.isBlank(mCredentials)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.credentials_type));
            //证件类型
        } else if (mCredentials.equals(getString(R.string.identity_card)) && StringUtil.isBlank(mIdCardFrontPhotoName)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.credentials_front_photo));//身份证正面
        } else if (mCredentials.equals(getString(R.string.identity_card)) && StringUtil.isBlank(mIdCardReversePhotoName)) {
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.credentials_reverse_photo));//身份证反面
        } else if (!mCredentials.equals(getString(R.string.identity_card)) && StringUtil.isBlank(mTakeOtherWayName)) {
            //不是身份证类型
            showToast(getString(R.string.card_apply_please_add) + getString(R.string.credentials_photo));//证件照片
        } else if (mLlCredentialsTime.isShown() && StringUtil.isBlank(mCredentialsStartTime)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.credentials_valid_time));//证件有效期开始时间
        } else if (mLlCredentialsTime.isShown() && StringUtil.isBlank(credentialsFinishTime)) {
            showToast(getString(R.string.card_apply_please_choose) + getString(R.string.credentials_valid_time));//证件有效期结束时间
        } else if (mLlCredentialsTime.isShown() && mCredentialsStartTime.compareTo(mCredentialsFinishTime) >= 0) {
            showToast(getString(R.string.end_date_must_larger_than_start_date));
        } else if (mLlCheck.isShown() && !mIvCheck.isSelected()) {
            showToast(getString(R.string.card_apply_please_accept) + getString(R.string.declare));
        } else {
            // The no_hz string is tested first by exact match, then the hz string by contains. Any
            // other label keeps whatever code initCardChanged set.
            if (StringUtil.isNotBlank(mCensusRegisterType) && mCensusRegisterType.equals(getString(R.string.no_hz_census_register))) {
                mResidenceType = "0";
            } else if (StringUtil.isNotBlank(mCensusRegisterType) && mCensusRegisterType.contains(getString(R.string.hz_census_register))) {
                mResidenceType = "1";
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * 提交申请
     */
    private void commitCardReplace() {
        // Only 02 with card type 1, 2 or 3, 08 and 10 build a request. Other combinations send
        // nothing, but the progress dialog below is still shown.
        switch (mChangeType) {
            case "02":
                if (mCardType.equals("1")) {
                    //儿童卡补换卡申请
                    childRequest();
                } else if (mCardType.equals("2")) {
                    //学生卡补换卡申请
                    studentRequest();
                } else if (mCardType.equals("3")) {
                    //成人卡补换卡申请
                    adultRequest();
                }

                break;
            case "08":
                //学生转成人的补换卡申请
                studentToAdultRequest();
                break;
            case "10":
                //首张成人卡补换卡申请
                firstAdultRequest();
                break;
        }

        // The dialog is shown after the request is queued and closed by the response listener or
        // the inherited errorListener.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 补换儿童卡申请
     */
    private void childRequest() {
        // The card type 1 request leaves out the personal photo and every bank, home address, job
        // and date field.
        ReplaceCardRequest replaceCardChildRequest = new ReplaceCardRequest(mChangeType, mCardType, mName, mIdNo, mIsMale,
                mResidenceType, mCensusRegisterAddress, mCredentialsCode, mIdCardFrontPhotoName, mIdCardReversePhotoName, mLossPreCard,
                mCardSiteType, mCardPayType, mCardPayMoney, mCardAearCode, mCardSiteCode, mReceiver, mContactPhone, mReceiverAddress);
        LogUtil.d("json=child=" + replaceCardChildRequest.toString());

        commitCardReplace("https://api.citycard.example/web_app/CardApplyAndChangeServlet", replaceCardChildRequest);
    }

    /**
     * 补换学生卡申请
     */
    private void studentRequest() {
        // Same as the card type 1 request, plus the personal photo name.
        ReplaceCardRequest replaceCardstudentRequest = new ReplaceCardRequest(mChangeType, mCardType, mName, mIdNo, mIsMale,
                mResidenceType, mCensusRegisterAddress, mPersonalPhotoName, mCredentialsCode,
                mIdCardFrontPhotoName, mIdCardReversePhotoName, mLossPreCard, mCardSiteType, mCardPayType,
                mCardPayMoney, mCardAearCode, mCardSiteCode, mReceiver, mContactPhone, mReceiverAddress);
        LogUtil.d("json=student=" + replaceCardstudentRequest.toString());

        commitCardReplace("https://api.citycard.example/web_app/CardApplyAndChangeServlet", replaceCardstudentRequest);
    }

    /**
     * 学生转成人
     */
    private void studentToAdultRequest() {
        // The fullest request: bank code, home address, job code, both dates, personal photo,
        // credential images, pickup data and receiver data.
        ReplaceCardRequest studentToAdultRequest = new ReplaceCardRequest(mChangeType, mCardType, mName, mIdNo, mIsMale,
                mResidenceType, mCensusRegisterAddress, mBankCode, mHomeAddress, mJobCode, mCredentialsStartTime, mCredentialsFinishTime,
                mPersonalPhotoName, mCredentialsCode, mIdCardFrontPhotoName, mIdCardReversePhotoName, mLossPreCard, mCardSiteType,
                mCardPayType, mCardPayMoney, mCardAearCode, mCardSiteCode, mReceiver, mContactPhone, mReceiverAddress);
        LogUtil.d("json=studentToAdult=" + studentToAdultRequest.toString());

        commitCardReplace("https://api.citycard.example/web_app/CardApplyAndChangeServlet", studentToAdultRequest);
    }

    /**
     * 补换成人卡申请
     */
    private void adultRequest() {
        // Like the 08 request but without the personal photo, which judgeReplaceType turns off for
        // this card type.
        ReplaceCardRequest replaceCardAdultRequest = new ReplaceCardRequest(mChangeType, mCardType, mName, mIdNo, mIsMale,
                mResidenceType, mCensusRegisterAddress, mBankCode, mHomeAddress, mJobCode, mCredentialsStartTime,
                mCredentialsFinishTime, mCredentialsCode, mIdCardFrontPhotoName, mIdCardReversePhotoName, mLossPreCard,
                mCardSiteType, mCardPayType, mCardPayMoney, mCardAearCode, mCardSiteCode, mReceiver, mContactPhone, mReceiverAddress);
        LogUtil.d("json=Adult=" + replaceCardAdultRequest.toString());

        commitCardReplace("https://api.citycard.example/web_app/CardApplyAndChangeServlet", replaceCardAdultRequest);
    }

    /**
     * 首张成人卡补换卡申请
     */
    private void firstAdultRequest() {
        // Area and site codes come right after the address in this constructor form, and the
        // receiver fields are left out.
        ReplaceCardRequest firstAdultRequest = new ReplaceCardRequest(mChangeType, mCardType, mName, mIdNo, mIsMale, mResidenceType,
                mCensusRegisterAddress, mCardAearCode, mCardSiteCode, mBankCode, mHomeAddress, mJobCode, mCredentialsStartTime, mCredentialsFinishTime,
                mCredentialsCode, mIdCardFrontPhotoName, mIdCardReversePhotoName, mLossPreCard, mCardSiteType, mCardPayType,
                mCardPayMoney);
        LogUtil.d("json=firstAdult=" + firstAdultRequest.toString());

        commitCardReplace("https://api.citycard.example/web_app/CardApplyAndChangeServlet", firstAdultRequest);
    }

    /**
     * 提交补换卡申请的网络请求
     */
    private void commitCardReplace(String url, JSONObject jsonObject) {
        // A TypeToken carries the full generic response type so the parser can build nested
        // objects. Success needs errCode "00" and a result of "00"; the first data entry's name,
        // when present, is passed on as the "time" extra.
        Type type = new TypeToken<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
        }.getType();
        CustomJsonRequest<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>> request = new CustomJsonRequest<>(
                Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>>>() {
                    @Override
                    public void onResponse(ClaimsResponse<ClaimsResponseData<List<CodeNameBean>>> returnMsg) {
                        dismissProcessDialog();
                        if (returnMsg == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            if (returnMsg.getErrCode() != null && returnMsg.getErrCode().equals("00")) {
                                if (returnMsg.getResData() != null) {
                                    if (returnMsg.getResData().getResult().equals("00")) {
                                        Intent intent = new Intent(getActivity(), CardApplyReplaceResultActivity.class);
                                        List<CodeNameBean> dateData = returnMsg.getResData().getData();
                                        if (dateData != null && dateData.size() > 0 && dateData.get(0) != null && StringUtil.isNotBlank(dateData.get(0).getName())) {
                                            intent.putExtra("time", dateData.get(0).getName());
                                        }
                                        startActivity(intent);
                                    } else {
                                        // A server-side rejection shows the server message. Other
                                        // failures show errMsg only when it is non-blank, so some
                                        // failures show nothing.
                                        showToast(returnMsg.getResData().getMessage());
                                    }
                                } else {
                                    if (StringUtil.isNotBlank(returnMsg.getErrMsg())) {
                                        showToast(returnMsg.getErrMsg());
                                    }
                                }
                            } else {
                                if (StringUtil.isNotBlank(returnMsg.getErrMsg())) {
                                    showToast(returnMsg.getErrMsg());
                                }
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * A failed site fetch still closes both dialogs and fills the form. Only the site name stays
     * blank, because mGetCardSiteList is left unchanged.
     */
    protected Response.ErrorListener siteErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                try {
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            initCardChanged();
        }
    };

    private void getCardBankSites(boolean isShowProcess) {
        // The filter uses mBankCode and the area code that getCardBankSitesAndInit stored just
        // before calling this.
        GetCardBankSitesRequest getCardBankSitesRequest = new GetCardBankSitesRequest(mBankCode, mCardAearCode);
        getCardBankSites("https://api.citycard.example/web_app/CardApplyAndChangeServlet", getCardBankSitesRequest);
        if (isShowProcess) {
            showProcessDialog(getString(R.string.wait));
        }
    }

    private void getCardBankSites(String url, JSONObject jsonObject) {
        Type type = new TypeToken<ReplaceInfoResponse<CodeNameResponse>>() {
        }.getType();
        CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>> request = new CustomJsonRequest<>(
                Request.Method.POST, url, jsonObject.toString(), null, null, type,
                new Response.Listener<ReplaceInfoResponse<CodeNameResponse>>() {
                    @Override
                    public void onResponse(ReplaceInfoResponse<CodeNameResponse> returnMsg) {
                        // A null response or an empty list keeps the previous site list, and the
                        // form is filled in every case.
                        dismissProcessDialog();
                        if (returnMsg == null) {
                            initCardChanged();//直接初始化变更信息
                        } else {
                            if (returnMsg.getResData() != null && returnMsg.getResData().getData() != null && returnMsg.getResData().getData().size() > 0) {
                                mGetCardSiteList = returnMsg.getResData().getData();
                            }
                            initCardChanged();//直接初始化变更信息
                        }
                    }
                }, siteErrorListener, mRequestTag);
        requestQueue.add(request);
    }

}
