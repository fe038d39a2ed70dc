/*
 * Collects who should receive part of a shared health-insurance balance (name, ID number,
 * relationship, amount) and checks the input locally before asking the server to confirm that the
 * recipient is eligible. onCreate reads the passed HealthInsuredSharingData, whose amount becomes
 * the transfer ceiling, builds the views, and sends a history request whose reply fills
 * mNameAndIdCardList for the pick-from-history popup. TextChange, attached to all four edit
 * fields, keeps the clear buttons and the Next button in step with the input. The Next click runs
 * the local checks in a fixed order, sends the verification request, and a positive reply opens a
 * confirmation dialog whose OK starts HealthInsuranceAccountVerifyActivity.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.socialinsurance.bean.HealthInsuredSharingData;
import com.valrobex.socialinsurance.bean.HealthInsuredSharingVerifyData;
import com.valrobex.socialinsurance.bean.NameAndIdCardBean;
import com.valrobex.socialinsurance.request.ClearNameIdCardHistoryRequest;
import com.valrobex.socialinsurance.request.HealthIsTransferListRequest;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.HealthInsuredsSharingResponse;
import com.valrobex.socialinsurance.response.HealthIsTransferListResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.ChooseNameAndIdCardPopupWindow;
import com.valrobex.view.RandomCode;
import com.valrobex.view.pickerview.CustomPickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医保转移 转移设置
 */

public class HealthInsuranceTransferActivity extends BaseActivity {
    //姓名
    private EditText mEtName;
    //删除姓名
    private LinearLayout mLlDeleteName;
    //身份证号码
    private EditText mEtIdCard;
    //删除身份证号码
    private LinearLayout mLlDeleteIdCard;
    //上次选择的姓名和身份证号
    private ImageView mIvChooseNameAndIdCard;
    //和本人关系
    private TextView mTvRelationShip;
    //转移金额
    private EditText mEtTransferAmount;
    //转移金额旁边全部X.XX元
    private TextView mTvTransferAll;
    //删除金额
    private LinearLayout mLlDeleteAmount;
    //最大金额max_amount
    private TextView mTvMaxAmount;
    //图片验证码
    private EditText mEtImageCode;
    //删除图片验证码
    private LinearLayout mLlDeleteImageCode;
    //图片验证码
    private ImageView mIvImageCode;
    //当前验证码
    private String mImageCode;
    //我已阅读金额转移的说明
    private LinearLayout mLlCheckDeclare;
    //左侧选中状态
    private ImageView mIvCheckDeclare;
    //下一步
    private Button mBtnNextStep;
    //屏幕密度
    private float mDensity;
    //历史记录
    private List<NameAndIdCardBean> mNameAndIdCardList;
    //转移金额（传来的）
    private String mAmount;

