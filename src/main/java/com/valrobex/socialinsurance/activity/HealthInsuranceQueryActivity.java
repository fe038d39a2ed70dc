/*
 * Shows the signed-in user's medical insurance account for the current year and its settlement
 * records by chaining two POST requests to the same servlet. personalHealthInfoRequest runs first
 * from init. Only when its response carries at least one account row does it store the first row
 * in mPersonalHeathInfo and call healthSettleInfoRequest. The settlement response refills
 * mInsuredInfo, the list the adapter was built on, and showData then decides which panels are
 * visible. The progress dialog opened by the first request stays up across the chain and is
 * dismissed by whichever response ends it.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.socialinsurance.adapter.HealthInsuranceInfoAdapter;
import com.valrobex.socialinsurance.bean.PersonalHealthInsuredInfo;
import com.valrobex.socialinsurance.bean.PersonalHealthSettleInfo;
import com.valrobex.socialinsurance.request.HealthSettleRequest;
import com.valrobex.socialinsurance.request.PersonalHealthRequest;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.InsuredListDataResponse;
import com.valrobex.socialinsurance.response.PersonalHeathDataResponse;
import com.valrobex.socialinsurance.response.PersonalHeathSettleDataResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 医保个人基本账户信息查询
 */

public class HealthInsuranceQueryActivity extends BaseActivity {

    // 当前年度
    private int mCurYear;

    /**
     * mLlNoData replaces the whole scroll view when no account row was received; mLlHealthNoData
     * only replaces the settlement list inside that scroll view.
     */
    private LinearLayout mLlNoData;
    private LinearLayout mLlHealthNoData;
    private ScrollView mSlHealthInsuranceData;
    private TextView mTvQueryYear;
    private TextView mTvAccountType;
    private TextView mTvCurAccountTotal;
    private TextView mTvCurAccountAddUp;
    private TextView mTvAccountTotal;
    private TextView mTvAccountAddUp;
    private RefreshListView mLvHealthInsuranceInfo;

    /**
     * Built on mInsuredInfo, so that list is the one the settlement response must refill for new
     * rows to appear.
     */
    private HealthInsuranceInfoAdapter mHealthAdapter;
    /**
     * Holds the first account row of the latest account response; showData treats null here as
     * nothing to show at all.
     */
    private PersonalHealthInsuredInfo mPersonalHeathInfo;

