/*
 * Shows one insurance type's payment records for a chosen year, fetched from a remote service.
 * onCreate reads the type code from the intent, sets the title and analytics event by that code,
 * starts at the current year and sends the first query. The previous/next buttons and a year
 * picker move mCurYear within 1970 and the current year, and each move queries again. Each
 * response clears and refills mInsuredPaymentDatas, which the adapter shares, in reversed server
 * order. showData then shows either the list or a per-type empty view, and a failed request also
 * ends in the empty view.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.constant.UmengEventId;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.socialinsurance.adapter.InsuredPaymentAdapter;
import com.valrobex.socialinsurance.bean.InsuredPaymentData;
import com.valrobex.socialinsurance.request.InsuredPaymentRequest;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.InsuredListDataResponse;
import com.valrobex.socialinsurance.response.InsuredPaymentResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.view.pickerview.TimePickerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 社保缴费记录界面-根据险种类型展示不同的缴费记录
 */

public class PaymentRecordsResultActivity extends BaseActivity {

    //查询年份
    private int mCurYear;

    /**
     * Lower bound for the previous-year button and the picker; the upper bound is always the
     * current year from StringUtil.
     */
    private final int mStartYear = 1970;//起始年份

    private FrameLayout mFlTitle;
    //社保信息滑动视图
    private ScrollView mSlInsurancePaymentData;
    //没有数据
    private LinearLayout mLlNoData;
    private ImageView mIvNoData;
    private TextView mTvNoData;

    //社保缴费记录（老年、失业、医疗、工伤、生育）
    private TextView mTvYear;
    private ImageView mIvYearDownUp;
    //缴费信息列表
    private RefreshListView mLvInsuredInfo;

    //选择年份控件
    private TimePickerView mTimePickerView;

    /**
     * Replaced by the intent extra whenever an intent is present.
     */
    private String mInsuranceType = "11";

    /**
     * Sent as strings with every query; this class never changes them, so each query asks for page
     * 1 with 20 rows.
     */
    private int mPagesize = 20;
    private int mCurrentPage = 1;

    private boolean mIsRefresh;
    private boolean mIsRequest;
    private boolean mIsUp;
    private boolean mIsRefreshDown = false;

