/*
 * Shows health insurance card transfer records for a chosen date range as a paged list, loaded by
 * a POST through the Volley queue. onCreate runs init, which sets the range to the first of the
 * current month through today and wires pull-down refresh and pull-up paging. It then calls
 * healthTransRecordRequest, which builds the page request, and gethealthTransRecord sends it and
 * merges the parsed rows into mRecordList. bLoad keeps only one request in flight, bLa tells the
 * response whether to replace or append rows, and the server's total decides whether more pages
 * remain. The query button cancels pending requests and restarts from page one.
 */
package com.valrobex.socialinsurance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.common.OneClickController;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.socialinsurance.adapter.HealthInsuranceTransferRecordAdapter;
import com.valrobex.socialinsurance.bean.HealthInsuranceTransferRecordBean;
import com.valrobex.socialinsurance.response.BodyDataResponse;
import com.valrobex.socialinsurance.response.CommonBodyResponse;
import com.valrobex.socialinsurance.response.HeadDataResponse;
import com.valrobex.socialinsurance.response.HeathInsurTransferRowsResponse;
import com.valrobex.socialinsurance.response.InfoDataResponse;
import com.valrobex.socialinsurance.response.InsuredListDataResponse;
import com.valrobex.socialinsurance.response.SocialInsuredCommonResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.view.pickerview.TimePickerView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医保转卡记录页面
 * 
 */
public class HealthInsuranceTransferRecordActivity extends BaseActivity
{

    /** 时间选择器 **/
    private TimePickerView mTimePickerView;

    private ScrollView mSlTransferRecord;

    /**
     * Container that is shown with the list when there are rows and hidden together with it when
     * the no-data layout is shown.
     */
    private LinearLayout mLlTransferRecord;

    /**
     * Show the range to the user in yyyy-MM-dd form.
     */
    private EditText mEtFromDate, mEtToDate;

    /**
     * The same range as digits only (yyyyMMdd), sent as fromdate and todate and compared as
     * integers when a date is picked.
     */
    private String mFromDate, mToDate;

    private Button mBtnComplete;

    /**
     * Shown in place of the list when no rows have been loaded.
     */
    private LinearLayout mLlNoData;

    /**
     * All rows loaded so far across pages; the adapter is built on this list and is handed it
     * again after each change.
     */
    private ArrayList<HealthInsuranceTransferRecordBean> mRecordList = new ArrayList<>();

    private RefreshListView mRlvTransferRecord;

    private HealthInsuranceTransferRecordAdapter mAdapter;

    /**
     * Rows per page, sent as ps.
     */
    private int mPagesize = 10;

    /**
     * Page number sent as pi, starting at 1; it is reset to 1 before any request that replaces the
     * list.
     */
    private int mCurrentPage = 1;

    /**
     * Total row count from the last successful page; -1 until then, and pull-up paging only runs
     * while it is above 0.
     */
    private int mTotalSize = -1;

    /**
     * True when no request is in flight; it is cleared when a request is sent and set again in
     * both the success and error callbacks.
     */
    private boolean bLoad = true;

    /**
     * True for requests whose rows replace the list (first load, pull-down, query button), false
     * for pull-up requests that append.
     */
    private boolean bLa = true;

    /**
     * Anchor view for the refresh-finished toast.
     */
    private FrameLayout mFlTitle;

