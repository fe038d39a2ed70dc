/*
 * Shows the signed-in user's trades as a paged list with pull-down refresh and pull-up load-more.
 * Each request posts a MyBillRequest built from the net id, current page and page size to the
 * server through the inherited Volley queue. When the stored net id is "0", the id is fetched
 * first. A "9000" reply replaces the list on a refresh or appends to it on load-more, and a full
 * page of 15 advances mCurrentPage. Any other reply or a transport error clears the list and shows
 * the reload panel. Tapping a row opens MyBillDetailActivity with that entry's fields and bean.
 */
package com.valrobex.personalcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.personalcenter.adapter.MyBillsAdapter;
import com.valrobex.personalcenter.request.MyBillRequest;
import com.valrobex.personalcenter.response.MyBillResponse;
import com.valrobex.personalcenter.response.TradeBean;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 交易查询界面
 */
public class MyBillsActivity extends BaseActivity {
    private RefreshListView mLvBills;//我的交易账单明细列表界面
    private MyBillsAdapter mMyBillsAdapter;//账单列表适配器
    /**
     * Backs the adapter and the item-click lookup; it is cleared on refresh or failure and
     * extended on load-more.
     */
    private List<TradeBean> mMyBillList = new ArrayList<>();//下载的账单List集合
    private FrameLayout mFlTitle;
    /**
     * Set to true for a pull-down refresh, so a successful reply also shows the "refresh finished"
     * view under the title.
     */
    private boolean mIsRefreshDown = false;//手动-刷新下载标志
    // 是否在进行数据请求
    private boolean mIsRequest;
    private String mCount;
    /**
     * Sent to the server as a string; the reply handler compares the page length with a literal
     * 15, so the two values belong together.
     */
    private String mPageSize = "15";

