/*
 * Shows a card's balance and trading records for a chosen period, fetched page by page with the
 * card number and password taken from intent extras. Four period tabs set mType (1 one week, 2
 * thirty days, 3 ninety days, 0 all) and restart from page 1 through initQuery. On the
 * RefreshListView, pulling down reloads and pulling up asks for the next page. getDataSendRequest
 * builds each request from mType and mCurrentPage. The listener in queryTransactionRecordRequest
 * fills the adapter, updates mCurrentPage, mTotalPage and mHasMoreData, and ends the list's
 * refresh state. mIsRequesting keeps one request in flight, and the listener, the error hook and
 * initQuery all clear it.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.adapter.TransactionRecordsAdapter;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.cardquery.CardTradingRecordQueryRequest;
import com.valrobex.net.bean.response.cardquery.CardTradingRecordQueryResponse;
import com.valrobex.personalcenter.bean.TradeDetail;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * The type Card transaction query result activity.
 * 卡交易查询结果
 */
public class CardTransactionQueryResultActivity extends BaseActivity implements View.OnClickListener {
    //交易记录列表
    private RefreshListView mLvTransactionRecords;
    //交易记录无数据时显示页面
    private LinearLayout mLlNoTradeData;
    //近1周交易
    private TextView mTvRecentlyDeal;
    //Tv near thirty day deal
    private TextView mTvNearThirtyDayDeal;
    //Tv near ninet day deal
    private TextView mTvNearNinetDayDeal;
    //Tv all deal
    private TextView mTvAllDeal;
    //分隔线 1
    private View mVWire1;
    //分隔线 2
    private View mVWire2;
    //分隔线 3
    private View mVWire3;
    //分隔线 4
    private View mVWire4;
    //TextView 余额
    private TextView mTvBalance;
    //TransactionRecordsAdapter
    private TransactionRecordsAdapter mTransactionRecordsAdapter;
    //时间段 1：近一周；2：近30天；3：近90天；0：全部
    private int mType;
    //页号
    private int mCurrentPage;
    //TotalPage
    private int mTotalPage;

    /**
     * True from the moment a request is sent until its response or error arrives.
     * getDataSendRequest drops calls while it is set.
     */
    private boolean mIsRequesting = false;
    //FrameLayout
    private FrameLayout mFlTitle;
    //是否下拉刷新
    private boolean mIsRefreshDown = false;

    /**
     * 是否还有更多数据
     */
    private boolean mHasMoreData;

    /**
     * Starts on the one-week period at page 1. mTotalPage -1 means no page count has arrived yet;
     * if a response carries no totalpage, mHasMoreData ends up false because no page number is
     * below -1.
     */
    public CardTransactionQueryResultActivity() {
        mType = 1;
        mCurrentPage = 1;
        mTotalPage = -1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        init();
        initList();
        // initList must run before initQuery because the first response writes into the adapter
        // that initList creates.
        initQuery();
    }

    public void init() {
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(getString(R.string.car_transaction_query_result));

        llTitleBack.setOnClickListener(this);

        //说明
        TextView tvExplain = (TextView) findViewById(R.id.tv_action);
        tvExplain.setOnClickListener(this);
        tvExplain.setText(getString(R.string.explain));

        // mFlTitle anchors the refresh-finished toast view shown after a pull-down reload.
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

        mLlNoTradeData = (LinearLayout) findViewById(R.id.ll_no_trade_data);
        mLvTransactionRecords = (RefreshListView) findViewById(R.id.lv_transaction_records);
        mLvTransactionRecords.setHeadFootView(getActivity(), R.layout.layout_refreshlistview_head,
                R.layout.layout_refreshlistview_foot);

        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvRecentlyDeal = (TextView) findViewById(R.id.tv_recently_deal);
        mTvNearThirtyDayDeal = (TextView) findViewById(R.id.tv_near_thirty_day_deal);
        mTvNearNinetDayDeal = (TextView) findViewById(R.id.tv_near_ninet_day_deal);
        mTvAllDeal = (TextView) findViewById(R.id.tv_all_deal);
        mVWire1 = findViewById(R.id.v_wire1);
        mVWire2 = findViewById(R.id.v_wire2);
        mVWire3 = findViewById(R.id.v_wire3);
        mVWire4 = findViewById(R.id.v_wire4);

        mTvRecentlyDeal.setOnClickListener(this);
        mTvNearThirtyDayDeal.setOnClickListener(this);
        mTvNearNinetDayDeal.setOnClickListener(this);
        mTvAllDeal.setOnClickListener(this);
    }