    /**
     * Set for a pull-down so the refresh-finished toast shows when its rows arrive; reset after
     * every response.
     */
    private boolean mIsRefreshDown;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_insurance_transfer_record);
        // init must run first because the request reads the default range and its callbacks use
        // the views set up there.
        init();
        showProcessDialog(getString(R.string.wait));
        healthTransRecordRequest();
    }

    private void init()
    {
        setTitle(getString(R.string.health_insurance_transfer_record));
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

        // 获取月初第一天
        String curMonFirDay = StringUtil.getMonthFirstDay();
        // Takes characters 0–4, 5–7 and 8–10, so the month-start value must be yyyy-MM-dd;
        // dropping the two dashes gives yyyyMMdd.
        mFromDate = curMonFirDay.substring(0, 4) + curMonFirDay.substring(5, 7) + curMonFirDay.substring(8, 10);
        // Must also be digits only, because selectDate passes it to Integer.parseInt when a
        // from-date is checked.
        mToDate = StringUtil.getFormatDate();

        mEtFromDate = (EditText) findViewById(R.id.et_from_date);
        mEtToDate = (EditText) findViewById(R.id.et_to_date);
        mEtFromDate.setText(curMonFirDay);
        mEtToDate.setText(StringUtil.getSysFormatTime("yyyy-MM-dd"));
        // Both fields open a date picker through this activity's onClick instead of taking typed
        // input.
        mEtFromDate.setOnClickListener(this);
        mEtToDate.setOnClickListener(this);

        mBtnComplete = (Button) findViewById(R.id.btn_complete);
        mBtnComplete.setOnClickListener(this);

        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlTransferRecord = (LinearLayout) findViewById(R.id.ll_transfer_record);
        mRlvTransferRecord = (RefreshListView) findViewById(R.id.rlv_transfer_record);
        mAdapter = new HealthInsuranceTransferRecordAdapter(getActivity(), mRecordList);
        mRlvTransferRecord.setAdapter(mAdapter);
        mRlvTransferRecord.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head,
                R.layout.layout_refreshlistview_foot);
        // 监听滑动到底部时加载更多，下拉刷新
        mRlvTransferRecord.setOnRefreshListener(new RefreshListView.doRefreshInterface()
        {
            // bUp true means a pull-up to load more and false a pull-down to refresh. Checked
            // branch by branch, the returned value is always the opposite of bUp.
            @Override
            public boolean doRefresh(boolean bUp)
            {
                boolean back = true;
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                // doing下拉刷新or上拉加载，不可重复请求数据
                if (!bLoad)
                {
                    if (bUp)
                    {
                        back = false;
                    }
                    else
                    {
                        back = true;
                    }
                }
                else
                {
                    back = false;
                    mIsRefreshDown = bUp ? false : true;
                    if (bUp)
                    {
                        // More pages exist only when the total is known and the list is shorter.
                        // Example: total 25 with 20 rows loaded means page 3 is requested.
                        if (mTotalSize > 0 && mRecordList.size() < mTotalSize)
                        {
                            OneClickController oneClick = new OneClickController();
                            // A request is sent only when canClick allows it; otherwise this
                            // gesture starts nothing.
                            if (oneClick.canClick())
                            {
                                bLa = false;
                                healthTransRecordRequest();
                                back = false;
                            }
                        }
                        else
                        {
                            // Ends the loading footer at once, since no request will end it.
                            mRlvTransferRecord.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    }
                    else
                    {
                        bLa = true;
                        // Reset before sending so the refresh fetches page 1 and the list holds no
                        // old rows.
                        mCurrentPage = 1;
                        mRecordList.clear();
                        healthTransRecordRequest();
                        back = true;
                    }
                }
                return back;
            }
        });
    }

    /**
     * On true, the adapter is handed the full list again and setListViewHeightBasedOnChildren is
     * called to recompute the list height. On false, only the no-data layout stays visible.
     */
    private void showData(boolean hasData)
    {
        if (hasData)
        {
            mLlNoData.setVisibility(View.GONE);
            mLlTransferRecord.setVisibility(View.VISIBLE);
            mRlvTransferRecord.setVisibility(View.VISIBLE);
            mAdapter.addItem(mRecordList);
            setListViewHeightBasedOnChildren(mRlvTransferRecord);
        }
        else
        {
            mRlvTransferRecord.setVisibility(View.GONE);
            mLlTransferRecord.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.et_from_date:
                selectDate(true);
                break;
            case R.id.et_to_date:
                selectDate(false);
                break;
            case R.id.btn_complete:
                // The query runs only when a network is available; otherwise only a toast is
                // shown.
                if (NetworkCheck.isNetworkAvailable(getActivity()))
                {
                    // Cancelling by mRequestTag drops any page still pending. A cancelled Volley
                    // request delivers no callback, so bLoad is forced back to true here or the
                    // new request would be skipped.
                    requestQueue.cancelAll(mRequestTag);
                    bLoad = true;
                    mCurrentPage = 1;
                    mRecordList.clear();
                    bLa = true;
                    // 发起请求
                    showProcessDialog(getString(R.string.wait));
                    healthTransRecordRequest();
                }
                else
                {
                    showToast(getString(R.string.network_has_disconnected));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity()
    {
        // Base-class helpers and the callbacks below use this as their Context.
        return this;
    }

    /**
     * 日期选择
     * 
     */
    private void selectDate(final boolean bFrom)
    {
        int curYear = StringUtil.getCurYear();
        // The picker range starts at 2017, so an earlier device year would give an empty range;
        // the picker is not opened then.
        if (curYear < 2017)
        {
            showToast(getString(R.string.date_error));
            return;
        }
        // A new picker is built on each call and kept in the field so onBackPressed can close it.
        mTimePickerView = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // 设置年的区间,开始年，结束年
        mTimePickerView.setRange(2017, curYear);
        mTimePickerView.setTime(new Date());
        mTimePickerView.setYearGravity(2);
        mTimePickerView.setCyclic(false);
        mTimePickerView.setCancelable(true);
        // 时间选择后回调
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                // A fixed locale keeps the output in ASCII digits at fixed positions, which the
                // substring and parseInt below depend on.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String chooseDate = "";
                chooseDate += format.format(date);
                String chooseDateSub = chooseDate.substring(0, 4) + chooseDate.substring(5, 7)
                        + chooseDate.substring(8, 10);
                // yyyyMMdd read as an integer sorts in calendar order, because the year fills the
                // top digits and the month comes before the day.
                int chooseDateSubInt = Integer.parseInt(chooseDateSub);
                // 必须保证开始日期小于结束日期
                if (bFrom)
                {
                    // Only a from-date later than the current to-date is rejected, so both ends
                    // may be the same day; the field and the digit value change together.
                    if (mToDate != null && chooseDateSubInt > Integer.parseInt(mToDate))
                    {
                        showToast(getString(R.string.health_insurance_selecting_date_tips));
                    }
                    else
                    {
                        mEtFromDate.setText(chooseDate);
                        mFromDate = chooseDateSub;
                    }

                }
                else
                {
                    // The mirror check: a to-date earlier than the from-date is rejected.
                    if (mFromDate != null && chooseDateSubInt < Integer.parseInt(mFromDate))
                    {
                        showToast(getString(R.string.health_insurance_selecting_date_tips));
                    }
                    else
                    {
                        mEtToDate.setText(chooseDate);
                        mToDate = chooseDateSub;
                    }
                }
            }
        });
        mTimePickerView.show();
    }

    @Override
    public void onBackPressed()
    {
        // 时间选择器的消失
        if (mTimePickerView != null && mTimePickerView.isShowing())
        {
            mTimePickerView.dismiss();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * 查询医保转卡记录，请求后台，初始化数据
     */
    public void healthTransRecordRequest()
    {
        if (bLoad)
        {
            String funCode = "2005";
            // socialInsuranceBindId
            String wcode = UserSaveDataGlobal.getsSocialAccountBindId();
            BaseRequest request = new BaseRequest();
            try
            {
                request.put("funCode", funCode);
                request.put("wcode", wcode);
                request.put("fromdate", mFromDate);
                request.put("todate", mToDate);
                // Page number and size are sent as strings.
                request.put("pi", "" + mCurrentPage);
                request.put("ps", "" + mPagesize);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            String uri = "https://mobapp.example/web_app/CitySecurityServlet";
            gethealthTransRecord(uri, request);
        }
    }

    /**
     * 获取转卡记录
     * 
     * @param url 接口请求路径
     * @param jsonObject 请求的json数据
     */
    private void gethealthTransRecord(String url, JSONObject jsonObject)
    {
        bLoad = false;

        // The anonymous TypeToken subclass keeps the full nested generic type at runtime. It is
        // passed to CustomJsonRequest to describe the envelope: head with rc and rm, and a body
        // whose responsedata holds info.total and rows.row.
        Type type = new TypeToken<SocialInsuredCommonResponse<CommonBodyResponse<BodyDataResponse<HeathInsurTransferRowsResponse<InfoDataResponse, InsuredListDataResponse<List<HealthInsuranceTransferRecordBean>>>>, HeadDataResponse>>>()
        {
        }.getType();
        // Tagged with mRequestTag so the query button can cancel it.
        CustomJsonRequest<SocialInsuredCommonResponse> request = new CustomJsonRequest<SocialInsuredCommonResponse>(Request.Method.POST, url, jsonObject.toString(), type,
                new Response.Listener<SocialInsuredCommonResponse>()
                {
                    @Override
                    public void onResponse(SocialInsuredCommonResponse response)
                    {
                        // Every response first ends the dialog and the loading indicator and sets
                        // bLoad again, whatever its content.
                        dismissProcessDialog();
                        mRlvTransferRecord.notifyRefreshFinish();
                        bLoad = true;
                        if (response != null)
                        {
                            // isDismiss true means this response gave nothing new to show: the
                            // no-data layout then appears only if no rows are held. False means
                            // the list is shown.
                            boolean isDismiss = true;
                            if (response.getResponse() != null)
                            {
                                CommonBodyResponse responseBody = (CommonBodyResponse) response.getResponse();
                                if (responseBody.getHead() != null)
                                {
                                    HeadDataResponse head = (HeadDataResponse) responseBody.getHead();
                                    String retCode = head.getRc();
                                    String retMsg = head.getRm();
                                    // An rc of "0" means success; any other code shows rm if it is
                                    // not blank.
                                    if ("0".equals(retCode))
                                    {
                                        BodyDataResponse body = (BodyDataResponse) responseBody.getBody();
                                        if (body == null || body.getResponsedata() == null || body.equals("{}"))
                                        {
                                            // 刷新或首次加载
                                            if (bLa)
                                            {
                                                isDismiss = true;
                                            }
                                            else
                                            {
                                                if (mRecordList.size() <= 0)
                                                {
                                                    isDismiss = true;
                                                }
                                                else if (mRecordList.size() == mTotalSize)
                                                {
                                                    isDismiss = false;
                                                    showToast(getString(R.string.no_more_data));
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Only a pull-down shows the refresh-finished toast,
                                            // anchored on the title frame.
                                            if (mIsRefreshDown)
                                            {
                                                showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                            }
                                            HeathInsurTransferRowsResponse bodyData = (HeathInsurTransferRowsResponse) body.getResponsedata();
                                            InfoDataResponse info = (InfoDataResponse) bodyData.getInfo();
                                            // The total arrives as a string and is stored for
                                            // later paging checks.
                                            mTotalSize = Integer.parseInt(info.getTotal());
                                            InsuredListDataResponse listDataResponse = (InsuredListDataResponse) bodyData.getRows();
                                            // Rows are taken unless the list already holds exactly
                                            // the total. Example: total 25 with 20 loaded adds the
                                            // page, with 25 loaded goes to the else branch.
                                            if (mTotalSize <= 0
                                                    || (mTotalSize > 0 && mRecordList.size() != mTotalSize))
                                            {
                                                if (listDataResponse == null || listDataResponse.equals("{}"))
                                                {
                                                    isDismiss = true;
                                                }
                                                else
                                                {
                                                    List<HealthInsuranceTransferRecordBean> records = (List<HealthInsuranceTransferRecordBean>) listDataResponse.getRow();
                                                    if (records != null && records.size() != 0)
                                                    {
                                                        isDismiss = false;
                                                        // A replacing request clears the old rows first; a
                                                        // pull-up only appends.
                                                        if (bLa && mRecordList != null)
                                                        {
                                                            mRecordList.clear();
                                                        }
                                                        mRecordList.addAll(records);
                                                        mAdapter.addItem(mRecordList);
                                                        // 如果是下拉刷新，就显示listview的第一项，也就是最上面
                                                        if (bLa)
                                                        {
                                                            // After a replace, the list is moved back to its
                                                            // first item.
                                                            mRlvTransferRecord.setSelection(0);
                                                            mRlvTransferRecord.setSelectionAfterHeaderView();
                                                            mRlvTransferRecord.smoothScrollToPosition(0);
                                                        }
                                                        // The page moves on only while rows remain. Example:
                                                        // total 25, pages of 10: 10 and 20 loaded move pi to
                                                        // 2 and 3, and at 25 it stays 3.
                                                        if (mRecordList.size() < mTotalSize)
                                                        {
                                                            mCurrentPage++;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // 刷新或首次加载
                                                        if (bLa)
                                                        {
                                                            isDismiss = true;
                                                        }
                                                        else
                                                        {
                                                            if (mRecordList.size() <= 0)
                                                            {
                                                                isDismiss = true;
                                                            }
                                                            else if (mRecordList.size() == mTotalSize)
                                                            {
                                                                isDismiss = false;
                                                                showToast(getString(R.string.no_more_data));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // The list already holds the total, so it stays
                                                // visible, and only a pull-up is told there is no
                                                // more data.
                                                isDismiss = false;
                                                if (!bLa)
                                                {
                                                    showToast(getString(R.string.no_more_data));
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        isDismiss = true;
                                        if (StringUtil.isNotBlank(retMsg))
                                        {
                                            showToast(retMsg);
                                        }
                                    }
                                    // Cleared once the head has been read so a later pull-up does
                                    // not show the refresh toast.
                                    mIsRefreshDown = false;
                                }
                            }
                            // Final layout: show the list when rows were added or kept, else the
                            // no-data layout only if nothing is loaded.
                            if (isDismiss)
                            {
                                if (mRecordList.size() == 0)
                                {
                                    showData(false);
                                }
                            }
                            else
                            {
                                showData(true);
                            }
                        }
                        else
                        {
                            mIsRefreshDown = false;
                            // 如果列表有数据，则不提示无数据，这里主要是上拉加载更多时出错没有数据应处理(如果是第一次加载也做相同处理了)
                            if (mRecordList.size() <= 0)
                            {
                                mCurrentPage = 1;
                                showData(false);
                            }
                            // This error toast is shown whether or not earlier rows are kept.
                            showToast(getString(R.string.system_data_error));

                        }
                    }
                }, queryErrorListener, mRequestTag);
        requestQueue.add(request);

    }

    // 发生错误时注册网络请求错误监听 queryErrorListener
    private Response.ErrorListener queryErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Both dialogs are closed before any message, so nothing stays over the screen.
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null)
            {
                try
                {
                    String data = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            // Throwable.toString starts with the class name, so each Volley error type is matched
            // by name and gets its own message; any other type gets the generic one.
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError"))
            {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), Toast.LENGTH_SHORT);

            }
            else if (error != null && error.toString().contains("com.android.volley.ServerError"))
            {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), Toast.LENGTH_SHORT);
            }
            else if (error != null && error.toString().contains("com.android.volley.TimeoutError"))
            {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), Toast.LENGTH_SHORT);
            }
            else
            {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), Toast.LENGTH_SHORT);
            }

            // Rows loaded earlier stay visible after an error; only an empty list shows the
            // no-data layout.
            if (mRecordList != null && mRecordList.size() == 0)
            {
                showData(false);
            }
            else
            {
                showData(true);
            }
            mIsRefreshDown = false;
            // bLoad is set again and the indicator ends, so the next pull can send a request.
            // mCurrentPage was not advanced, so a pull-up asks for the same page again.
            bLoad = true;
            mRlvTransferRecord.notifyRefreshFinish();
        }

    };
}