    private int mTotalPage = -1;
    /**
     * Page number sent with each request; initQuery resets it to 1, and each full page of results
     * advances it by one.
     */
    private int mCurrentPage = 1;
    /**
     * Decides whether a pull-up starts another request or just shows the no-more-data toast.
     */
    private boolean mHasMoreData;
    private LinearLayout mLlNoData;
    private LinearLayout mLlNetworkReload;
    private Button mBtnReload;
    private boolean bLoad = true;
    private boolean bLa = true;
    private int mPriorFirst = 0;// 记忆上一次可见的first

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bills);
        initView();
        initList();
        // With no connection no request is made, and the reload panel replaces the list.
        if (NetworkCheck.isNetworkAvailable(this)) {
            showProcessDialog(getString(R.string.wait));
            getMyBillsRequest(false);
        } else {
            showToast(getString(R.string.network_has_disconnected));
            mLlNetworkReload.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLvBills.setVisibility(View.GONE);
            mMyBillList.clear();
            mMyBillsAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        setTitle(getString(R.string.bill_all_title));
        mLvBills = (RefreshListView) findViewById(R.id.lv_bills);
        // Gives the refresh list its pull-down header and load-more footer layouts.
        mLvBills.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
        mMyBillsAdapter = new MyBillsAdapter(this, mMyBillList);
        mLvBills.setAdapter(mMyBillsAdapter);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
    }

    /**
     * 初始化列表，设置参数
     */
    private void initList() {
        mMyBillsAdapter = new MyBillsAdapter(this, mMyBillList);
        mLvBills.setAdapter(mMyBillsAdapter);
        // bUp is true for a pull-up load-more and false for a pull-down refresh. While mIsRequest
        // is set, both return without starting a request.
        mLvBills.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {

                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                mIsRefreshDown = !bUp;
                if (bUp) {
                    // 加载更多
                    if (mIsRequest) {
                        return false;
                    } else {
                        if (mHasMoreData) {
                            // Requests mCurrentPage, which the previous full page has already
                            // advanced, and appends the result.
                            getMyBillsRequest(bUp);// 加载账单下一页
                            return false;
                        } else {
                            showToast(getString(R.string.no_more_data));
                            // With nothing left to load, the footer's refreshing state is ended at
                            // once, since no reply will arrive to end it.
                            mLvBills.notifyRefreshFinish();
                            return false;
                        }
                    }
                } else {
                    // 下拉刷新
                    if (mIsRequest) {
                        return false;
                    } else {
                        // Restarts from page 1 without a progress dialog and replaces the list
                        // contents when the reply arrives.
                        initQuery(false);
                        return true;
                    }
                }
            }
        });

        mLvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row 0 of the list is the refresh header, so list position 1 maps to index 0 of
                // mMyBillList.
                position = position - 1;// 减去列表头
                Intent billDetailIntent = new Intent(MyBillsActivity.this, MyBillDetailActivity.class);
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_STATUS, mMyBillList.get(position).getStatus());
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_TRADE_MERCHANT_NAME, mMyBillList.get(position).getMerchantName());
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_TX_TIME, mMyBillList.get(position).getTxTime());
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_TRADE_SEQ, mMyBillList.get(position).getTradeSeq());
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_TRADE_ORDER_NO, mMyBillList.get(position).getOrderNo());
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_MERCHANT_ID, mMyBillList.get(position).getMerchantId());
                // Besides the single fields, the whole TradeBean is passed as a Serializable; the
                // detail screen reads its amount, type and payer/payee from it.
                billDetailIntent.putExtra(MyBillDetailActivity.EXTRA_MDETAIL, mMyBillList.get(position));
                startActivity(billDetailIntent);
            }
        });

        mLvBills.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滑动到底部时记录当前的first
                if (visibleItemCount < totalItemCount
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (mPriorFirst != firstVisibleItem) {
                        mPriorFirst = firstVisibleItem;
                    }
                }

            }
        });
    }

    /**
     * initQuery(初始化，数据查询)
     *
     * @param IsShowProcessDialog 是否显示进度提示
     */
    private void initQuery(boolean IsShowProcessDialog) {
        // Resetting the page and the more-data flag is what makes the next reply replace the list
        // instead of appending to it.
        mCurrentPage = 1;
        mHasMoreData = true;
        if (IsShowProcessDialog) {
            showProcessDialog(getString(R.string.wait));
        }
        getMyBillsRequest(false);
    }

    /**
     * 获取账单数据信息
     */
    private void getMyBillsRequest(final boolean bUp) {

        // When the stored net id is "0", getUserNetId runs first, and the request is built inside
        // its success callback so that it carries the newly stored id.
        if (UserSaveDataGlobal.getNetid().equals("0")) {
            getUserNetId(false, new OnNetIdGetListener() {
                @Override
                public void getNetIdSuccess() {
                    // Request fields are net id, two null filters, page number as a string, page
                    // size, device id and the local IP address.
                    MyBillRequest myBillRequest = new MyBillRequest(UserSaveDataGlobal.getNetid(), null, null, "" + mCurrentPage, mPageSize, UserSaveDataGlobal.getDeviceId(), ComUtil.getLocalIpAddress());
                    getMyBillsRequest("https://api.cardservice.example/web_app/ScanPayServlet", myBillRequest, bUp);
                }
            });
        } else {
            MyBillRequest myBillRequest = new MyBillRequest(UserSaveDataGlobal.getNetid(), null, null, "" + mCurrentPage, mPageSize, UserSaveDataGlobal.getDeviceId(), ComUtil.getLocalIpAddress());
            getMyBillsRequest("https://api.cardservice.example/web_app/ScanPayServlet", myBillRequest, bUp);
        }
    }

    /**
     * 访问服务器，获取账单信息
     *
     * @param jsonObject JSONObject
     */
    private void getMyBillsRequest(String url, JSONObject jsonObject, final boolean isbUp) {
        bLoad = false;// 设置加载状态
        // The anonymous TypeToken subclass captures MyBillResponse as a reflective Type for
        // CustomJsonRequest to parse the reply into.
        Type classOfT = new TypeToken<MyBillResponse>() {
        }.getType();
        CustomJsonRequest<MyBillResponse> userInfoPayRequest = new CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(),
                classOfT, new Response.Listener<MyBillResponse>() {
            @Override
            public void onResponse(MyBillResponse response) {
                // Every reply, even a null one, closes the dialog and ends the list's refresh
                // state before its content is checked.
                dismissProcessDialog();// 关闭进度提示
                mIsRequest = false;// 解锁
                mLvBills.notifyRefreshFinish();
                if (null == response) {// 返回数据为空处理
                    showToast(getString(R.string.system_data_error));
                } else {
                    String retCode = response.getRetCode();
                    String retMsg = response.getRetMsg();
                    // "9000" is the only return code treated as success; any other code takes the
                    // failure branch below.
                    if ("9000".equals(retCode)) {
                        if (mIsRefreshDown) {
                            showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                        }
                        // A refresh (isbUp false) discards the old rows; a load-more keeps them
                        // and appends the new page.
                        if (!isbUp) {
                            mMyBillList.clear();
                        }
                        if (response.getTradeList() != null)
                            mMyBillList.addAll(response.getTradeList());
                        // A page of 15 or more rows means more may follow, e.g. 15 rows from page
                        // 2 set mCurrentPage to 3, while 7 rows stop further loading.
                        if ((response.getTradeList() != null) && (response.getTradeList().size() >= 15)) {
                            mHasMoreData = true;
                            mCurrentPage++;
                        } else {
                            mHasMoreData = false;
                        }
                        // An empty load-more page only shows a toast and leaves the current list
                        // and views unchanged.
                        if (isbUp && (response.getTradeList() != null) && (response.getTradeList().size() == 0)) {
                            showToast(getString(R.string.no_more_data));
                        } else {
                            if ((mMyBillList != null) && (mMyBillList.size() > 0)) {
                                mLlNetworkReload.setVisibility(View.GONE);
                                mLvBills.setVisibility(View.VISIBLE);
                                mMyBillsAdapter.setData(mMyBillList);
                            } else {
                                // A successful reply with no rows at all shows the empty-data view
                                // in place of the list.
                                mLvBills.setVisibility(View.GONE);
                                // The no-data view is shown and the network-reload view is
                                // hidden.
                                mLlNetworkReload.setVisibility(View.GONE);
                                mLlNoData.setVisibility(View.VISIBLE);
                            }

                        }


                    } else {
                        // A failed return code shows the server's message and then the
                        // disconnected toast, and resets the screen the same way a transport error
                        // does.
                        showToast(retMsg);
                        mIsRequest = false;// 解锁
                        mLvBills.notifyRefreshFinish();
                        showToast(getString(R.string.network_has_disconnected));
                        mLlNetworkReload.setVisibility(View.VISIBLE);
                        mLlNoData.setVisibility(View.GONE);
                        mLvBills.setVisibility(View.GONE);
                        mMyBillList.clear();
                        mMyBillsAdapter.notifyDataSetChanged();
                    }
                }

            }
        }, errorListener, mRequestTag);
        // 访问服务器
        requestQueue.add(userInfoPayRequest);
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        mIsRequest = false;// 解锁
        mLvBills.notifyRefreshFinish();
        showToast(getString(R.string.network_has_disconnected));
        mLlNetworkReload.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
        mLvBills.setVisibility(View.GONE);
        mMyBillList.clear();
        mMyBillsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The reload button requests page 1 again with a progress dialog; while still offline
            // it only keeps the reload panel shown.
            case R.id.btn_reload:
                // 重新加载
                if (NetworkCheck.isNetworkAvailable(this)) {
                    // Reload resets mCurrentPage and mHasMoreData, like a pull-down
                    // refresh.
                    initQuery(true);
                } else {
                    mLlNetworkReload.setVisibility(View.VISIBLE);
                    mLvBills.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
