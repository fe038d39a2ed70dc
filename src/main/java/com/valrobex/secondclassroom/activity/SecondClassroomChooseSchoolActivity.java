/*
 * Lets the user search schools by name page by page and returns the chosen school's name and id to
 * the caller as the activity result. A query starts at page 1 when the screen opens, when Enter is
 * pressed, when the search box is emptied, when the list is pulled down and when reload is tapped.
 * Pulling up asks for the next page. Each query posts JSON to the server, and the listeners either
 * replace the list or append to it, then switch between the list, the no-data view and the reload
 * view. The fields mCurrentPage, mTotalPage, bFirstPage, bLoad and mIsRefreshDown are shared
 * across these callbacks, and requests are never allowed to overlap.
 */
package com.valrobex.secondclassroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.valrobex.common.OneClickController;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.secondclassroom.adapter.SearchSchoolAdapter;
import com.valrobex.secondclassroom.request.SecondClassSearchSchoolRequest;
import com.valrobex.secondclassroom.request.SecondClassroomSchool;
import com.valrobex.secondclassroom.request.SecondClassroomSchoolList;
import com.valrobex.secondclassroom.response.RecordResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择学校
 */
public class SecondClassroomChooseSchoolActivity extends BaseActivity {

    /**
     * Keys for the result Intent extras that the caller reads after RESULT_OK.
     */
    public static final String EXTRA_SCHOOL_NAME = "extra_school_name";
    public static final String EXTRA_SCHOOL_ID = "extra_school_id";

    private FrameLayout mFlTitle;
    private EditText mEtSearch;
    private LinearLayout mLlDeleteText, mLlNoData, mLlNetworkReload;
    private Button mBtnReload;
    private RefreshListView mLvSchoolList;
    private FrameLayout mFlNoSitesSata; // 无数据FrameLayout
    /**
     * Raised before a next-page request and lowered again when that request fails, so a retry asks
     * for the same page.
     */
    private int mCurrentPage = 1;
    private OneClickController mOneClick = new OneClickController();
    /**
     * -1 until a successful non-empty response sets it from getTotals(). doRefresh treats -1 as
     * having no further pages.
     */
    private int mTotalPage = -1;    //总页数
    /**
     * False while a request is in flight. It is cleared in the request method and set back to true
     * in both the response and error listeners, and searchSchoolList() does nothing while it is
     * false.
     */
    private boolean bLoad = true;
    private boolean bFirstPage = true; // 首页
    /**
     * True for a pull-down refresh, so a successful response shows the refresh-finished toast. It
     * is reset to false after every response.
     */
    private boolean mIsRefreshDown = false; // 是否是刷新

    private SearchSchoolAdapter mAdapter;
    /**
     * The adapter is built on this list, and item clicks read from it, so all changes must go
     * through this instance.
     */
    private List<SecondClassroomSchool> mSchoolList = new ArrayList<>();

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

