/*
 * Shows a pull-to-refresh list of schools fetched from the card service and returns the tapped
 * school to the caller with RESULT_OK under EXTRA_SCHOOL. onCreate wires the views, the adapter
 * and the refresh listener, then starts a first-page query. Every query goes through
 * searchSchoolList(), which posts a funCode "1002" request only when bLoad shows no request is in
 * flight. The success and error listeners turn bLoad back on, finish the refresh animation and
 * choose between the list, the no-data panel and the reload panel. mCurrentPage, firstPageQuery
 * and mIsRefreshDown are shared by the refresh callback and both listeners, so they are set before
 * a request is sent.
 */
package com.valrobex.campuscard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campuscard.adapter.SchoolAdapter;
import com.valrobex.campuscard.bean.CampusCardSchool;
import com.valrobex.campuscard.response.SystimeResponse;
import com.valrobex.common.OneClickController;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusCardChooseSchoolActivity extends BaseActivity {

    public static final String EXTRA_SCHOOL = "extra_school";
    public static final String EXTRA_SCHOOL_ID = "extra_school_id";
    public static final String EXTRA_SCHOOL_NAME = "extra_school_name";
    private LinearLayout mLlSearchSchool;
    /**
     * 当前页
     */
    private int mCurrentPage = 1;
    private OneClickController mOneClick = new OneClickController();
    /**
     * Total page count, where -1 means unknown; while it is -1 a pull-up never requests another
     * page.
     */
    private int mTotalPage = -1;
    /**
     * True while no school request is in flight; it is cleared when a request is queued and set
     * again by both listeners, so queries never overlap.
     */
    private boolean bLoad = true;

    /**
     * Backing list shared with mAdapter: a first-page result replaces its contents and later pages
     * append to it, and the item click handler indexes into it directly.
     */
    private List<CampusCardSchool> mSchoolList = new ArrayList<>();
    private SchoolAdapter mAdapter;


    private FrameLayout mFlNoSitesSata;
    private LinearLayout mLlNoData;
    private LinearLayout mLlNetworkReload;
    private FrameLayout mFlTitle;
    private RefreshListView mLvSchoolList;

    /**
     * True when the current query is for page 1, so its result replaces the list and a failure
     * does not roll mCurrentPage back.
     */
    private boolean firstPageQuery = true;
    /**
     * True for a pull-down refresh, so a successful reply shows a refresh-finished toast under the
     * title; it is reset after every reply and every error.
     */
    private boolean mIsRefreshDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classroom_choose_school);

        initView();
        initList();
        initQuery();
    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.choose_school);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mLlSearchSchool = (LinearLayout) findViewById(R.id.ll_search_school);
        // The search bar is hidden on this screen.
        mLlSearchSchool.setVisibility(View.GONE);
        mLvSchoolList = (RefreshListView) findViewById(R.id.lv_school_list);
        mLvSchoolList.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);

        mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        // The reload button in the network-error panel restarts from page 1 through onClick.
        findViewById(R.id.btn_reload).setOnClickListener(this);
    }

    private void initList() {
        mAdapter = new SchoolAdapter(this, mSchoolList);
        mLvSchoolList.setAdapter(mAdapter);

        // 刷新点击时间回调
        mLvSchoolList.setOnRefreshListener(new RefreshListView.doRefreshInterface() {

            // 第一个参数bUp为是否点击的时上拉按钮
            @Override
            public boolean doRefresh(boolean bUp) {
                // In every branch the result is false for a pull-up and true for a pull-down; the
                // branches differ only in whether a query starts.
                boolean rs = true;
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mTotalPage=" + mTotalPage);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                // A gesture made while a request is pending starts nothing, so a second query
                // cannot overlap the first.
                if (!bLoad) { // 当正在加载未完成时
                    if (bUp) {
                        rs = false;
                    }
                } else {
                    rs = false;
                    mIsRefreshDown = bUp ? false : true;
                    if (bUp) { // 往上拉的分页查询
                        // Example: with mTotalPage 3 and mCurrentPage 2, page 3 is requested; at 3
                        // of 3 the spinner is closed and a no-more-data toast shows. The page is
                        // advanced before the request so the listeners can roll it back on
                        // failure.
                        if (mTotalPage != -1 && mTotalPage > mCurrentPage) {
                            firstPageQuery = false;
                            mCurrentPage++;
                            searchSchoolList();
                        } else {
                            mLvSchoolList.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    } else { // 下拉刷新
                        firstPageQuery = true;
                        initQuery();
                        rs = true;
                    }

                }

                return rs;
            }
        });
        mLvSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positive positions are shifted down by one, so position 1 picks mSchoolList
                // index 0; position 0 also picks index 0.
                int i = 0;
                if (position > 0) {
                    i = position - 1;
                } else {
                    i = position;
                }
                CampusCardSchool second = mSchoolList.get(i);

                Intent intent = new Intent();
                // The school is stored as a Serializable extra; a reader fetches it with
                // getSerializableExtra(EXTRA_SCHOOL).
                intent.putExtra(EXTRA_SCHOOL, second);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_reload:
                initQuery();
                break;
        }
    }

    /**
     * 初始化查询
     */
    private void initQuery() {
        // Resets paging to page 1 before querying; the existing rows stay on screen until a
        // successful reply clears them.
        firstPageQuery = true;
        mCurrentPage = 1;
        searchSchoolList();
    }

    private void searchSchoolList() {
        // Does nothing while a request is pending, so a reload click during loading is dropped,
        // not queued.
        if (bLoad) {
            String funcode = "1002";
            BaseRequest request = new BaseRequest();
            try {
                // A JSONException here is only printed, and the request is still sent.
                request.put("funCode", funcode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String URL = "https://app.cardservice.example/service/SchoolCardServlet";

            searchSchoolList(URL, request);

            // The wait dialog opens after the request is queued and is closed by whichever
            // listener runs.
            showProcessDialog(getString(R.string.wait));
        }
    }

    private void searchSchoolList(String url, JSONObject jsonRequest) {
        // 执行新的请求
        bLoad = false;
        // The TypeToken keeps the generic type SystimeResponse<List<CampusCardSchool>> at runtime
        // so it can be passed to CustomJsonRequest as the target type.
        Type FuncType = new TypeToken<SystimeResponse<List<CampusCardSchool>>>() {
        }.getType();
        CustomJsonRequest<SystimeResponse<List<CampusCardSchool>>> request = new CustomJsonRequest<>(Request.Method.POST, url, jsonRequest.toString(), FuncType,
                new Response.Listener<SystimeResponse<List<CampusCardSchool>>>() {
                    @Override
                    public void onResponse(SystimeResponse<List<CampusCardSchool>> response) {
                        dismissProcessDialog();
                        mLvSchoolList.notifyRefreshFinish();
                        bLoad = true;
                        // A null reply keeps any existing rows on screen, and only an empty list
                        // switches to the no-data panel. A failed later page is rolled back, for
                        // example page 3 back to 2, so the next pull-up retries it.
                        if (response == null) {
                            mIsRefreshDown = false;
                            if (mSchoolList.size() <= 0) { // 若当前列表没有数据
                                mLvSchoolList.setVisibility(View.GONE);
                                mFlNoSitesSata.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            } else {
                                if (mCurrentPage != 1 && !firstPageQuery)
                                    mCurrentPage--;
                            }
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            // Any code other than "9000" shows the server's retMsg instead.
                            if ("9000".equals(retCode)) { // 请求成功时
                                if (mIsRefreshDown)
                                    showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                if (response.getResponse() != null && response.getResponse().size() != 0) {
                                    mLvSchoolList.setVisibility(View.VISIBLE);
                                    mFlNoSitesSata.setVisibility(View.GONE);
                                    // Page 1 replaces the list and later pages append to it;
                                    // setData then hands the list to the adapter.
                                    if (firstPageQuery) {
                                        if (mSchoolList != null) {
                                            mSchoolList.clear();
                                        }
                                    }
                                    mSchoolList.addAll(response.getResponse());

                                    setData();
                                } else {
                                    // An empty page 1 shows the no-data panel even if older rows
                                    // exist; an empty later page keeps the rows, rolls the page
                                    // back and reports no more data.
                                    if (firstPageQuery) {
                                        mLvSchoolList.setVisibility(View.GONE);
                                        mFlNoSitesSata.setVisibility(View.VISIBLE);
                                        mLlNoData.setVisibility(View.VISIBLE);
                                        mLlNetworkReload.setVisibility(View.GONE);

                                    } else {
                                        if (mSchoolList.size() > 0) {
                                            if (mCurrentPage != 1 && !firstPageQuery)
                                                mCurrentPage--;
                                            showToast(getString(R.string.no_more_data));
                                        } else {
                                            mLvSchoolList.setVisibility(View.GONE);
                                            mFlNoSitesSata.setVisibility(View.VISIBLE);
                                            mLlNoData.setVisibility(View.VISIBLE);
                                            mLlNetworkReload.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            } else {
                                showToast(retMsg);
                                if (mCurrentPage != 1 && !firstPageQuery)
                                    mCurrentPage--;
                                // After a server error the list stays visible if it has rows;
                                // otherwise the no-data panel shows.
                                if (mSchoolList.size() > 0) {
                                    mLvSchoolList.setVisibility(View.VISIBLE);
                                    mFlNoSitesSata.setVisibility(View.GONE);
                                } else {
                                    mLvSchoolList.setVisibility(View.GONE);
                                    mFlNoSitesSata.setVisibility(View.VISIBLE);
                                    mLlNoData.setVisibility(View.VISIBLE);
                                    mLlNetworkReload.setVisibility(View.GONE);
                                }

                            }
                            mIsRefreshDown = false;
                        }
                    }
                }, queryErrorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Volley请求错误事件处理
     */
    private com.android.volley.Response.ErrorListener queryErrorListener = new com.android.volley.Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), 0);
            } else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), 0);
            } else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), 0);
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), 0);
            }

            if (mCurrentPage != 1 && !firstPageQuery)
                mCurrentPage--;
            mIsRefreshDown = false;
            bLoad = true;
            mLvSchoolList.notifyRefreshFinish();
            mLvSchoolList.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The adapter receives the same list object it was built with.
     */
    private void setData() {
        mAdapter.setData(mSchoolList);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
