/*
 * Shows a paged list of union news fetched by POST from the union servlet. Pull-down refresh
 * restarts at page 1 and pull-up loads the next page. getLaborNews builds the page request from
 * mCurrentPage and firstPage. The response listener then either replaces or appends to
 * mLaborNewsLast, the list the adapter also holds, and switches between the list, an empty panel
 * and a reload panel. mCurrentPage only advances after a non-empty next page arrives, so an empty
 * or failed load-more asks for the same page again. Tapping an item opens a web view on the
 * response's base URL plus that item's news id.
 */
package com.valrobex.laborunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.WebviewActivity;
import com.valrobex.laborunion.adapter.LaborNewsAdapter;
import com.valrobex.laborunion.bean.LaborNew;
import com.valrobex.laborunion.request.LaborNewsRequest;
import com.valrobex.laborunion.response.LaborNewsResponse;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 工会新闻列表
 */
public class LaborNewsActivity extends BaseActivity {

    private FrameLayout mFlTitle, mFlNoSitesData;
    private LinearLayout mLlNoData, mLlNetworkReload;
    private Button mBtnReload;
    private RefreshListView mLvFilterResult;
    private LaborNewsAdapter mLaborNewsAdapter;
    /**
     * Last page shown so far; page 1 is requested first.
     */
    private int mCurrentPage = 1;
    /**
     * mBaseUrl is set from each successful response and prefixed to news ids on item click, so it
     * is null until the first success.
     */
    private String mPageSize = "20", mBaseUrl;
    private int mTotalPage = -1;
    /**
     * firstPage true means the next request asks for page 1 and its result replaces the list;
     * false means it asks for mCurrentPage + 1 and the result is appended.
     */
    private boolean bLoad = true, firstPage = true;
    /**
     * True only while a pull-down refresh is in flight, so only that response shows the
     * refresh-finished toast.
     */
    private boolean mIsRefreshDown = false;

