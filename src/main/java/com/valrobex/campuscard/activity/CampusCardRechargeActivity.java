/*
 * Collects the school, cardholder name, card number and amount for a campus card recharge, checks
 * them with the server, and opens the order screen on success. An optional saved card record
 * passed in the launching Intent pre-fills the form and controls when the record link is shown.
 * One shared TextWatcher re-evaluates the whole form on every edit, and the school picker result
 * repeats that check because the school field has no watcher. The recharge button is enabled only
 * when all four fields are non-blank and the declaration box is ticked. Pressing it range-checks
 * the amount, then posts a verification request.
 */
package com.valrobex.campuscard.activity;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campuscard.bean.CampusCardRecord;
import com.valrobex.campuscard.bean.CampusCardSchool;
import com.valrobex.campuscard.request.CampusCardVerifyInfoRequest;
import com.valrobex.campuscard.request.CampusCardVerifyInfoResponse;
import com.valrobex.campuscard.response.SystimeResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;

/**
 * 校园一卡通充值
 */
public class CampusCardRechargeActivity extends BaseActivity {

    private LinearLayout mLlSchoolName;
    private LinearLayout mLlDeleteName;
    private EditText mEtName;
    private LinearLayout mLlDeleteCardNo;
    private EditText mEtCardNo;
    private LinearLayout mLlDeleteRechargeMoney;
    private EditText mEtRechargeMoney;
    private LinearLayout mLlCheckDeclare;
    private Button mBtnRecharge;
    private TextView mTvAction;
    /**
     * Card record from the launching Intent, or null when none was passed; later edits are
     * compared against its getName5, getName2 and getName3 values.
     */
    private CampusCardRecord mCampusCardRecord;
    private ImageView mIvCheckDeclare;
    private TextView mTvSchoolName;
    private TextView mTvCity;
    /**
     * School whose id is sent for verification and passed to the order screen; set from the saved
     * record or from the school picker result.
     */
    private CampusCardSchool mCardSchool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_card_recharge);
        // 获取最近使用一卡通信息
        Intent intent = getIntent();
        if (intent != null) {
            // The record is read from a nested Bundle under "bundle", not from a top-level extra,
            // so the caller must wrap it that way or the form starts empty.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (null != bundle) {
                mCampusCardRecord = (CampusCardRecord) bundle.getSerializable("cardRecord");
            }
        }
        initView();
    }


    private void initView() {
        setTitle(getString(R.string.campus_one_card_recharge));
        mTvAction = (TextView) findViewById(R.id.tv_action);

        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvCity.setText("杭州");

        // 学校
        mLlSchoolName = (LinearLayout) findViewById(R.id.ll_school_name);
        // Each clickable view registers this activity as its listener, so all clicks are routed
        // through onClick below.
        mLlSchoolName.setOnClickListener(this);
        mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        // 姓名
        mEtName = (EditText) findViewById(R.id.et_name);
        // Watchers are attached before any setText call below, so the pre-fill and the default
        // amount run afterTextChanged and update delete icons and button state.
        mEtName.addTextChangedListener(new TextChange());
        mLlDeleteName = (LinearLayout) findViewById(R.id.ll_delete_name);
        mLlDeleteName.setOnClickListener(this);
        // 卡号
        mEtCardNo = (EditText) findViewById(R.id.et_card_no);
        mEtCardNo.addTextChangedListener(new TextChange());
        mLlDeleteCardNo = (LinearLayout) findViewById(R.id.ll_delete_card_no);
        mLlDeleteCardNo.setOnClickListener(this);

        // 充值金额
        mEtRechargeMoney = (EditText) findViewById(R.id.et_recharge_money);
        mEtRechargeMoney.addTextChangedListener(new TextChange());

        mLlDeleteRechargeMoney = (LinearLayout) findViewById(R.id.ll_delete_recharge_money);
        mLlDeleteRechargeMoney.setOnClickListener(this);

        // 我已知晓并同意
        mLlCheckDeclare = (LinearLayout) findViewById(R.id.ll_check_declare);
        mLlCheckDeclare.setOnClickListener(this);
        mIvCheckDeclare = (ImageView) findViewById(R.id.iv_check_declare);
        // The declaration starts ticked, so a fully pre-filled form can enable the button without
        // any user action.
        mIvCheckDeclare.setSelected(true);

        TextView tvCampusCardClaim = (TextView) findViewById(R.id.tv_campus_card_claim);
        tvCampusCardClaim.setOnClickListener(this);

        // 确定
        mBtnRecharge = (Button) findViewById(R.id.btn_recharge);
        // Starts disabled; only the watcher, the declaration toggle or a picked school can enable
        // it.
        mBtnRecharge.setEnabled(false);
        mBtnRecharge.setSelected(false);
        mBtnRecharge.setOnClickListener(this);

        // The record link starts visible here; the watcher runs on the pre-fill and keeps it
        // visible only while the fields match the record.
        if (null != mCampusCardRecord) {// 有最近使用一卡通信息
            mTvAction.setText(getString(R.string.pay_record));
            mTvAction.setOnClickListener(this);
            mTvAction.setVisibility(View.VISIBLE);

            mCardSchool = new CampusCardSchool(mCampusCardRecord.getName4(),
                    mCampusCardRecord.getName5(),mCampusCardRecord.getName1());
            // 学校
            mTvSchoolName.setText(""+mCampusCardRecord.getName5());
            // 姓名
            mEtName.setText(""+mCampusCardRecord.getName2());
            // 卡号
            mEtCardNo.setText(""+mCampusCardRecord.getName3());
        } else {
            mTvAction.setVisibility(View.GONE);
        }

        // Runs after any pre-fill, so an amount field left blank gets a default of 100, which also
        // runs the watcher once more.
        String money = mEtRechargeMoney.getText().toString().trim();
        if (StringUtil.isBlank(money)) {
            mEtRechargeMoney.setText("100");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 学校
        String school = mTvSchoolName.getText().toString().trim();
        // 姓名
        String name = mEtName.getText().toString().trim();
        // 卡号
        String cardNo = mEtCardNo.getText().toString().trim();
        // 充值金额
        String money = mEtRechargeMoney.getText().toString().trim();

        switch (v.getId()) {
            // 确定
            case R.id.btn_recharge:

                // The button is only enabled with a non-blank amount, so this parses the trimmed
                // text. For example, 0 shows a toast and clears the field, 1001 shows the limit
                // dialog, and 1000 proceeds to verification.
                int moneyInt = Integer.parseInt(money);
                if(moneyInt == 0){
                    showToast(getString(R.string.error_amount_zero));
                    // Clearing the amount makes the watcher disable the button again until a new
                    // amount is entered.
                    mEtRechargeMoney.setText("");
                }else if (moneyInt > 1000){
                    showDlgObj.showAlertConfirmWithOneButton(getString(R.string.recharge_max_limit),
                            getString(R.string.ok));
                }
                else {
                    verifyInfo();
                }

                break;

            // 学校
            case R.id.ll_school_name:
                Intent intentSchool = new Intent(this, CampusCardChooseSchoolActivity.class);
                // Request code 130 must match the case handled in onActivityResult.
                startActivityForResult(intentSchool, 130);
                break;
            // 姓名
            case R.id.ll_delete_name:
                mEtName.setText("");
                break;

            // 卡号
            case R.id.ll_delete_card_no:
                mEtCardNo.setText("");
                break;

            // 充值金额
            case R.id.ll_delete_recharge_money:
                mEtRechargeMoney.setText("");
                break;

            // 我已阅读并同意
            case R.id.ll_check_declare:
                // Unticking always disables the button. Ticking enables it only if all four fields
                // are non-blank, using the values read above.
                if (mIvCheckDeclare.isSelected()) {
                    mIvCheckDeclare.setSelected(false);
                    mBtnRecharge.setEnabled(false);
                    mBtnRecharge.setSelected(false);

                } else {
                    mIvCheckDeclare.setSelected(true);
                    if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(cardNo)
                            && StringUtil.isNotBlank(school) && StringUtil.isNotBlank(money)) {
                        mBtnRecharge.setEnabled(true);
                        mBtnRecharge.setSelected(true);
                    }
                }
                break;
            // 缴费记录
            case R.id.tv_action:
                Intent intentRecord = new Intent(this, CampusCardRechargeRecordActivity.class);
                // Passes the card number currently in the field, which the watcher only allows to
                // be clicked while it matches the record.
                intentRecord.putExtra("cardNo", cardNo);
                startActivity(intentRecord);
                break;
        }
    }

    /**
     * Builds the verification JSON from the trimmed card number and name plus a school id, then
     * sends it and shows a waiting dialog that the response listener dismisses.
     */
    private void verifyInfo() {
        String cardNo = mEtCardNo.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        Gson gson = new Gson();
        // Fixed fallback id used only when mCardSchool is null.
        String schoolId = "100001";
        if (mCardSchool != null) {
            schoolId = mCardSchool.getSchoolId();
        }
        CampusCardVerifyInfoRequest verifyInfoRequest =
                new CampusCardVerifyInfoRequest(schoolId, cardNo, name);
        String requestString = gson.toJson(verifyInfoRequest);
        verifyInfo("https://mobile.example/service/SchoolCardServlet", requestString);
        showProcessDialog(getString(R.string.wait));
    }

    /**
     * Posts the JSON body and parses the reply as SystimeResponse<CampusCardVerifyInfoResponse>.
     * The anonymous TypeToken subclass keeps the nested generic type, which a plain class literal
     * would lose.
     */
    private void verifyInfo(String url, String jsonObject) {
        Type type = new TypeToken<SystimeResponse<CampusCardVerifyInfoResponse>>() {
        }.getType();
        CustomJsonRequest<SystimeResponse<CampusCardVerifyInfoResponse>> request = new CustomJsonRequest<>(
                Request.Method.POST, url, jsonObject, type,
                new Response.Listener<SystimeResponse<CampusCardVerifyInfoResponse>>() {
                    @Override
                    public void onResponse(SystimeResponse<CampusCardVerifyInfoResponse> response) {
                        // Dismissed first, so the dialog closes on every outcome handled here,
                        // including a null response.
                        dismissProcessDialog();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        }
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();
                        // Proceeds only when retCode is "9000" and the inner allowed flag is "1".
                        // Any other code or flag shows the server's retMsg instead.
                        if ("9000".equals(retCode)) {
                            if (response.getResponse().getAllowed().equals("1")) {
                                // getActivity() supplies the context because "this" here is the
                                // listener, not the activity.
                                Intent intent = new Intent(getActivity(), CampusCardOrderActivity.class);
                                intent.putExtra("extra_school", mCardSchool);
                                // Values are re-read from the fields at response time, so edits
                                // made while the request was pending are what the order screen
                                // receives.
                                intent.putExtra("cardNo", mEtCardNo.getText().toString().trim());
                                intent.putExtra("money", ""+mEtRechargeMoney.getText().toString().trim());
                                intent.putExtra("name", ""+mEtName.getText().toString().trim());
                                startActivity(intent);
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

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * A single class serves the name, card number and amount fields. It ignores which field
     * changed and recomputes all derived UI from the current values.
     */
    private class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // 学校
            String school = mTvSchoolName.getText().toString().trim();
            // 姓名
            String name = mEtName.getText().toString().trim();
            // 卡号
            String cardNo = mEtCardNo.getText().toString().trim();
            // 充值金额
            String money = mEtRechargeMoney.getText().toString().trim();

            // Each delete icon is shown only while its own field has non-blank text.
            mLlDeleteName.setVisibility(StringUtil.isNotBlank(name) ? View.VISIBLE : View.GONE);
            mLlDeleteCardNo.setVisibility(StringUtil.isNotBlank(cardNo) ? View.VISIBLE : View.GONE);
            mLlDeleteRechargeMoney.setVisibility(StringUtil.isNotBlank(money) ? View.VISIBLE : View.GONE);

            // Same enabling rule as the declaration toggle and the picker result: all four fields
            // non-blank and the box ticked.
            if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(cardNo)
                    && StringUtil.isNotBlank(school) && StringUtil.isNotBlank(money)
                    && mIvCheckDeclare.isSelected()) {
                mBtnRecharge.setEnabled(true);
                mBtnRecharge.setSelected(true);
            } else {
                mBtnRecharge.setEnabled(false);
                mBtnRecharge.setSelected(false);
            }

            // Example: if the record's card number is 123, typing 1234 hides the link and deleting
            // back to 123 shows it again.
            if (mCampusCardRecord != null) {
                // 和最近使用一卡通信息相同，显示“缴费记录”
                if (school.equals(mCampusCardRecord.getName5()) && name.equals(mCampusCardRecord.getName2())
                        && cardNo.equals(mCampusCardRecord.getName3())) {
                    mTvAction.setVisibility(View.VISIBLE);
                } else {
                    mTvAction.setVisibility(View.GONE);
                }
            } else {
                mTvAction.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a different result code and leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择学校
                case 130:
                    if (null == data) {
                        return;
                    }
                    // Replaces mCardSchool even when it was built from the saved record, so later
                    // verification uses the picked school's id.
                    mCardSchool = (CampusCardSchool) data
                            .getSerializableExtra("extra_school");
                    if (mCardSchool != null) {
                        String newSchool = mCardSchool.getSchoolName() + "";
                        String name = mEtName.getText().toString().trim();
                        String cardNo = mEtCardNo.getText().toString().trim();
                        String money = mEtRechargeMoney.getText().toString().trim();
                        if (mCampusCardRecord != null) {
                            // 和最近使用一卡通信息相同，显示“缴费记录”
                            if (newSchool.equals(mCampusCardRecord.getName5())
                                    && name.equals(mCampusCardRecord.getName2())
                                    && cardNo.equals(mCampusCardRecord.getName3())) {
                                mTvAction.setVisibility(View.VISIBLE);
                            } else {
                                mTvAction.setVisibility(View.GONE);
                            }
                        } else {
                            mTvAction.setVisibility(View.GONE);
                        }

                        mTvSchoolName.setText(newSchool);

                        // 学校
                        String school = mTvSchoolName.getText().toString().trim();
                        // Repeats the watcher's rule, since picking a school alone can complete
                        // the form.
                        if (StringUtil.isNotBlank(name)
                                && StringUtil.isNotBlank(cardNo)
                                && StringUtil.isNotBlank(school) &&
                                StringUtil.isNotBlank(money)
                                && mIvCheckDeclare.isSelected()) {
                            mBtnRecharge.setEnabled(true);
                            mBtnRecharge.setSelected(true);
                        } else {
                            mBtnRecharge.setEnabled(false);
                            mBtnRecharge.setSelected(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