    private void initList() {
        mHasMoreData = true;
        mTransactionRecordsAdapter = new TransactionRecordsAdapter(this, true);
        mLvTransactionRecords.setAdapter(mTransactionRecordsAdapter);
        // bUp true is a pull-up asking for the next page, and false is a pull-down reload. Storing
        // !bUp in mIsRefreshDown tells the success handler whether to show the refresh-finished
        // toast.
        mLvTransactionRecords.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                mIsRefreshDown = !bUp;
                if (bUp) {
                    // A pull-up inside the fast double-click window sends nothing. If no more data
                    // exists, the footer refresh is ended so it does not stay open.
                    if (!ComUtil.isFastDoubleClickOneS()) {
                        if (mHasMoreData) {
                            // Returns false here; the response handler later ends the footer
                            // refresh through notifyRefreshFinish.
                            getDataSendRequest(bUp);
                            return false;
                        } else {
                            showToast(getString(R.string.no_more_data));
                            mLvTransactionRecords.notifyRefreshFinish();
                        }
                    } else {
                        if (!mHasMoreData) {
                            mLvTransactionRecords.notifyRefreshFinish();
                        }
                    }
                } else {
                    // A pull-down restarts from page 1 without the progress dialog and ends the
                    // header refresh at once, before the response arrives.
                    if (!ComUtil.isFastDoubleClickOneS()) {
                        initQuery(false);
                        mLvTransactionRecords.notifyRefreshFinishDown();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels and drops any toast view still showing, so it does not outlast the paused
        // screen.
        if (mToastView != null) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:

                finish();
                break;
            case R.id.tv_recently_deal:
                // Each tab stores its period code and highlights itself. It then empties the list
                // so rows from the old period vanish at once, and restarts the query from page 1
                // with the progress dialog.
                mType = 1;
                select(mType);
                mTransactionRecordsAdapter.clear();
                mIsRequesting = false;
                initQuery();
                break;
            case R.id.tv_near_thirty_day_deal:
                mType = 2;
                select(mType);
                mTransactionRecordsAdapter.clear();
                mIsRequesting = false;
                initQuery();
                break;
            case R.id.tv_near_ninet_day_deal:
                mType = 3;
                select(mType);
                mTransactionRecordsAdapter.clear();
                mIsRequesting = false;
                initQuery();
                break;
            case R.id.tv_all_deal:
                mType = 0;
                select(mType);
                mTransactionRecordsAdapter.clear();
                mIsRequesting = false;
                initQuery();
                break;
            case R.id.tv_action://点击顶部右侧说明按钮
                showExplainDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 说明弹窗
     */
    private void showExplainDialog() {
        showDlgObj.showAlertDialogWithTitleAndMessage(getString(R.string.explain_title), getString(R.string
                        .card_explain_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShowDialog();
                    }
                });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 初始化 query
     */
    private void initQuery(boolean IsShowProcessDialog) {
        // Paging is reset before sending, so a restarted query always asks for page 1 and treats
        // more pages as possible until the response says otherwise.
        mCurrentPage = 1;
        mHasMoreData = true;
        // Cancelling by mRequestTag drops any request still in flight, such as a page from the
        // previous period. A cancelled Volley request delivers no callback, so mIsRequesting is
        // cleared here; otherwise getDataSendRequest would skip the new request.
        requestQueue.cancelAll(mRequestTag);
        mIsRequesting = false;
        // When the dialog is shown, the list's refresh indicator is ended first. The pull-down
        // path passes false and ends its own header instead.
        if (IsShowProcessDialog) {
            mLvTransactionRecords.notifyRefreshFinish();
            showProcessDialog(getString(R.string.wait));
        }
        getDataSendRequest(false);
    }

    /**
     * 初始化 query
     */
    private void initQuery() {
        // Clearing mIsRefreshDown keeps the refresh-finished toast for pull-down reloads only.
        mIsRefreshDown = false;
        initQuery(true);
    }

    /**
     * 选择类型（近一周、近30天、近90天、全部）
     *
     * @param state 1 2 3 0
     */
    private void select(int state) {
        // Resets every tab text to cText and every underline to cXian, then paints only the chosen
        // tab and its underline with cHint. A state outside 0 to 3 leaves all tabs plain.
        int cText = getResources().getColor(R.color.cText);
        int cXian = getResources().getColor(R.color.cXian);
        int cHint = getResources().getColor(R.color.cHint);
        mVWire1.setBackgroundColor(cXian);
        mVWire2.setBackgroundColor(cXian);
        mVWire3.setBackgroundColor(cXian);
        mVWire4.setBackgroundColor(cXian);
        mTvRecentlyDeal.setTextColor(cText);
        mTvNearThirtyDayDeal.setTextColor(cText);
        mTvNearNinetDayDeal.setTextColor(cText);
        mTvAllDeal.setTextColor(cText);
        switch (state) {
            case 0:
                mTvAllDeal.setTextColor(cHint);
                mVWire4.setBackgroundColor(cHint);
                break;
            case 1:
                mTvRecentlyDeal.setTextColor(cHint);
                mVWire1.setBackgroundColor(cHint);
                break;
            case 2:
                mTvNearThirtyDayDeal.setTextColor(cHint);
                mVWire2.setBackgroundColor(cHint);
                break;
            case 3:
                mTvNearNinetDayDeal.setTextColor(cHint);
                mVWire3.setBackgroundColor(cHint);
                break;
            default:
                break;
        }
    }

    /**
     * 数据请求及返回数据处理
     */
    private void getDataSendRequest(boolean isUp) {

        // With no network the dialog is closed, a toast is shown and nothing is sent.
        // mIsRequesting is left as it was.
        if (!NetworkCheck.isNetworkAvailable(this)) {
            dismissProcessDialog();
            showToast(getString(R.string.network_has_disconnected));
        } else if (!mIsRequesting) {
            mIsRequesting = true;
            String funCode = "2021";
            // The card number and password come from the extras set by
            // CardTransactionQueryActivity.
            String cardnumber = getIntent().getStringExtra("card");
            String qrypwd = getIntent().getStringExtra("servicepwd");
            // The page is computed without changing mCurrentPage, which only the response updates.
            // With mCurrentPage 2 a pull-up sends "3"; if that request fails, mCurrentPage stays 2
            // and the next pull-up asks for page 3 again.
            int currentPage = mCurrentPage;
            if (isUp) {
                currentPage++;
            }
            String pageno = "" + currentPage;
            String type = "" + mType;
            // Unlike the first query, this request sends no network id or card type.
            CardTradingRecordQueryRequest request = new CardTradingRecordQueryRequest(funCode, cardnumber, qrypwd,
                    pageno, type, null, null);

            String url = "https://mobapp.cardservice.example/web_service/AppServlet3_4";
            queryTransactionRecordRequest(url, request, isUp);
        }
    }

    private void queryTransactionRecordRequest(String url, JSONObject jsonObject, final boolean isUp) {
        Type type = new TypeToken<CardTradingRecordQueryResponse<TradeDetail>>() {
        }.getType();
        CustomJsonRequest<CardTradingRecordQueryResponse<TradeDetail>> request = new
                CustomJsonRequest<>(Request.Method.POST, url, jsonObject.toString(), type, new Response
                .Listener<CardTradingRecordQueryResponse<TradeDetail>>() {
            @Override
            public void onResponse(CardTradingRecordQueryResponse<TradeDetail> response) {
                // The pending flag is cleared first, so later requests can go out even when this
                // response is rejected below.
                mIsRequesting = false;
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                if ("9000".equals(retCode)) {
                    if (mIsRefreshDown) {
                        showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                    }
                    // A non-blank balance is formatted with changeF2Y. A blank one keeps any
                    // balance already shown and writes "0.00" only if the field is empty.
                    if (StringUtil.isNotBlank(response.getBalance())) {
                        mTvBalance.setText(StringUtil.changeF2Y(response.getBalance()));
                    } else if (StringUtil.isBlank(mTvBalance.getText().toString().trim())) {
                        mTvBalance.setText("0.00");
                    }

                    List<TradeDetail> tradeList = response.getDatas();
                    // A reload or period change replaces the rows, while a pull-up page is
                    // appended.
                    if (!isUp) {
                        mTransactionRecordsAdapter.clear();
                    }
                    // A null or empty list hides the list view and shows the no-data layout.
                    if (tradeList != null && tradeList.size() > 0) {
                        mLvTransactionRecords.setVisibility(View.VISIBLE);
                        mLlNoTradeData.setVisibility(View.GONE);
                        mTransactionRecordsAdapter.addAll(tradeList);
                    } else {
                        mLvTransactionRecords.setVisibility(View.GONE);
                        mLlNoTradeData.setVisibility(View.VISIBLE);
                    }
                    // Paging follows the server's pageno and totalpage. Page 2 of 3 keeps
                    // mHasMoreData true, and page 3 of 3 sets it false, so the next pull-up shows
                    // the no-more-data toast.
                    if (StringUtil.isNotBlank(response.getPageno())) {
                        mCurrentPage = Integer.parseInt(response.getPageno());
                    }
                    if (StringUtil.isNotBlank(response.getTotalpage())) {
                        mTotalPage = Integer.parseInt(response.getTotalpage());
                    }
                    if (mCurrentPage < mTotalPage) {
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    // On a failure code the rows stay as they were and the server message is
                    // shown.
                    mTransactionRecordsAdapter.notifyDataSetChanged();
                    showToast(retMsg);
                }
                // Ends the header or footer refresh once any parsed response has been handled.
                mLvTransactionRecords.notifyRefreshFinish();
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        // On a failed request the dialog and the list refresh are ended, and mIsRequesting is
        // cleared so another request can be sent.
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
        mIsRequesting = false;
        mLvTransactionRecords.notifyRefreshFinish();
    }

    @Override
    public void onResponse() {
        super.onResponse();
        // Also ends the list refresh whenever the base class reports a response.
        mLvTransactionRecords.notifyRefreshFinish();
    }
}