    /**
     * Backing list shared with mPaymentAdapter; responses clear and refill it in place instead of
     * replacing the reference.
     */
    private ArrayList<InsuredPaymentData> mInsuredPaymentDatas = new ArrayList<>();
    private InsuredPaymentAdapter mPaymentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_records_result);

        Intent intent = getIntent();
        if (intent != null) {
            mInsuranceType = intent.getStringExtra("insuranceType");
        }

        // init must run before the request because it sets mCurYear, and initList must run before
        // showData(true), which uses the adapter.
        init();
        initList();

        // Shows the list area before any response; the response later switches to the empty view
        // if no rows come back.
        showData(true);
        insuredPaymentInfoRequest(mIsUp);
    }

    private void init() {
        String[] insuranceTypes = getResources().getStringArray(R.array.aae140_code);
        // The title is the message at the same array position as mInsuranceType's code, looked up
        // through StringUtil.
        setTitle(StringUtil.getMsgFromArray(insuranceTypes, getResources().getStringArray(R.array.aae140_msg), mInsuranceType));

        //根据不同险种进行埋点
        if (insuranceTypes[0].equals(mInsuranceType)) {
            MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PAYMENT_OLD_RECORDS_UV);
        } else if (insuranceTypes[1].equals(mInsuranceType)) {
            MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PAYMENT_UNEMPLOYMENT_RECORDS_UV);
        } else if (insuranceTypes[2].equals(mInsuranceType)) {
            MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PAYMENT_HEALTH_RECORDS_UV);
        } else if (insuranceTypes[3].equals(mInsuranceType)) {
            MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PAYMENT_INJURY_RECORDS_UV);
        } else if (insuranceTypes[4].equals(mInsuranceType)) {
            MobclickAgent.onEvent(getActivity(), UmengEventId.SOCIAL_INSURANCE_PAYMENT_MATERNITY_RECORDS_UV);
        }

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        LinearLayout llYearLast = (LinearLayout) findViewById(R.id.ll_year_last);
        llYearLast.setOnClickListener(this);
        LinearLayout llYearNext = (LinearLayout) findViewById(R.id.ll_year_next);
        llYearNext.setOnClickListener(this);
        LinearLayout llYearList = (LinearLayout) findViewById(R.id.ll_year_list);
        llYearList.setOnClickListener(this);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mIvYearDownUp = (ImageView) findViewById(R.id.iv_year_down_up);
        // Starts at the current year, which is also the cap for the next-year button.
        mCurYear = StringUtil.getCurYear();
        mTvYear.setText(mCurYear + "年");

        mSlInsurancePaymentData = (ScrollView) findViewById(R.id.sl_insurance_payment_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mIvNoData = (ImageView) findViewById(R.id.iv_no_data);
        mTvNoData = (TextView) findViewById(R.id.tv_no_data);
    }

    private void initList() {
        mLvInsuredInfo = (RefreshListView) findViewById(R.id.lv_insured_payment_info);
        //初始化缴费信息
        mPaymentAdapter = new InsuredPaymentAdapter(getActivity(), mInsuredPaymentDatas);
        mLvInsuredInfo.setAdapter(mPaymentAdapter);
    }

    private void showData(boolean hasData) {
        if (!hasData) {
            mSlInsurancePaymentData.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
            String[] codes = getResources().getStringArray(R.array.aae140_code);
            String[] msgs = getResources().getStringArray(R.array.aae140_msg);
            // Drawables are ordered like the code array, so ids[i] is the empty-state image for
            // codes[i].
            int ids[] = {R.drawable.ic_social_jfjl_old_no, R.drawable.ic_social_jfjl_syx_no, R.drawable.ic_social_jfjl_yb_no, R.drawable.ic_social_jfjl_gsx_no, R.drawable.ic_social_jfjl_born_no};
            // Only the first matching code sets image and text; if none matches, both keep what
            // the layout or an earlier call set.
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].equals(mInsuranceType)) {
                    mIvNoData.setImageResource(ids[i]);
                    // The template is filled with the type's name, e.g. msgs[2] when
                    // mInsuranceType equals codes[2].
                    mTvNoData.setText(String.format(getString(R.string.no_insurance_data), msgs[i]));
                    break;
                }
            }
            return;
        }

        mSlInsurancePaymentData.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
        // Hands the shared list to the adapter, then sizes the list view from its rows through the
        // base helper.
        mPaymentAdapter.addItem(mInsuredPaymentDatas);
        setListViewHeightBasedOnChildren(mLvInsuredInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_year_last:
                // Example: at 1970 this does nothing; at 1971 it moves to 1970 and queries again.
                if (mCurYear > mStartYear) {
                    mCurYear--;
                    mTvYear.setText(mCurYear + "年");
                    insuredPaymentInfoRequest(mIsUp);
                }
                break;

            case R.id.ll_year_list:
                showYears();
                break;

            case R.id.ll_year_next:
                // Compared with the live current year, so next stops at this year.
                if (mCurYear < StringUtil.getCurYear()) {
                    mCurYear++;
                    mTvYear.setText(mCurYear + "年");
                    insuredPaymentInfoRequest(mIsUp);
                }
                break;
        }
    }

    private void showYears() {
        // The arrow points up while the picker is open and is reset in onDismiss.
        mIvYearDownUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_year_list_up));
        // A new picker is built on each open, limited to 1970 through the current year and
        // non-cyclic, so scrolling cannot wrap from the first year to the last.
        mTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR);
        mTimePickerView.setRange(mStartYear, StringUtil.getCurYear());
        mTimePickerView.setTime(new Date());
        mTimePickerView.setYearGravity(2);
        mTimePickerView.setCyclic(false);
        mTimePickerView.setCancelable(true);

        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only the year is kept: a date in 2015 formats to "2015" and parses to 2015, then
                // the query reruns with the same type and page.
                SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.CHINA);
                String chooseDate = "" + format.format(date);
                mCurYear = Integer.parseInt(chooseDate);
                mTvYear.setText(mCurYear + "年");
                insuredPaymentInfoRequest(mIsUp);
            }
        });

        mTimePickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                mIvYearDownUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_year_list_down));
            }
        });
        mTimePickerView.show();
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, back closes it and the activity stays.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 1003 职工缴费记录查询
     */
    public void insuredPaymentInfoRequest(boolean isUp) {
        String url = "https://mobapp.citycard.example/web_app/CitySecurityServlet";

        String funCode = "1003";
        // Account id and ID number come from global saved user data; year, type, page size and
        // page are sent as strings.
        String wcode = UserSaveDataGlobal.getsSocialAccountBindId();//添加社保用户编号
        String idCard = UserSaveDataGlobal.getIdNo();

        InsuredPaymentRequest request = new InsuredPaymentRequest(funCode, wcode, idCard, mCurYear + "",
                mInsuranceType, mPagesize + "", mCurrentPage + "");

        getInsuredPaymentInfo(url, request, isUp);
        // Shown after enqueueing; Volley delivers responses on the main thread, so the dialog is
        // up before onResponse dismisses it.
        showProcessDialog(getString(R.string.wait));
    }

    private void getInsuredPaymentInfo(String url, JSONObject jsonObject, final boolean isUp) {
        // The anonymous TypeToken subclass keeps the full nested generic type, which Gson needs
        // despite erasure to build the typed response.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>>, HeadDataResponse>>>() {
        }.getType();

        CustomJsonRequest<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>>, HeadDataResponse>>> request =
                new CustomJsonRequest<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>>, HeadDataResponse>>>(Request.Method.POST, url, jsonObject.toString(),
                        type, new Response.Listener<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>>, HeadDataResponse>>>() {
                    @Override
                    public void onResponse(SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>>, HeadDataResponse>> response) {
                        // The dialog closes on every delivered response, whatever its content.
                        dismissProcessDialog();

                        // A null parsed result counts as a data error: a toast, then the empty
                        // view.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                            showData(false);
                            return;
                        }

                        // Stays empty unless the head code is "0" and body, responsedata and
                        // feeinfogrid are all non-null; any missing level ends in the empty view.
                        ArrayList<InsuredPaymentData> data = new ArrayList<>();
                        if (response.getResponse() != null) {
                            CommonBodyResponse<BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>>, HeadDataResponse> responseBody = response.getResponse();
                            if (responseBody.getHead() != null) {
                                /**头*/
                                HeadDataResponse head = responseBody.getHead();
                                String retCode = head.getRc();//返回编码
                                String retMsg = head.getRm();//返回信息
                                //0 公共服务成功
                                if ("0".equals(retCode)) {
                                    BodyDataResponse<InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>>> body = responseBody.getBody();
                                    if (body != null && body.getResponsedata() != null) {
                                        InsuredPaymentResponse<InsuredListDataResponse<List<InsuredPaymentData>>> bodyData = body.getResponsedata();

                                        InsuredListDataResponse<List<InsuredPaymentData>> listDataResponse = bodyData.getFeeinfogrid();
                                        if (listDataResponse != null) {
                                            data = (ArrayList<InsuredPaymentData>) listDataResponse.getRow();
                                        }
                                    }

                                } else {
                                    // For a non-zero code, the server's message is shown only if
                                    // it has text; data stays empty, so the empty view follows.
                                    if (StringUtil.isNotBlank(retMsg)) {
                                        showToast(retMsg);
                                    }
                                }
                            }
                        }

                        // Cleared even when the new response has no rows, so a year without
                        // records never shows the previous year's list.
                        mInsuredPaymentDatas.clear();
                        //本地将数据按照年度从日期近的往远的
                        if (data != null && data.size() > 0) {
                            // Walks backwards to reverse the server order: rows arriving as Jan,
                            // Feb, Mar are stored as Mar, Feb, Jan.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                mInsuredPaymentDatas.add(data.get(i));
                            }
                        }

                        if (mInsuredPaymentDatas != null && mInsuredPaymentDatas.size() > 0) {
                            showData(true);
                        } else {
                            showData(false);
                        }
                    }
                }, errorListener, mRequestTag);
        // Uses the base class's queue, errorListener and mRequestTag.
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        // Base-class hook for a failed request; here it switches to the empty view for the current
        // type.
        showData(false);
    }
}