        mLvSchoolList = (RefreshListView) findViewById(R.id.lv_school_list);
        mLvSchoolList.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head,
                R.layout.layout_refreshlistview_foot);
        mEtSearch = (EditText) findViewById(R.id.et_custom_search);
        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // mOneClick.canClick() guards against repeated Enter events. Returning false
                // leaves the key event to its normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && mOneClick.canClick()) {
                    hideInput();
                    initQuery();
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // Emptying the box, including through the delete button, hides the keyboard and
                // reruns the query from page 1 with an empty search term.
                if (mEtSearch.getText().length() <= 0) {
                    hideInput();
                    initQuery();
                }
            }
        });
    }

    /**
     * 搜索列表
     */
    private void initList() {
        mAdapter = new SearchSchoolAdapter(this, mSchoolList);
        mLvSchoolList.setAdapter(mAdapter);
        // 刷新/加载更多事件监听
        mLvSchoolList.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                boolean result = true;

                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mTotalPage=" + mTotalPage);
                LogUtil.d("mCurrentPage=" + mCurrentPage);

                // While a request is in flight, no new request is started. A pull-up returns false
                // and a pull-down returns true.
                if (!bLoad) {
                    if (bUp) {
                        result = false;
                    }
                } else {
                    result = false;
                    mIsRefreshDown = !bUp;//是否下拉刷新
                    if (bUp) {
                        // Example: with mTotalPage=3 and mCurrentPage=2, page 3 is requested. At
                        // mCurrentPage=3 the refresh ends and the no-more-data toast is shown.
                        if (mTotalPage != -1 && mTotalPage > mCurrentPage) {
                            bFirstPage = false;
                            mCurrentPage++;
                            searchSchoolList();
                            result = false;
                        } else {
                            mLvSchoolList.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    } else {
                        // A pull-down restarts from page 1, so the response replaces the list
                        // instead of appending to it.
                        bFirstPage = true;
                        initQuery();
                        result = true;
                    }
                }
                return result;
            }
        });

        // 点击事件监听
        mLvSchoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The clicked position i is read as mSchoolList index i - 1.
                intent.putExtra(EXTRA_SCHOOL_NAME, mSchoolList.get(i - 1).getSchName());
                intent.putExtra(EXTRA_SCHOOL_ID, mSchoolList.get(i - 1).getSchId());
                // Returns the selection through RESULT_OK and closes the screen.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_delete_text:
                // Clearing the text fires the text-changed listener, which reruns the query.
                mEtSearch.setText("");
                break;
            case R.id.btn_reload:
                initQuery();
                break;
        }
    }

    /**
     * Resets to page 1 in first-page mode, so a successful response replaces the existing rows.
     */
    private void initQuery() {
        bFirstPage = true;
        mCurrentPage = 1;
        searchSchoolList();
    }

    //搜索学校列表
    private void searchSchoolList() {
        // Skipped while a request is in flight, so only one search runs at a time.
        if (bLoad) {
            String schoolName = mEtSearch.getText().toString().trim();
            // The trimmed search text and the current page, sent as a string, make up the request
            // body.
            SecondClassSearchSchoolRequest authenticationRequest = new SecondClassSearchSchoolRequest(schoolName, "" + mCurrentPage);
            searchSchoolList("https://mobapp.citycard.example/web_app/SecondClassroom3_2", authenticationRequest);
            showProcessDialog(getString(R.string.wait));
        }
    }

    //request 搜索学校
    private void searchSchoolList(String url, JSONObject jsonObject) {
        // Cleared before the request is queued. Both listeners must set it back, or every later
        // search would be ignored.
        bLoad = false;
        // The anonymous TypeToken subclass keeps the generic type
        // RecordResponse<SecondClassroomSchoolList> so that CustomJsonRequest can parse into it.
        TypeToken<RecordResponse<SecondClassroomSchoolList>> typeToken =
                new TypeToken<RecordResponse<SecondClassroomSchoolList>>() {
                };
        Type type = typeToken.getType();

        CustomJsonRequest<RecordResponse<SecondClassroomSchoolList>> request =
                new CustomJsonRequest<RecordResponse<SecondClassroomSchoolList>>(Request.Method.POST,
                        url, jsonObject.toString(), null, null, type, new Response.Listener<RecordResponse<SecondClassroomSchoolList>>() {
                    @Override
                    public void onResponse(RecordResponse<SecondClassroomSchoolList> response) {
                        dismissProcessDialog();
                        mLvSchoolList.notifyRefreshFinish();
                        bLoad = true;

                        // A null response keeps any rows already shown and steps a next-page
                        // request back one page. With no rows, the no-data view is shown.
                        if (null == response) {
                            mIsRefreshDown = false;
                            if (mSchoolList.size() > 0) {
                                // Example: a pull-up raised mCurrentPage from 2 to 3. This failure
                                // lowers it back to 2, so the next pull-up asks for page 3 again.
                                if (mCurrentPage != 1 && !bFirstPage) {
                                    mCurrentPage--;
                                }
                            } else {
                                mLvSchoolList.setVisibility(View.GONE);
                                mFlNoSitesSata.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            }

                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getErrCode();
                            String retMsg = response.getErrMsg();

                            // "00" is the only code treated as success. Any other code shows the
                            // server's errMsg.
                            if ("00".equals(retCode)) {
                                if (mIsRefreshDown) {
                                    showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                }

                                // A null resData and an empty data list are handled the same way.
                                if (null == response.getResData() || response.getResData().getData().size() == 0) {
                                    // 搜索结果为空
                                    if (bFirstPage) {
                                        mLvSchoolList.setVisibility(View.GONE);
                                        mFlNoSitesSata.setVisibility(View.VISIBLE);
                                        mLlNoData.setVisibility(View.VISIBLE);
                                        mLlNetworkReload.setVisibility(View.GONE);
                                    } else {
                                        // An empty later page ends paging. The page number is
                                        // stepped back and the existing rows stay.
                                        if (mSchoolList.size() > 0) {
                                            // 无更多数据
                                            if (mCurrentPage != 1 && !bFirstPage) {
                                                mCurrentPage--;
                                            }
                                            showToast(getString(R.string.no_more_data));
                                        } else {
                                            mLvSchoolList.setVisibility(View.GONE);
                                            mFlNoSitesSata.setVisibility(View.VISIBLE);
                                            mLlNoData.setVisibility(View.VISIBLE);
                                            mLlNetworkReload.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    mLvSchoolList.setVisibility(View.VISIBLE);
                                    mFlNoSitesSata.setVisibility(View.GONE);
                                    // Integer.parseInt throws if totals is not a plain number.
                                    mTotalPage = Integer.parseInt(response.getResData().getTotals());
                                    // A first page replaces the list, and later pages append to
                                    // it.
                                    if (bFirstPage && mSchoolList != null) {
                                        mSchoolList.clear();
                                    }
                                    mSchoolList.addAll(response.getResData().getData());
                                    setData();
                                }
                            } else {
                                showToast(retMsg);
                                // On an error code, a next-page load is stepped back, while the
                                // list stays visible if it already holds rows.
                                if (mCurrentPage != 1 && !bFirstPage) {
                                    mCurrentPage--;
                                }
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

                            // Clears the pull-down flag so the next paging response does not show
                            // the refresh toast.
                            mIsRefreshDown = false;
                        }
                    }
                }, queryErrorListener, mRequestTag);

        // The request is tagged with mRequestTag, which is passed to CustomJsonRequest along with
        // the listeners.
        requestQueue.add(request);
    }

    private void setData() {
        mAdapter.setData(mSchoolList);
    }

    /**
     * Handles transport and HTTP failures, and undoes the state the request set up so a retry is
     * possible.
     */
    private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The error type is matched on the class name in the error's toString(), which picks
            // one of four toast messages. Anything that does not match gets the generic connection
            // error.
            if (null != volleyError && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), 0);
            } else if (null != volleyError && volleyError.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), 0);
            } else if (null != volleyError && volleyError.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), 0);
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), 0);
            }

            // Rolls back a failed next-page load, as the response listener does.
            if (mCurrentPage != 1 && !bFirstPage) {
                mCurrentPage--;
            }

            mIsRefreshDown = false;
            // Re-enables searching. Without this line, no later query would run.
            bLoad = true;
            mLvSchoolList.notifyRefreshFinish();
            // After any error the list is hidden, even if it has rows, and the reload panel is
            // shown. Its button reruns the query from page 1.
            mLvSchoolList.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected Activity getActivity() {
        return this;
    }
}