    /**
     * 继承的父类的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_insurance_transfer);
        //屏幕密度
        DisplayMetrics metric = new DisplayMetrics();
        // Density is read once here and passed to RandomCode each time a picture code is drawn, so
        // the code bitmap is sized for the screen.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mDensity = metric.density;
        //获取传递的数值
        Intent intent = getIntent();
        if (intent != null) {
            // The caller must put the data in a Bundle stored under the extra "bundle". With no
            // intent, bundle or sharingData, mAmount stays null, the ceiling view keeps its layout
            // text, and Next later shows an error toast instead of verifying.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                mSharingData = (HealthInsuredSharingData) bundle.getSerializable("sharingData");
                if (mSharingData != null) {
                    // Appending an empty string turns the amount into text. The
                    // StringUtil.sub2Decimal result becomes the ceiling that init shows and that
                    // the "transfer all" link copies.
                    mAmount = StringUtil.sub2Decimal(mSharingData.getAmount() + "");
                }
            }
        }
        // init must run after mAmount is set, because it copies mAmount into the ceiling view.
        init();
        // Records a visit to this screen with the analytics agent.
        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_HEALTH_INSURANCE_TRANSFER_UV);
        //历史记录
        getTransferList();

    }

    /**
     * 初始化控件
     */
    private void init() {
        setTitle(getString(R.string.health_insurance_sharing_transfer));
        //姓名
        mEtName = (EditText) findViewById(R.id.et_transfer_name);
        // The same TextChange class is attached to every edit field. Each instance rereads all
        // four fields, so it does not matter which field changed.
        mEtName.addTextChangedListener(new TextChange());
        //删除姓名
        mLlDeleteName = (LinearLayout) findViewById(R.id.ll_delete_name);
        // Clicks on all registered views go to onClick below, which switches on the view id.
        mLlDeleteName.setOnClickListener(this);
        //删除身份证号码
        mLlDeleteIdCard = (LinearLayout) findViewById(R.id.ll_delete_id_card_number);
        mLlDeleteIdCard.setOnClickListener(this);
        //身份证号码
        mEtIdCard = (EditText) findViewById(R.id.et_transfer_id_card_hint);
        mEtIdCard.addTextChangedListener(new TextChange());
        //上次选择的姓名和身份证号
        mIvChooseNameAndIdCard = (ImageView) findViewById(R.id.iv_choose_name_and_id_card);
        mIvChooseNameAndIdCard.setOnClickListener(this);
        //和本人关系
        mTvRelationShip = (TextView) findViewById(R.id.tv_relation_ship);
        mTvRelationShip.setOnClickListener(this);
        //转移金额
        mEtTransferAmount = (EditText) findViewById(R.id.et_transfer_amount);
        mEtTransferAmount.addTextChangedListener(new TextChange());
        //删除金额
        mLlDeleteAmount = (LinearLayout) findViewById(R.id.ll_delete_amount);
        mLlDeleteAmount.setOnClickListener(this);
        //最大金额
        mTvMaxAmount = (TextView) findViewById(R.id.tv_max_amount);
        // When no amount was passed, the view is left with whatever its layout shows, and the
        // amount check on Next parses that text.
        if (StringUtil.isNotBlank(mAmount)) {
            mTvMaxAmount.setText(mAmount);
        }
        //转移全部金额
        mTvTransferAll = (TextView) findViewById(R.id.tv_transfer_all);
        mTvTransferAll.setOnClickListener(this);
        //图片验证码
        mEtImageCode = (EditText) findViewById(R.id.et_image_authentication_code);
        mEtImageCode.addTextChangedListener(new TextChange());
        //删除图片验证码
        mLlDeleteImageCode = (LinearLayout) findViewById(R.id.ll_delete_image_authentication_code);
        mLlDeleteImageCode.setOnClickListener(this);
        //验证码图片
        mIvImageCode = (ImageView) findViewById(R.id.tv_iamge_code);
        // The bitmap is drawn before getCode is read. mImageCode is the value the Next click
        // compares the typed code against.
        mIvImageCode.setImageBitmap(RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).
                createBitmap());
        mIvImageCode.setOnClickListener(this);
        mImageCode = RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).getCode();
        LogUtil.e("json=mImageCode" + mImageCode);
        //我已经阅读金额转移的说明
        mLlCheckDeclare = (LinearLayout) findViewById(R.id.ll_check_declare);
        mLlCheckDeclare.setOnClickListener(this);
        mIvCheckDeclare = (ImageView) findViewById(R.id.iv_check_declare);
        // The declaration starts unticked and Next starts disabled. Next can only be enabled once
        // the user ticks the declaration and fills the fields.
        mIvCheckDeclare.setSelected(false);
        //金额转移说明
        TextView tvClaim = (TextView) findViewById(R.id.tv_health_insurance_sharing_transfer_claim);
        tvClaim.setOnClickListener(this);
        //下一步
        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
        mBtnNextStep.setOnClickListener(this);
        mBtnNextStep.setSelected(false);
        mBtnNextStep.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All field values are read once, at the top, so every case sees the text as it was at
        // click time.
        String name = mEtName.getText().toString().trim();
        String id = mEtIdCard.getText().toString().trim();
        String relationShip = mTvRelationShip.getText().toString().trim();
        String amounts = mEtTransferAmount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_delete_name:
                mEtName.setText("");
                break;
            case R.id.ll_check_declare:
                // Ticking the declaration enables Next only if the fields already pass the same
                // test TextChange uses. The relationship is not part of either test. Unticking
                // always disables Next.
                String code = mEtImageCode.getText().toString().trim();
                if (mIvCheckDeclare.isSelected()) {
                    mIvCheckDeclare.setSelected(false);
                    mBtnNextStep.setEnabled(false);
                    mBtnNextStep.setSelected(false);
                } else {
                    mIvCheckDeclare.setSelected(true);
                    // For example, with name and ID filled, amount "10" and code "ab1" (three
                    // characters), Next stays disabled even after ticking.
                    if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(id) && StringUtil.isNotBlank(amounts)
                            && StringUtil.isNotBlank(code) && code.length() == 4) {
                        mBtnNextStep.setEnabled(true);
                        mBtnNextStep.setSelected(true);
                    }
                }
                break;
            case R.id.ll_delete_id_card_number:
                mEtIdCard.setText("");
                break;
            case R.id.iv_choose_name_and_id_card:
                // The history popup is anchored to the icon that was tapped.
                showChooseNameAndIdCardPopupWindow(mIvChooseNameAndIdCard);
                break;
            case R.id.tv_relation_ship:
                showChooseNormal();
                break;
            case R.id.ll_delete_amount:
                mEtTransferAmount.setText("");
                break;
            case R.id.tv_transfer_all:
                // Copies the ceiling text into the amount field and puts the cursor at its end.
                // This setText also runs TextChange, which can reshape the text.
                mEtTransferAmount.setText(mTvMaxAmount.getText().toString());
                mEtTransferAmount.setSelection(mTvMaxAmount.getText().toString().length());
                break;
            case R.id.ll_delete_image_authentication_code:
                mEtImageCode.setText("");
                break;
            // Tapping the picture draws a new code and replaces mImageCode. The typed code is not
            // cleared here.
            case R.id.tv_iamge_code:
                mIvImageCode.setImageBitmap(RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).
                        createBitmap());
                mImageCode = RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).getCode();
                LogUtil.e("json=mImageCode" + mImageCode);
                break;
            case R.id.tv_health_insurance_sharing_transfer_claim:
                Intent intentWeb = new Intent();
                intentWeb.setClass(HealthInsuranceTransferActivity.this, WebviewActivity.class);
                // Shows the transfer notice page in WebviewActivity, passed in the "contents"
                // extra.
                intentWeb.putExtra("contents", "http://wx.citycard.example/pages/transfer_notice.html");
                startActivity(intentWeb);
                break;
            case R.id.btn_next_step:
                //判断身份证请求
                if (id.length() == 15 || id.length() == 18) {
                    //点击下一步判断金额
                    double amountd = Double.parseDouble(amounts);
                    // Checks run in this order: ID length 15 or 18, leading-zero amount, zero
                    // amount, amount above the ceiling, picture code, own ID, then presence of
                    // sharing data. The first failure stops the click. For example, "05" starts
                    // with 0, has length 2, and its second character is not '.', so it gets
                    // error2; "0.5" passes this test.
                    if (amounts.startsWith("0") && amounts.length() > 1 && amounts.charAt(1) != '.') {
                        showToast(getString(R.string.health_insurance_sharing_amount_error2));
                    } else if (amountd == 0) {
                        showToast(getString(R.string.health_insurance_sharing_amount_error1));
                    } else if (amountd > Double.parseDouble(mTvMaxAmount.getText().toString())) {
                        showDlgObj.showAlertConfirmWithOneButton(getString(R.string.tip), getString(R.string.health_insurance_sharing_amount_error3),
                                getString(R.string.explain_ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDlgObj.dismiss();
                                    }
                                });
                    } else {
                        //判断验证码
                        String codeVerify = mEtImageCode.getText().toString().trim();
                        // The comparison is exact and case-sensitive. On a mismatch, the dialog's
                        // OK draws a fresh code and clears the typed one, so the next attempt
                        // needs the new picture.
                        if (!codeVerify.equals(mImageCode)) {
                            showDlgObj.showAlertConfirmWithOneButton(getString(R.string.tip), getString(R.string.health_insurance_sharing_code_error),
                                    getString(R.string.explain_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDlgObj.dismiss();
                                            mIvImageCode.setImageBitmap(RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).
                                                    createBitmap());
                                            mImageCode = RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).getCode();
                                            mEtImageCode.setText("");
                                        }
                                    });
                        } else {
                            //判断身份证
                            if (id.equals(UserSaveDataGlobal.getIdNo())) {
                                showToast(getString(R.string.input_transfer_error));
                            } else {
                                //接口验证名字 身份证
                                if (mSharingData != null) {
                                    // mSharingData is needed because its recordno goes into the
                                    // verification request.
                                    sharingInfoVerifyRequest();
                                } else {
                                    showToast("医保共济信息有误");
                                }
                            }
                        }
                    }
                } else {
                    showToast(getString(R.string.input_id_card_number_error));
                }
                break;
        }
    }

    /**
     * 与本人关系选择
     */
    protected CustomPickerView mPvCardType;

    /**
     * Builds a new picker on every tap from the relation_ship string array. The chosen string is
     * written into the relationship view as it is.
     */
    protected void showChooseNormal() {
        String[] wheelViewValues = getResources().getStringArray(R.array.relation_ship);
        mPvCardType = new CustomPickerView(this, wheelViewValues);
        mPvCardType.setCyclic(false);
        mPvCardType.setCancelable(true);
        mPvCardType.setOnValuesSelectListener(new CustomPickerView.OnValuesSelectListener() {
            @Override
            public void onValuesSelect(String values) {
                mTvRelationShip.setText(values);
            }
        });
        mPvCardType.show();
    }

    /**
     * 姓名和身份证号码的PopupWindow
     */
    private ChooseNameAndIdCardPopupWindow mChooseNameAndIdCardPopupWindow;

    private void showChooseNameAndIdCardPopupWindow(View view) {
        // The popup and its listener are created once and reused. The listener reads
        // mNameAndIdCardList at click time, so it always sees the newest list.
        if (mChooseNameAndIdCardPopupWindow == null) {
            mChooseNameAndIdCardPopupWindow = new ChooseNameAndIdCardPopupWindow(getActivity(), new ChooseNameAndIdCardPopupWindow.PopWindowOnClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // getName1 fills the name and getName3 fills the ID number. getName2 carries a
                    // relationship code: "1" gives 子女, "2" gives 配偶, and any other value falls
                    // back to 父母.
                    mEtName.setText(mNameAndIdCardList.get(pos).getName1());
                    mEtIdCard.setText(mNameAndIdCardList.get(pos).getName3());
                    String relation = "父母";
                    if (mNameAndIdCardList.get(pos).getName2().equals("1")) {
                        relation = "子女";
                    } else if (mNameAndIdCardList.get(pos).getName2().equals("2")) {
                        relation = "配偶";
                    }
                    mTvRelationShip.setText(relation);
                }

                /**
                 * 点击清空历史
                 */
                @Override
                public void onClearHistory() {
                    // Sends the clear request. The local list is only emptied when the server's
                    // reply reports success.
                    clearHistory();
                }
            });
        }
        // The list is passed on every show, so a reply that arrives later, or a clear, is
        // reflected the next time the popup opens. With no history yet it is shown empty.
        if (mNameAndIdCardList == null) {
            mNameAndIdCardList = new ArrayList<>();
        }
        mChooseNameAndIdCardPopupWindow.showPopupWindow(view, mNameAndIdCardList);
    }

    /**
     * 继承类的方法
     */
    @Override
    protected Activity getActivity() {
        // Returns this activity, which the analytics call and the next-screen intent use as their
        // context.
        return this;
    }

    //---金额共济信息校验接口 start---//
    private HealthInsuredSharingData mSharingData;

    /**
     * 发送共济信息验证请求
     */
    public void sharingInfoVerifyRequest() {
        try {
            BaseRequest request = new BaseRequest();
            // The fixed funCode and the recordno from the passed sharing data are sent together
            // with the typed name as xm and the typed ID as sfz.
            request.put("funCode", "2002");
            request.put("recordno", mSharingData.getRecordno());
            request.put("xm", mEtName.getText().toString().trim());
            request.put("sfz", mEtIdCard.getText().toString().trim());
            getSharingInfoVerify("https://api.citycard.example/service/CitySecurityServlet", request);
            // The wait dialog is shown after the request is queued. Each reply path in the
            // listener dismisses it first; network errors go to the inherited errorListener.
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            // A JSONException from put skips both the send and the wait dialog, because those
            // calls come after the puts.
            e.printStackTrace();
        }
    }

    /**
     * 共济信息验证
     */
    private void getSharingInfoVerify(String url, JSONObject jsonObject) {

        // The TypeToken keeps the full nested generic type, so the reply is parsed into typed
        // layers: wrapper, head/body pair, body data, and the baseinfo record. The listener is
        // declared with the raw wrapper type, so it casts each layer as it goes down.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<HealthInsuredsSharingResponse<HealthInsuredSharingVerifyData>>, HeadDataResponse>>>() {
        }.getType();
        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<SocialInsuredCommonResponse>(Request.Method.POST,
                url, jsonObject.toString(), type, new Response.Listener<SocialInsuredCommonResponse>() {
            @Override
            public void onResponse(SocialInsuredCommonResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    if (response.getResponse() != null) {
                        CommonBodyResponse responseBody = (CommonBodyResponse) response.getResponse();
                        if (responseBody.getHead() != null) {
                            HeadDataResponse head = (HeadDataResponse) responseBody.getHead();
                            String retCode = head.getRc();
                            String retMsg = head.getRm();
                            // Only a head rc of "0" counts as success. Any other rc shows rm in a
                            // dialog whose OK redraws the picture code and clears the typed one,
                            // so a retry needs a new code.
                            if ("0".equals(retCode)) {
                                BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                if (body != null && body.getResponsedata() != null) {
                                    HealthInsuredsSharingResponse bodyData = (HealthInsuredsSharingResponse) body.getResponsedata();
                                    HealthInsuredSharingVerifyData sharingVerifyData = (HealthInsuredSharingVerifyData) bodyData.getBaseinfo();
                                    // The transfer continues only if cantrans is exactly the
                                    // string "true". Otherwise rm is shown as a toast when it is
                                    // not blank, and nothing is shown when it is blank.
                                    if (sharingVerifyData != null && "true".equals(sharingVerifyData.getCantrans())) {
                                        // The amount is reformatted once here. That same string is
                                        // shown in the dialog and sent on as the "amount" extra.
                                        String amount = StringUtil.sub2Decimal(mEtTransferAmount.getText().toString().trim());
                                        showDlgObj.showAlertConfirm("转移操作确认", "姓名：", mEtName.getText().toString().trim(),
                                                "与本人关系：", mTvRelationShip.getText().toString().trim(),
                                                "转移金额：", amount + "元",
                                                true, "取消", "确认", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        showDlgObj.dismiss();
                                                        // The next screen gets the sharingData bundle in the
                                                        // same shape this screen expects, plus the target
                                                        // ID, name, amount and relationship as separate
                                                        // extras.
                                                        Intent intent = new Intent(getActivity(), HealthInsuranceAccountVerifyActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("sharingData", mSharingData);
                                                        intent.putExtra("bundle", bundle);
                                                        intent.putExtra("zrsfz", mEtIdCard.getText().toString().trim());
                                                        intent.putExtra("zrxm", mEtName.getText().toString().trim());
                                                        intent.putExtra("amount", amount);
                                                        intent.putExtra("relative", mTvRelationShip.getText().toString().trim());
                                                        startActivity(intent);

                                                    }
                                                });
                                    } else {
                                        //不符合条件
                                        if (StringUtil.isNotBlank(retMsg)) {
                                            showToast(retMsg);
                                        }
                                    }
                                } else {
                                    // A success head without body data only shows rm, and only
                                    // when it is not blank.
                                    if (StringUtil.isNotBlank(retMsg)) {
                                        showToast(retMsg);
                                    }
                                }
                            } else {
                                showDlgObj.showAlertConfirmWithOneButton(getString(R.string.tip), retMsg + "",
                                        getString(R.string.explain_ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDlgObj.dismiss();
                                                mIvImageCode.setImageBitmap(RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).
                                                        createBitmap());
                                                mImageCode = RandomCode.getInstance(mDensity, getResources().getColor(R.color.cImageCode)).getCode();
                                                mEtImageCode.setText("");
                                            }
                                        });
                            }
                        } else {
                            // A reply without a head is treated as a data error.
                            showToast(getString(R.string.system_data_error));
                        }
                    } else {
                        // A reply without a response layer is treated as a data error.
                        showToast(getString(R.string.system_data_error));
                    }
                }
            }
        }, errorListener, mRequestTag);
        // Queued on the inherited requestQueue with this screen's request tag; the reply arrives
        // in the listener above.
        requestQueue.add(request);
    }


    private class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // All four fields are reread whenever any one of them changes, so one rule covers
            // every field.
            String name = mEtName.getText().toString().trim();
            String id = mEtIdCard.getText().toString().trim();
            String amount = mEtTransferAmount.getText().toString().trim();
            String code = mEtImageCode.getText().toString().trim();
            //转移金额
            mLlDeleteAmount.setVisibility(StringUtil.isNotBlank(amount) ? View.VISIBLE : View.INVISIBLE);
            //姓名
            mLlDeleteName.setVisibility(StringUtil.isNotBlank(name) ? View.VISIBLE : View.INVISIBLE);
            //身份证号码
            mLlDeleteIdCard.setVisibility(StringUtil.isNotBlank(id) ? View.VISIBLE : View.INVISIBLE);
            //验证码
            mLlDeleteImageCode.setVisibility(StringUtil.isNotBlank(code) ? View.VISIBLE : View.INVISIBLE);
            //如果点号，后边输入多于2位则多余的小数删除
            if (StringUtil.isNotBlank(amount)) {
                // Reshaping the amount calls setText, which runs afterTextChanged again. The
                // repeat pass reshapes further if needed and stops once a pass changes nothing.
                if (amount.contains(".")) {
                    int position = amount.indexOf(".");
                    // The count is the number of digits after the dot. "12.345" has its dot at
                    // index 2 and length 6, so 6 - 1 - 2 = 3 and it is cut with
                    // sub2DecimalPlaceNoRoundOff. "12.34" gives 2 and is left alone.
                    if (amount.length() - 1 - position > 2) {
                        String amountAfter = StringUtil.sub2DecimalPlaceNoRoundOff(amount);
                        mEtTransferAmount.setText(amountAfter);
                        mEtTransferAmount.setSelection(mEtTransferAmount.getText().toString().trim().length());
                    } else if (amount.startsWith(".")) {
                        amount = "0" + amount;
                        mEtTransferAmount.setText(amount);
                        mEtTransferAmount.setSelection(mEtTransferAmount.getText().toString().trim().length());
                    } else if (amount.startsWith("0") && !amount.startsWith("0.")) {
                        // Strips zeros in front of the integer part: "007.5" becomes "07.5" and
                        // then "7.5". "0.5" and "00.5" stop once the text starts with "0.".
                        while (amount.startsWith("0") && !amount.startsWith("0.")) {
                            amount = amount.substring(1, amount.length());
                        }
                        mEtTransferAmount.setText(amount);
                        mEtTransferAmount.setSelection(mEtTransferAmount.getText().toString().trim().length());
                    }
                } else {
                    // Without a dot, leading zeros are stripped but one digit is always kept:
                    // "0050" becomes "50", and "000" becomes "0", which the Next click then
                    // rejects as zero.
                    if (amount.startsWith("0") && amount.length() >= 2) {
                        while (amount.startsWith("0") && amount.length() >= 2) {
                            amount = amount.substring(1, amount.length());
                        }
                        mEtTransferAmount.setText(amount);
                        mEtTransferAmount.setSelection(mEtTransferAmount.getText().toString().trim().length());
                    }
                }
            }
            //按钮
            if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(id) && StringUtil.isNotBlank(amount) &&
                    StringUtil.isNotBlank(code) && code.length() == 4 && mIvCheckDeclare.isSelected()) {
                // Next is enabled only when name, ID and amount are filled, the code has exactly
                // four characters, and the declaration is ticked. The relationship is not
                // required.
                mBtnNextStep.setSelected(true);
                mBtnNextStep.setEnabled(true);
            } else {
                mBtnNextStep.setSelected(false);
                mBtnNextStep.setEnabled(false);
            }
        }
    }
    //---金额共济信息校验接口 end---//

    //---历史查询接口 start---//

    /**
     * 获取转移列表接口
     */
    private void getTransferList() {
        // The history request body is a newly built HealthIsTransferListRequest serialised with
        // Gson; no values are set on it here.
        Gson gson = new Gson();
        HealthIsTransferListRequest healthIsTransferListRequest = new HealthIsTransferListRequest();
        String request = gson.toJson(healthIsTransferListRequest);
        getTransferList("https://api.citycard.example/service/CitySecurityServlet", request);
        // The wait dialog covers the history load that starts when the screen opens.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 获取转移列表
     */
    private void getTransferList(String url, String jsonObject) {

        Type type = new TypeToken<HealthIsTransferListResponse>() {
        }.getType();
        CustomJsonRequest<HealthIsTransferListResponse> request = new CustomJsonRequest<>(Request.Method.POST,
                url, jsonObject, type, new Response.Listener<HealthIsTransferListResponse>() {
            @Override
            public void onResponse(HealthIsTransferListResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // The listener treats "9000" as success. Any other code shows retMsg as a
                    // toast and leaves the current list unchanged.
                    if ("9000".equals(retCode)) {
                        if (response != null) {
                            // The returned data replaces the whole list, and the popup picks it up
                            // the next time it opens. If getData gives null, the popup code later
                            // substitutes an empty list.
                            mNameAndIdCardList = response.getData();
                        }
                    } else {
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
    //---历史查询接口 end---//

    //---清空历史查询接口 start---//

    /**
     * 清空历史请求
     */
    private void clearHistory() {
        // The clear request body is a newly built ClearNameIdCardHistoryRequest serialised with
        // Gson; no values are set on it here.
        Gson gson = new Gson();
        ClearNameIdCardHistoryRequest clearNameIdCardHistoryRequest = new ClearNameIdCardHistoryRequest();
        String request = gson.toJson(clearNameIdCardHistoryRequest);
        clearHistory("https://api.citycard.example/service/CitySecurityServlet", request);
        // The wait dialog stays up until the clear reply arrives, and the listener dismisses it
        // first.
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * 清空历史请求
     */
    private void clearHistory(String url, String jsonObject) {

        Type type = new TypeToken<HealthIsTransferListResponse>() {
        }.getType();
        CustomJsonRequest<HealthIsTransferListResponse> request = new CustomJsonRequest<>(Request.Method.POST,
                url, jsonObject, type, new Response.Listener<HealthIsTransferListResponse>() {
            @Override
            public void onResponse(HealthIsTransferListResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // The local list is emptied only after the server reports "9000", so a failed
                    // clear leaves the history in the popup. The popup holds this same list
                    // object, so clearing it in place shows up at the next open.
                    if ("9000".equals(retCode)) {
                        mNameAndIdCardList.clear();
                        showWindowToast2(getResources().getString(R.string.clear_success), R.drawable.ic_success);
                    } else {
                        // On failure, the server's message is shown as a toast and the list is
                        // kept.
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }
    //---清空历史查询接口 end---//
}