    /**
     * The same list instance is handed to the adapter and is cleared and refilled in place rather
     * than replaced.
     */
    private List<LaborNew> mLaborNewsLast = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labor_news);
        initView();
        initList();
        // The first load runs with firstPage true, so page 1 is requested.
        getLaborNews();
    }

    private void initView() {
        setTitle(getString(R.string.labor_news));
        mFlTitle = findViewById(R.id.fl_title);
        mFlNoSitesData = findViewById(R.id.fl_no_sites_data);
        mLlNoData = findViewById(R.id.ll_no_data);
        mLlNetworkReload = findViewById(R.id.ll_network_reload);
        mBtnReload = findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
    }

    private void initList() {
        mLvFilterResult = findViewById(R.id.lv_labor_news);
        //修改头部尾部视图
        mLvFilterResult.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
        mLaborNewsAdapter = new LaborNewsAdapter(this, mLaborNewsLast);
        mLvFilterResult.setAdapter(mLaborNewsAdapter);
        // bUp true is a pull-up (load the next page); false is a pull-down (refresh from page 1).
        mLvFilterResult.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                boolean rs = true;
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                // With bLoad false nothing is requested; only an upward pull then reports false.
                if (!bLoad) {
                    if (bUp) {
                        rs = false;
                    }
                } else {
                    // Both branches start a request and report false; the list's refresh indicator
                    // is cleared later by notifyRefreshFinish in the response or error path.
                    rs = false;
                    mIsRefreshDown = !bUp;
                    //加载更多数据
                    if (bUp) {
                        mIsRefreshDown = false;
                        firstPage = false;
                        //进行下一页数据请求
                        getLaborNews();
                    }
                    //刷新
                    else {
                        mIsRefreshDown = true;
                        firstPage = true;
                        // Reset to page 1 before requesting, so getLaborNews asks for page 1 and
                        // the response clears the old items.
                        mCurrentPage = 1;
                        getLaborNews();
                    }
                }
                return rs;
            }
        });
        mLvFilterResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //减1是为了适配下拉刷新的头部视图
                int i = position > 0 ? position - 1 : position;
                // With the pull-to-refresh header at position 0, tapping position 3 opens
                // mLaborNewsLast.get(2); a tap on position 0 also maps to index 0.
                Intent intent = new Intent(LaborNewsActivity.this, WebviewActivity.class);
                intent.putExtra("contents", mBaseUrl + mLaborNewsLast.get(i).getNewsId());
                intent.putExtra("title", getString(R.string.labor_news));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_reload://重新加载按钮

                // Retries with the current firstPage, so after a failed load-more it asks for
                // mCurrentPage + 1 again.
                getLaborNews();
                break;
            default:
                break;
        }
    }

    /**
     * 请求数据-工会新闻列表
     */
    private void getLaborNews() {
        Gson gson = new Gson();
        // Example: after pages 1 and 2 have loaded (mCurrentPage 2) with firstPage false,
        // currentPage becomes 3; the field itself is only advanced in the response.
        int currentPage = mCurrentPage;
        if (!firstPage) {
            currentPage = currentPage + 1;
        }
        // Both paging values are sent as strings in the Gson-serialized body.
        LaborNewsRequest request = new LaborNewsRequest(currentPage + "", mPageSize);
        String requestString = gson.toJson(request);
        getLaborNews("https://mobapp.union.example/web_app/SmartUnionServlet", requestString);
    }

    private void getLaborNews(String url, String jsonObject) {
        Type type = new TypeToken<LaborNewsResponse>() {
        }.getType();
        CustomJsonRequest<LaborNewsResponse> request = new CustomJsonRequest<LaborNewsResponse>(Request.Method.POST, url, jsonObject, null, null, type,
                new Response.Listener<LaborNewsResponse>() {
                    @Override
                    public void onResponse(LaborNewsResponse response) {
                        // Stops the refresh indicator before any branching, so it stops for null,
                        // error and success alike.
                        mLvFilterResult.notifyRefreshFinish();
                        dismissProcessDialog();
                        if (response == null) {
                            mIsRefreshDown = false;
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // "9000" is the success code.
                            if (retCode.equals("9000")) {
                                if (mIsRefreshDown) {
                                    showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                }
                                mBaseUrl = response.getBaseUrl();
                                if (response.getList() != null && response.getList().size() > 0) {
                                    // Views are switched back only when the list was hidden, as
                                    // after an empty or error state.
                                    if (!mLvFilterResult.isShown()) {
                                        mLvFilterResult.setVisibility(View.VISIBLE);
                                        mFlNoSitesData.setVisibility(View.GONE);
                                        mLlNoData.setVisibility(View.GONE);
                                        mLlNetworkReload.setVisibility(View.GONE);
                                    }
                                    if (firstPage) {
                                        mLaborNewsLast.clear();
                                    } else {
                                        // The page counter advances only now, once the next page
                                        // has actually returned items.
                                        mCurrentPage = mCurrentPage + 1;
                                    }
                                    mLaborNewsLast.addAll(response.getList());
                                    //刷新数据适配器
                                    mLaborNewsAdapter.setData(mLaborNewsLast);
                                } else {
                                    // An empty page keeps the existing items and shows a
                                    // no-more-data toast; the no-data panel appears only when
                                    // nothing has loaded yet.
                                    if (mLaborNewsLast != null && mLaborNewsLast.size() > 0) {
                                        showToast(getString(R.string.no_more_data1));
                                    } else {
                                        mLvFilterResult.setVisibility(View.GONE);
                                        mFlNoSitesData.setVisibility(View.VISIBLE);
                                        mLlNoData.setVisibility(View.VISIBLE);
                                        mLlNetworkReload.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                showToast(retMsg);
                                // A server error code hides the list only if nothing is loaded;
                                // otherwise the loaded items stay visible.
                                if (mLaborNewsLast == null || mLaborNewsLast.size() <= 0) {
                                    mLvFilterResult.setVisibility(View.GONE);
                                    mFlNoSitesData.setVisibility(View.VISIBLE);
                                    mLlNoData.setVisibility(View.VISIBLE);
                                    mLlNetworkReload.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Cleared for every outcome.
                        mIsRefreshDown = false;
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        // Stops the refresh indicator and replaces the list with the reload panel even when items
        // were already loaded. mCurrentPage and firstPage are left unchanged, so the reload button
        // repeats the same request.
        mLvFilterResult.notifyRefreshFinish();
        mIsRefreshDown = false;
        mLvFilterResult.setVisibility(View.GONE);
        mFlNoSitesData.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
        mLlNetworkReload.setVisibility(View.VISIBLE);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
