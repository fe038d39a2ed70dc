/*
 * Shows the user's medical insurance sharing details from one POST request and gates the transfer
 * button on that data. The details are a masked name and id number, the account amount and the
 * registered phone. onCreate binds the views with the button disabled, then initData reads the
 * intent extras and calls sharingInfoRequest. The response stores baseinfo in mSharingData, and
 * showData either fills the data panel or shows the error panel with the server message. Clicks
 * lead to the transfer screen carrying mSharingData, a help web page, or the transfer record
 * screen.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.socialinsurance.bean.HealthInsuredSharingData;
import com.valrobex.socialinsurance.request.HealthSharingRequest;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.HealthInsuredsSharingResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class HealthInsuranceSharingActivity extends BaseActivity {

    // 医保共济
    private HealthInsuredSharingData mSharingData;

    /**
     * After showData runs, exactly one of mLlHealthAccountData and mLlHealthAccountError is
     * visible.
     */
    private LinearLayout mLlHealthAccountData;
    private LinearLayout mLlHealthAccountError;
    private TextView mTvName;
    private TextView mTvIdCard;
    private TextView mTvHealthAccountAmount;
    private TextView mTvSocialInsurancePhone;
    private TextView mTvHealthAccountError;
    private Button mBtnSharingTransfer;

    // 传入的值
    private String mAmount;
    private String mZrxm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_insurance_sharing);

        // Views must be bound before initData, because the request's response calls showData.
        initView();

        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_HEALTH_INSURANCE_SHARING_UV);

        initData();
    }

    private void initView() {
        setTitle(getString(R.string.health_insurance_sharing));

        mLlHealthAccountData = (LinearLayout) findViewById(R.id.ll_health_account_data);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card);
        mTvHealthAccountAmount = (TextView) findViewById(R.id.tv_health_account_amount);
        mTvSocialInsurancePhone = (TextView) findViewById(R.id.tv_social_insurance_phone);

        mLlHealthAccountError = (LinearLayout) findViewById(R.id.ll_health_account_error);
        mTvHealthAccountError = (TextView) findViewById(R.id.tv_health_account_error);

        mBtnSharingTransfer = (Button) findViewById(R.id.btn_health_insurance_sharing_transfer);
        // The activity itself handles clicks for all three clickable views, and BaseActivity's
        // onClick runs first.
        mBtnSharingTransfer.setOnClickListener(this);
        // Starts unselected and disabled, so it can't be pressed before data arrives or after a
        // failed request.
        mBtnSharingTransfer.setSelected(false);
        mBtnSharingTransfer.setEnabled(false);

        TextView tvHelpCenter = (TextView) findViewById(R.id.tv_help_center);
        tvHelpCenter.setOnClickListener(this);

        TextView sharingRecord = (TextView) findViewById(R.id.health_insurance_sharing_record);
        sharingRecord.setOnClickListener(this);
    }

    private void initData() {
        // Defaults are empty strings; getStringExtra replaces them with null when an extra is
        // absent.
        mAmount = "";
        mZrxm = "";

        Intent intent = getIntent();
        if (intent != null) {
            mAmount = intent.getStringExtra("amount");
            mZrxm = intent.getStringExtra("zrxm");
            intent.getBooleanExtra("isSuccess", false);
        }

        sharingInfoRequest();
    }

    /**
     * With hasData true it reads mSharingData directly; its only true caller passes true just when
     * mSharingData is non-null.
     */
    private void showData(boolean hasData, String msg) {
        if (hasData) {
            mLlHealthAccountData.setVisibility(View.VISIBLE);
            mLlHealthAccountError.setVisibility(View.GONE);

            // Name and id number come from the stored session, masked by StringUtil, not from the
            // response.
            mTvName.setText(StringUtil.hiddenName(UserSaveDataGlobal.getName()));
            mTvIdCard.setText(StringUtil.hiddenIdCardNum(UserSaveDataGlobal.getIdNo()));

            // The amount is formatted to two decimals and parsed back, so the label shows a double
            // followed by the yuan sign.
            double amount = Double.parseDouble(StringUtil.sub2Decimal("" + mSharingData.getAmount()));
            mTvHealthAccountAmount.setText(amount + "元");

            // Transfer is enabled only with a non-blank amount above zero and a non-blank phone.
            // For example, an amount that parses to 0.0, or a blank siphone, keeps the button
            // disabled.
            if (StringUtil.isBlank(mSharingData.getAmount())
                    || (amount <= 0.0) || StringUtil.isBlank(mSharingData.getSiphone())) {
                mBtnSharingTransfer.setSelected(false);
                mBtnSharingTransfer.setEnabled(false);
            } else {
                mBtnSharingTransfer.setSelected(true);
                mBtnSharingTransfer.setEnabled(true);
            }

            // Without a phone the label reads the unregistered text in red, in line with the
            // disabled button.
            if (StringUtil.isNotBlank(mSharingData.getSiphone())) {
                mTvSocialInsurancePhone.setText(StringUtil.hiddenPhoneNum("" + mSharingData.getSiphone()));
                mTvSocialInsurancePhone.setTextColor(getResources().getColor(R.color.cTextHead));
            } else {
                mTvSocialInsurancePhone.setText("未登记");
                mTvSocialInsurancePhone.setTextColor(getResources().getColor(R.color.cRed3));
            }
        } else {
            mBtnSharingTransfer.setSelected(false);
            mBtnSharingTransfer.setEnabled(false);

            mLlHealthAccountData.setVisibility(View.GONE);
            mLlHealthAccountError.setVisibility(View.VISIBLE);
            // A blank msg leaves whatever error text the layout or an earlier call already set.
            if (!StringUtil.isBlank(msg)) {
                mTvHealthAccountError.setText(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_health_insurance_sharing_transfer:
                Intent intent = new Intent(HealthInsuranceSharingActivity.this, HealthInsuranceTransferActivity.class);
                // With no loaded data the transfer screen starts without the bundle extra. The
                // button is disabled in that state in any case.
                if (mSharingData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sharingData", mSharingData);
                    intent.putExtra("bundle", bundle);
                }
                startActivity(intent);
                break;
            case R.id.tv_help_center:
                Intent intentWeb = new Intent();
                intentWeb.setClass(HealthInsuranceSharingActivity.this, WebviewActivity.class);
                intentWeb.putExtra("title", getString(R.string.help_center));
                // The help page opens in WebviewActivity, with its title and address passed as
                // extras.
                intentWeb.putExtra("contents", "http://app.citycard.example/upload/html/ybgjhelpcenter/index.html");
                startActivity(intentWeb);
                break;
            case R.id.health_insurance_sharing_record:
                // The record screen opens only when a network is available; otherwise a toast says
                // the network is disconnected.
                if (NetworkCheck.isNetworkAvailable(getActivity())) {
                    toActivity(HealthInsuranceTransferRecordActivity.class);
                } else {
                    showToast(getString(R.string.network_has_disconnected));
                }
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 申请共济查询
     */
    public void sharingInfoRequest() {
        // This request sends only the funCode and the bind id, without the id number or a year.
        String funCode = "2001";
        String wcode = UserSaveDataGlobal.getsSocialAccountBindId();
        HealthSharingRequest request = new HealthSharingRequest(funCode, wcode);
        String url = "https://app.citycard.example/web_hzsmk/CitySecurityServlet";
        getSharingInfo(url, request);
        showProcessDialog(getString(R.string.wait));
    }

    private void getSharingInfo(String url, JSONObject jsonObject) {
        // Decodes down to the HealthInsuredSharingData object held in the baseinfo field.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<
                HealthInsuredsSharingResponse<HealthInsuredSharingData>>,
                HeadDataResponse>>>() {
        }.getType();

        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<SocialInsuredCommonResponse>(
                Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<SocialInsuredCommonResponse>() {
            @Override
            public void onResponse(SocialInsuredCommonResponse response) {
                // errorMsg stays null unless a head with rm arrived, so missing layers show the
                // error panel with its existing text.
                String errorMsg = null;
                dismissProcessDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    showData(false, errorMsg);
                } else {
                    if (response.getResponse() != null) {
                        CommonBodyResponse responseBody = (CommonBodyResponse) response.getResponse();
                        if (responseBody.getHead() != null) {
                            HeadDataResponse head = (HeadDataResponse) responseBody.getHead();

                            String retCode = head.getRc();
                            String retMsg = head.getRm();

                            if ("0".equals(retCode)) {
                                BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                if (body != null && body.getResponsedata() != null) {
                                    HealthInsuredsSharingResponse bodyData = (HealthInsuredsSharingResponse) body.getResponsedata();
                                    mSharingData = (HealthInsuredSharingData) bodyData.getBaseinfo();
                                    // A successful response without baseinfo also falls into the
                                    // error panel, with no message.
                                    showData(mSharingData != null, errorMsg);
                                } else {
                                    errorMsg = retMsg;
                                    showData(false, errorMsg);
                                }
                            } else {
                                errorMsg = retMsg;
                                showData(false, errorMsg);
                            }
                        } else {
                            showData(false, errorMsg);
                        }
                    } else {
                        showData(false, errorMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        showData(false, null);
    }
}
