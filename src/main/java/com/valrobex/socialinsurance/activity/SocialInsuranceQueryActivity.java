/*
 * Drives the social insurance query home screen. It opens on a loading panel, then either binds
 * the user's social insurance account or, when a bind id is already stored in UserSaveDataGlobal,
 * posts straight to the servlet for the personal insured info. A successful bind stores the
 * returned wcode as the bind id, and on first load it chains into the insured-info request while
 * the progress dialog stays open across both calls. The insured-info response fills mInsuredData
 * and mInsuredDataList, which showData and the insured-info tile read later. While no bind id is
 * stored, each menu tile except help center re-runs the bind instead of navigating.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.valrobex.socialinsurance.bean.InsuredData;
import com.valrobex.socialinsurance.bean.SocialInsuredData;
import com.valrobex.socialinsurance.request.PersonalInsuredRequest;
import com.valrobex.socialinsurance.request.SocialAccountBindRequest;
import com.valrobex.socialinsurance.response.Basicform;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.InsuredListDataResponse;
import com.valrobex.socialinsurance.response.PersonAndInsuredsResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 社保查询首页
 */
public class SocialInsuranceQueryActivity extends BaseActivity {
    /**
     * Bound once in init and written only by showData, from the coded fields of mInsuredData.
     */
    private TextView mTvName, mTvIdCard, mTvSex, mTvRetirementType, mTvMedicalPersonnelType, mTvAccountNature;
    /**
     * Three mutually exclusive panels: after every showData call exactly one of loading, data or
     * no-data is visible.
     */
    private LinearLayout mLlSocialInsuranceData, mLlLoadDefault, mLlNoData;

    /**
     * 社保基础信息
     */
    private SocialInsuredData mInsuredData;
    /**
     * 参保信息集合
     */
    private ArrayList<InsuredData> mInsuredDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up every view in it and showData
        // immediately dereferences the panels.
        setContentView(R.layout.activity_social_insurance_query);

        // init also starts the first network request, so the analytics event below is sent after
        // that request is queued.
        init();