    // 医保结算明细
    private ArrayList<PersonalHealthSettleInfo> mInsuredInfo = new ArrayList<PersonalHealthSettleInfo>();
    // 分页请求信息
    private int mPageSize = 100;
    /**
     * mPageIndex stays 1 in this code, so only the first page of up to mPageSize (100) settlement
     * records is ever requested.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_insurance_query);

        // mCurYear is read before init because init writes it into the year label and both
        // requests send it as the query year.
        mCurYear = StringUtil.getCurYear();

        init();

        // The page-view event is sent after init has already queued the first request.
        MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_HEALTH_INSURANCE_QUERY_UV);
    }

    private void init() {
        setTitle(getString(R.string.health_insurance_query));

        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlHealthNoData = (LinearLayout) findViewById(R.id.ll_health_no_data);
        mSlHealthInsuranceData = (ScrollView) findViewById(R.id.sl_health_insurance_data);

        mTvQueryYear = (TextView) findViewById(R.id.tv_query_year);
        // Placeholder label only; showData overwrites it with the year returned by the server in
        // aae001.
        mTvQueryYear.setText(mCurYear + "年度");

        mTvAccountType = (TextView) findViewById(R.id.tv_health_insurance_account_type);
        mTvCurAccountTotal = (TextView) findViewById(R.id.tv_health_insurance_cur_account_total);
        mTvCurAccountAddUp = (TextView) findViewById(R.id.tv_health_insurance_cur_account_add_up);
        mTvAccountTotal = (TextView) findViewById(R.id.tv_health_insurance_account_total);
        mTvAccountAddUp = (TextView) findViewById(R.id.tv_health_insurance_account_add_up);

        mLvHealthInsuranceInfo = (RefreshListView) findViewById(R.id.lv_health_insurance_info);

        mHealthAdapter = new HealthInsuranceInfoAdapter(
                getActivity(), mInsuredInfo);
        mLvHealthInsuranceInfo.setAdapter(mHealthAdapter);

        // Starts the request chain, so every view must already be bound because the responses call
        // showData.
        personalHealthInfoRequest();
    }

    /**
     * Chooses panels from two inputs: whether an account row exists and whether settlement rows
     * arrived. For example, an account found with an empty settlement list shows the account
     * block, shows mLlHealthNoData and hides the list. No account shows only mLlNoData, whatever
     * hasData is.
     */
    private void showData(boolean hasData) {
        if (mPersonalHeathInfo != null) {
            mSlHealthInsuranceData.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);

            mTvQueryYear.setText(mPersonalHeathInfo.getAae001() + "年度");

            // Maps the aaa119 code to display text by looking it up in the parallel code and
            // message string arrays.
            mTvAccountType.setText(StringUtil.getMsgFromArray(
                    getResources().getStringArray(R.array.aaa119_code),
                    getResources().getStringArray(R.array.aaa119_msg), mPersonalHeathInfo.getAaa119()));

            // Each amount goes through StringUtil.sub2Decimal for two-decimal display.
            mTvCurAccountTotal.setText(StringUtil.sub2Decimal(mPersonalHeathInfo.getBkc115()));
            mTvCurAccountAddUp.setText(StringUtil.sub2Decimal(mPersonalHeathInfo.getBkc101()));
            mTvAccountTotal.setText(StringUtil.sub2Decimal(mPersonalHeathInfo.getLnzhze()));
            mTvAccountAddUp.setText(StringUtil.sub2Decimal(mPersonalHeathInfo.getBkc321()));

            if (hasData) {
                mLlHealthNoData.setVisibility(View.GONE);
                mLvHealthInsuranceInfo.setVisibility(View.VISIBLE);

                mHealthAdapter.addItem(mInsuredInfo);
                // The list sits inside a ScrollView, so its height is set from its children to
                // show every row instead of scrolling on its own.
                setListViewHeightBasedOnChildren(mLvHealthInsuranceInfo);
            } else {
                mLlHealthNoData.setVisibility(View.VISIBLE);
                mLvHealthInsuranceInfo.setVisibility(View.GONE);
            }
        } else {
            mSlHealthInsuranceData.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 个人医保账户信息查询
     */
    public void personalHealthInfoRequest() {
        // The funCode selects the servlet operation; the bind id and id number come from the
        // stored user session, and the year is sent as text.
        String funCode = "1005";
        String wcode = UserSaveDataGlobal.getsSocialAccountBindId();
        String idCard = UserSaveDataGlobal.getIdNo();
        PersonalHealthRequest request = new PersonalHealthRequest(funCode, wcode, idCard, "" + mCurYear);
        String url = "https://app.citycard.example/web_hzsmk/CitySecurityServlet";
        getPersonalHealthInfo(url, request);
        // The dialog is shown after queueing. It is dismissed by the account response when the
        // chain stops there, or by the settlement response otherwise.
        showProcessDialog(getString(R.string.wait));
    }

    private void getPersonalHealthInfo(String url, JSONObject jsonObject) {
        // Builds the full nested generic type for CustomJsonRequest to decode into, down to a list
        // of PersonalHealthInsuredInfo rows. The listener unwraps the same layers with casts in
        // the same order.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<
                PersonalHeathDataResponse<InsuredListDataResponse<List<PersonalHealthInsuredInfo>>>>,
                HeadDataResponse>>>() {
        }.getType();

        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<SocialInsuredCommonResponse>(
                Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<SocialInsuredCommonResponse>() {
            @Override
            public void onResponse(SocialInsuredCommonResponse response) {
                // A null parsed response ends the chain here, with the dialog dismissed and the
                // no-data state shown.
                if (response == null) {
                    dismissProcessDialog();

                    showToast(getString(R.string.system_data_error));
                    showData(false);
                } else {
                    // isDismiss stays true on every path except a non-empty account list. A
                    // missing layer, a non-zero rc or an empty row list therefore dismisses the
                    // dialog and calls showData(false).
                    boolean isDismiss = true;
                    if (response.getResponse() != null) {
                        CommonBodyResponse responseBody = (CommonBodyResponse) response.getResponse();
                        if (responseBody.getHead() != null) {
                            HeadDataResponse head = (HeadDataResponse) responseBody.getHead();

                            String retCode = head.getRc();
                            String retMsg = head.getRm();

                            // Only an rc of "0" counts as success. Any other code shows rm as a
                            // toast when it is not blank.
                            if ("0".equals(retCode)) {
                                BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                if (body != null && body.getResponsedata() != null) {
                                    PersonalHeathDataResponse bodyData = (PersonalHeathDataResponse) body.getResponsedata();
                                    InsuredListDataResponse listDataResponse = (InsuredListDataResponse) bodyData.getAccountrows();
                                    if (listDataResponse != null) {
                                        List<PersonalHealthInsuredInfo> personalHeathInfos = (List<PersonalHealthInsuredInfo>) listDataResponse.getRow();
                                        if (personalHeathInfos != null && personalHeathInfos.size() > 0) {
                                            // Only the first row is kept; any further rows are
                                            // ignored.
                                            mPersonalHeathInfo = personalHeathInfos.get(0);
                                            isDismiss = false;

                                            // Chained here rather than from init, so settlement
                                            // records are fetched only for a found account, and
                                            // the dialog stays open meanwhile.
                                            healthSettleInfoRequest();
                                        }
                                    }
                                }
                            } else {
                                if (StringUtil.isNotBlank(retMsg)) {
                                    showToast(retMsg);
                                }
                            }
                        }
                    }

                    if (isDismiss) {
                        dismissProcessDialog();
                        showData(false);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * 医保结算记录
     */
    public void healthSettleInfoRequest() {
        // Sends the same session fields as the account request, plus the paging values, all as
        // strings.
        String funCode = "1006";
        String wcode = UserSaveDataGlobal.getsSocialAccountBindId();
        String idCard = UserSaveDataGlobal.getIdNo();
        HealthSettleRequest request = new HealthSettleRequest(funCode, wcode, idCard,
                "" + mCurYear, "" + mPageSize, "" + mPageIndex);
        String url = "https://app.citycard.example/web_hzsmk/CitySecurityServlet";
        getHealthSettleInfo(url, request);
    }

    private void getHealthSettleInfo(String url, JSONObject jsonObject) {
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<
                PersonalHeathSettleDataResponse<InsuredListDataResponse<List<PersonalHealthSettleInfo>>>>,
                HeadDataResponse>>>() {
        }.getType();

        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<SocialInsuredCommonResponse>(
                Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<SocialInsuredCommonResponse>() {
            @Override
            public void onResponse(SocialInsuredCommonResponse response) {
                // Dismissed first on every outcome, since this response always ends the chain.
                dismissProcessDialog();

                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    showData(false);
                } else {
                    // Here isDismiss false means settlement rows arrived. The flag only picks
                    // showData(true) or showData(false), and the account block from the first
                    // response is shown either way.
                    boolean isDismiss = true;
                    if (response.getResponse() != null) {
                        CommonBodyResponse responseBody = (CommonBodyResponse) response.getResponse();
                        if (responseBody.getHead() != null) {
                            HeadDataResponse head = (HeadDataResponse) responseBody.getHead();

                            String retCode = head.getRc();
                            String retMsg = head.getRm();

                            if ("0".equals(retCode)) {
                                BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                if (body != null && body.getResponsedata() != null) {
                                    PersonalHeathSettleDataResponse bodyData = (PersonalHeathSettleDataResponse) body.getResponsedata();
                                    InsuredListDataResponse listDataResponse = (InsuredListDataResponse) bodyData.getKc24rows();
                                    if (listDataResponse != null) {
                                        List<PersonalHealthSettleInfo> heathSettleInfos = (List<PersonalHealthSettleInfo>) listDataResponse.getRow();
                                        if (heathSettleInfos != null && heathSettleInfos.size() > 0) {
                                            isDismiss = false;
                                            // Cleared before adding, so a repeated response
                                            // replaces the rows rather than appending them.
                                            mInsuredInfo.clear();
                                            mInsuredInfo.addAll(heathSettleInfos);
                                        }
                                    }
                                }
                            } else {
                                if (StringUtil.isNotBlank(retMsg)) {
                                    showToast(retMsg);
                                }
                            }
                        }
                    }

                    if (isDismiss) {
                        showData(false);
                    } else {
                        showData(true);
                    }
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        showData(false);
    }
}