        // 社保查询UV
        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_QUERY_UV);
    }

    /**
     * 初始化
     */
    private void init() {
        // The views are looked up before showData(true, false) runs, since showData reads the
        // three panels and would fail on unbound fields.
        setTitle(getString(R.string.social_insurance_query));
        mLlSocialInsuranceData = (LinearLayout) findViewById(R.id.ll_social_insurance_data);
        mLlLoadDefault = (LinearLayout) findViewById(R.id.ll_load_default);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvIdCard = (TextView) findViewById(R.id.tv_id_card);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvRetirementType = (TextView) findViewById(R.id.tv_retirement_type);
        mTvMedicalPersonnelType = (TextView) findViewById(R.id.tv_medical_personnel_type);
        mTvAccountNature = (TextView) findViewById(R.id.tv_account_nature);

        // Starts in the loading state; the response handlers and onErrorResponseSupplemental later
        // switch panels by calling showData(false, ...).
        showData(true, false);

        // The tiles pass their clicks to this activity's onClick, which dispatches on the view id.
        LinearLayout llInsuredInfo = (LinearLayout) findViewById(R.id.ll_insured_info);
        llInsuredInfo.setOnClickListener(this);
        LinearLayout llPaymentRecords = (LinearLayout) findViewById(R.id.ll_payment_records);
        llPaymentRecords.setOnClickListener(this);
        LinearLayout llHealthInsuranceQuery = (LinearLayout) findViewById(R.id.ll_health_insurance_query);
        llHealthInsuranceQuery.setOnClickListener(this);
        LinearLayout llHealthInsuranceTransfer = (LinearLayout) findViewById(R.id.ll_health_insurance_transfer);
        llHealthInsuranceTransfer.setOnClickListener(this);
        LinearLayout llPersonalRights = (LinearLayout) findViewById(R.id.ll_personal_rights);
        llPersonalRights.setOnClickListener(this);
        LinearLayout llHelpCenter = (LinearLayout) findViewById(R.id.ll_help_center);
        llHelpCenter.setOnClickListener(this);
        // A blank bind id means binding comes first, with true so that the insured info is fetched
        // right after a successful bind. Otherwise the insured info is requested directly with a
        // dialog shown.
        if (StringUtil.isBlank(UserSaveDataGlobal.getsSocialAccountBindId())) {
            // 社保账户关联请求
            socialAccountBindRequest(true);
        } else {
            // 直接调出市民个人参保信息
            personalInsuredInfoRequest(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示数据
     *
     * @param loadDefault true:显示正在加载，false:不显示正在加载
     * @param hasData     true:有数据，false:无数据
     */
    private void showData(boolean loadDefault, boolean hasData) {
        // loadDefault takes precedence: when it is true, hasData is ignored and only the loading
        // panel is visible.
        if (loadDefault) {
            mLlLoadDefault.setVisibility(View.VISIBLE);
            mLlSocialInsuranceData.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.GONE);
        } else {
            mLlLoadDefault.setVisibility(View.GONE);
            // hasData true requires mInsuredData to be non-null, because every getter below is
            // called on it; the caller passes null != mInsuredData for this reason.
            if (hasData) {
                mLlSocialInsuranceData.setVisibility(View.VISIBLE);
                mLlNoData.setVisibility(View.GONE);
                // Concatenating "" always yields a String; a null getter result becomes the text
                // "null" before it is masked.
                mTvName.setText(StringUtil.hiddenName(mInsuredData.getAac003() + ""));
                mTvIdCard.setText(StringUtil.hiddenIdCardNum(mInsuredData.getAac002() + ""));
                // Each coded field is mapped through a parallel pair of string arrays, a _code
                // array and a _msg array, by getMsgFromArray. A blank code clears the view so that
                // no earlier text remains.
                if (StringUtil.isNotBlank(mInsuredData.getAac004())) {
                    mTvSex.setText(StringUtil.getMsgFromArray(getResources().getStringArray(R.array.aac004_code),
                            getResources().getStringArray(R.array.aac004_msg), mInsuredData.getAac004()));
                } else {
                    mTvSex.setText("");
                }
                if (StringUtil.isNotBlank(mInsuredData.getAac084())) {
                    mTvRetirementType.setText(StringUtil.getMsgFromArray(getResources().getStringArray(R.array.aac084_code),
                            getResources().getStringArray(R.array.aac084_msg), mInsuredData.getAac084()));
                } else {
                    mTvRetirementType.setText("");
                }
                if (StringUtil.isNotBlank(mInsuredData.getAkc021())) {
                    mTvMedicalPersonnelType.setText(StringUtil.getMsgFromArray(getResources().getStringArray(R.array.akc021_code),
                            getResources().getStringArray(R.array.akc021_msg), mInsuredData.getAkc021()));
                } else {
                    mTvMedicalPersonnelType.setText("");
                }
                if (StringUtil.isNotBlank(mInsuredData.getAac009())) {
                    mTvAccountNature.setText(StringUtil.getMsgFromArray(getResources().getStringArray(R.array.aac009_code),
                            getResources().getStringArray(R.array.aac009_msg), mInsuredData.getAac009()));
                } else {
                    mTvAccountNature.setText("");
                }
            } else {
                // In the no-data case the text views are left untouched; they are hidden together
                // with the data panel.
                mLlSocialInsuranceData.setVisibility(View.GONE);
                mLlNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tile except help center checks the bind id first. While it is blank, the tile runs
        // the bind with false, which only stores the id and closes the dialog, so the user must
        // tap again to navigate.
        switch (v.getId()) {
            case R.id.ll_insured_info:
                // 参保信息
                if (StringUtil.isBlank(UserSaveDataGlobal.getsSocialAccountBindId())) {
                    // 社保账户关联请求
                    socialAccountBindRequest(false);
                } else {
                    // The insured list goes into a Bundle under "insuredData", and that Bundle
                    // goes under the extra "bundle". The list is still null if no insured-info
                    // response has arrived or its insureinfogrid was missing.
                    Intent intent = new Intent(SocialInsuranceQueryActivity.this, InsuredInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("insuredData", mInsuredDataList);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_payment_records:
                // 缴费记录
                if (StringUtil.isBlank(UserSaveDataGlobal.getsSocialAccountBindId())) {
                    // 社保账户关联请求
                    socialAccountBindRequest(false);
                } else {
                    toActivity(PaymentRecordsActivity.class);
                }
                break;
            case R.id.ll_health_insurance_query:
                // 医保查询
                if (StringUtil.isBlank(UserSaveDataGlobal.getsSocialAccountBindId())) {
                    // 社保账户关联请求
                    socialAccountBindRequest(false);
                } else {
                    toActivity(HealthInsuranceQueryActivity.class);
                }
                break;
            case R.id.ll_health_insurance_transfer:
                // 医保转移
                if (StringUtil.isBlank(UserSaveDataGlobal.getsSocialAccountBindId())) {
                    // 社保账户关联请求
                    socialAccountBindRequest(false);
                } else {
                    // The stored first-visit flag chooses between the sharing declaration screen
                    // and the sharing screen itself.
                    if (UserSaveDataGlobal.getFirstVisitHealth()) {
                        toActivity(HealthInsuranceSharingDeclarationActivity.class);
                    } else {
                        toActivity(HealthInsuranceSharingActivity.class);
                    }
                }
                break;
            case R.id.ll_personal_rights:
                // 本人权益
                if (StringUtil.isBlank(UserSaveDataGlobal.getsSocialAccountBindId())) {
                    // 社保账户关联请求
                    socialAccountBindRequest(false);
                } else {
                    toActivity(PersonalRightsActivity.class);
                }
                break;
            case R.id.ll_help_center:
                // 帮助中心
                Intent intentWeb = new Intent();
                intentWeb.setClass(this, WebviewActivity.class);
                intentWeb.putExtra("title", getString(R.string.help_center));
                intentWeb.putExtra("contents", "http://mobapp.example/upload/html/sbcx_bzzx/index.html");
                startActivity(intentWeb);
                break;
            default:
                break;
        }

    }

    @Override
    protected Activity getActivity() {
        // Returns this activity, which onCreate uses as the context for the analytics event.
        return SocialInsuranceQueryActivity.this;
    }

    /**
     * 直接调出市民个人参保信息
     */
    public void personalInsuredInfoRequest(boolean isShow) {
        // 功能代码
        String funCode = "1002";
        // 用户唯一标识
        String wcode = UserSaveDataGlobal.getsSocialAccountBindId();
        // 身份证号
        String idCard = UserSaveDataGlobal.getIdNo();

        // The request carries the function code, the stored bind id as wcode, and the stored id
        // number. It is passed on as a JSONObject, whose toString becomes the POST body.
        PersonalInsuredRequest request = new PersonalInsuredRequest(funCode, wcode, idCard);

        getPersonalInsuredInfo("https://mobapp.example/web_app/CitySecurityServlet", request);
        // isShow is false when this is chained from a successful bind, because that dialog is
        // still open; dismissProcessDialog in this request's listener closes it.
        if (isShow) {
            showProcessDialog(getString(R.string.wait));
        }
    }

    private void getPersonalInsuredInfo(String url, JSONObject jsonObject) {

        // The TypeToken captures the full nested generic type for CustomJsonRequest to parse. The
        // listener uses the raw SocialInsuredCommonResponse, so every getter below returns an
        // untyped value that must be cast.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<PersonAndInsuredsResponse<InsuredListDataResponse<List<InsuredData>>, SocialInsuredData>>, HeadDataResponse>>>() {
        }.getType();
        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<SocialInsuredCommonResponse>(Request.Method.POST, url, jsonObject.toString(), type,
                new Response.Listener<SocialInsuredCommonResponse>() {

                    @Override
                    public void onResponse(SocialInsuredCommonResponse response) {
                        // Dismissing the dialog first covers every branch that follows, including
                        // the null and failure cases.
                        dismissProcessDialog();
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                            showData(false, false);
                        } else {
                            if (null != response.getResponse()) {
                                CommonBodyResponse responseBody = (CommonBodyResponse) response.getResponse();
                                if (null != responseBody.getHead()) {
                                    HeadDataResponse head = (HeadDataResponse) responseBody.getHead();
                                    String retCode = head.getRc();
                                    String retMsg = head.getRm();
                                    // Only a retCode equal to "0" counts as success. Any other
                                    // code shows the no-data panel, and retMsg is shown as a toast
                                    // only when it is not blank.
                                    if ("0".equals(retCode)) {
                                        BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                        if (null != body && null != body.getResponsedata()) {
                                            PersonAndInsuredsResponse bodyData = (PersonAndInsuredsResponse) body.getResponsedata();
                                            mInsuredData = (SocialInsuredData) bodyData.getBaseinfoform();
                                            // The data panel depends only on baseinfoform. The
                                            // insured list is stored separately, so when
                                            // insureinfogrid is null, mInsuredDataList keeps
                                            // whatever value it had before.
                                            showData(false, null != mInsuredData);
                                            InsuredListDataResponse listDataResponse = (InsuredListDataResponse) bodyData.getInsureinfogrid();
                                            if (null != listDataResponse) {
                                                // Gson builds List fields as ArrayList by default,
                                                // and this cast relies on that.
                                                mInsuredDataList = (ArrayList<InsuredData>) listDataResponse.getRow();
                                            }
                                        } else {
                                            showData(false, false);
                                        }
                                    } else {
                                        showData(false, false);
                                        if (StringUtil.isNotBlank(retMsg)) {
                                            showToast(retMsg);
                                        }
                                    }
                                } else {
                                    showData(false, false);
                                }
                            } else {
                                showData(false, false);
                            }
                        }
                    }
                }, errorListener, mRequestTag);

        // The request is tagged with mRequestTag; failures go to errorListener instead of the
        // listener above.
        requestQueue.add(request);
    }

    /**
     * 社保账户关联请求
     */
    public void socialAccountBindRequest(final boolean needToGetPersonalInsuredInfo) {
        // Unlike the insured-info request, the body here is Gson's JSON of the user id, name,
        // mobile and id number read from UserSaveDataGlobal.
        Gson gson = new Gson();
        // 设置请求参数
        SocialAccountBindRequest socialAccountBindRequest = new SocialAccountBindRequest(UserSaveDataGlobal.getUserId(),
                UserSaveDataGlobal.getName(), UserSaveDataGlobal.getMobile(), UserSaveDataGlobal.getIdNo());

        String requestString = gson.toJson(socialAccountBindRequest);

        socialAccountBindRequest("https://mobapp.example/web_app/CitySecurityServlet", requestString, needToGetPersonalInsuredInfo);
        // The dialog is shown for every caller, because every branch of the bind response either
        // dismisses it or hands it on to the chained request.
        showProcessDialog(getString(R.string.wait));
    }

    private void socialAccountBindRequest(String url, String jsonObject, final boolean needToGetPersonalInsuredInfo) {

        // Here the TypeToken and the listener use the same fully typed generic, so the head and
        // body fields are reached without casts.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<Basicform>, HeadDataResponse>>>() {
        }.getType();
        CustomJsonRequest<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<Basicform>, HeadDataResponse>>> request = new CustomJsonRequest<>(
                Request.Method.POST, url, jsonObject, type, new Response.Listener<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<Basicform>, HeadDataResponse>>>() {

            @Override
            public void onResponse(SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<Basicform>, HeadDataResponse>> response) {
                // A null response only shows a toast; it does not call showData.
                if (null == response) {
                    dismissProcessDialog();
                    showToast(getString(R.string.system_data_error));
                } else if (null == response.getResponse() || null == response.getResponse().getHead()) {
                    dismissProcessDialog();
                    showData(false, false);
                } else {
                    // A missing response or head is handled above and reaches the "no data"
                    // state.
                    String retCode = response.getResponse().getHead().getRc();
                    String retMsg = response.getResponse().getHead().getRm();
                    if ("0".equals(retCode)) {
                        // Saving the returned wcode makes later blank checks pass, so tiles
                        // navigate and the next init fetches the insured info directly.
                        UserSaveDataGlobal.setSocialAccountBind(response.getResponse().getBody().getResponsedata().getBasicform().getWcode());
                        // true comes from init, and the chained request then owns the open dialog.
                        // false comes from a tile tap, which only needs the bind stored.
                        if (needToGetPersonalInsuredInfo) {
                            // 直接调出市民个人参保信息
                            personalInsuredInfoRequest(false);
                        } else {
                            dismissProcessDialog();
                        }
                    } else {
                        // On a failed bind, the no-data panel, the dialog dismissal and the
                        // server's message toast are applied in that order.
                        showData(false, false);
                        dismissProcessDialog();
                        showToast(retMsg);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        // Overrides the base activity's supplemental error hook to leave the loading state and
        // show the no-data panel.
        showData(false, false);
    }
}
