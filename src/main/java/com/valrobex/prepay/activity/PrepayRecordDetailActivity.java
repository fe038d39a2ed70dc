/*
 * Shows the signed-in user's prepay transaction records as a paged list. The list can be filtered
 * by a status tab and by a card picked from a drop-down, and each order can be refunded or paid.
 * Every call is a POST through CustomJsonRequest on the inherited requestQueue; the Volley
 * listeners dismiss dialogs and update the adapter and mOrderList together. List loads all pass
 * through setRecordListRequest, where mCurrentPage, mIsRefresh, mIsRefreshDown and the tab-state
 * pair decide whether a result replaces, extends or clears the list. Paying makes sure a net id
 * exists, fetches a signed order, hands it to the pay SDK, then waits for a "result-data"
 * broadcast that opens the result screen.
 */
package com.valrobex.prepay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.prepay.adapter.PrepayOrderAdapter;
import com.valrobex.prepay.bean.PrepayCardInfo;
import com.valrobex.prepay.bean.PrepayOrder;
import com.valrobex.prepay.request.PrepayHistoryCardRequest;
import com.valrobex.prepay.request.PrepayOrderRequest;
import com.valrobex.prepay.request.PrepayRecordListRequest;
import com.valrobex.prepay.request.PrepayRefundRequest;
import com.valrobex.prepay.response.PrepayHistoryCardResponse;
import com.valrobex.prepay.response.PrepayOrderResponse;
import com.valrobex.prepay.response.PrepayRecordListResponse;
import com.valrobex.prepay.response.PrepayRefundResponse;
import com.valrobex.prepay.response.PrepaySysTimeResponse;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.view.RightDropDownPopupWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the Volley callbacks, the refresh listener and the click
 * handlers. All of them run on the main thread, so no locking is used.
 */
public class PrepayRecordDetailActivity extends BaseActivity {
    /**
     * Sent as the page-size string in every record-list request, so each page asks for up to 10
     * orders.
     */
    private static final String PAGESIZE = "10";
    /**
     * Static, so the value is shared by every instance of this activity. mOrderStateOld is the tab
     * whose results the list currently shows, and mOrderStateNew is the tab last tapped. When they
     * differ, a response must replace the list even if it is empty or failed.
     */
    private static int mOrderStateOld = 0;
    private static int mOrderStateNew = 0;
    /**
     * Status filter codes sent as mFiltrateType. The empty string is used for the "all" tab.
     */
    private static final String sALL = "";
    private static final String sNO_PREPAY = "0";
    private static final String sPREPAY_SUCCESS = "111";
    /**
     * Tab indices passed to select to pick which label and underline get highlighted.
     */
    private static final int ALL = 0;
    private static final int NO_PREPAY = 1;
    private static final int PREPAY_SUCCESS = 2;

    private TextView mTvTitle;
    private FrameLayout mFlTitle;
    private RefreshListView mLvOrder;
    private TextView mTvNoTradeData;
    private TextView mTvAllDeal;
    private TextView mTvNoPrepay;
    private TextView mTvPrepaySucess;
    private View mVWire1;
    private View mVWire2;
    private View mVWire3;

    private RightDropDownPopupWindow mRecordTypePopupWindow;

    private PrepayOrderAdapter mOrderAdapter;

    /**
     * Cards returned by the history-card call. In the popup listener, popup position minus one
     * indexes this list.
     */
    private List<PrepayCardInfo> mRecordList = new ArrayList<PrepayCardInfo>();// 历史卡列表
    /**
     * Full display text for each popup entry; entry 0 is always the "all" item.
     */
    private List<String> mRecordType = new ArrayList<String>(); //历史卡列表(筛选框)
    /**
     * Shorter title text shown in the header when the entry at the same position is picked.
     */
    private List<String> mRecordTypeTitle = new ArrayList<String>(); //历史卡列表(筛选框Title)
    /**
     * Parallel arrays from resources: the code at index i is shown with the text at the same
     * index.
     */
    private String[] cardTypeTextArray;
    private String[] cardTypeCodeArray;

    /**
     * Mirrors the adapter's rows in the same order, because both are cleared and filled together.
     * The refund and pay callbacks index this list by row position.
     */
    private List<PrepayOrder> mOrderList = new ArrayList<PrepayOrder>();// 交易记录列表
    /**
     * Holds only the most recently received page, before it is merged into mOrderList.
     */
    private List<PrepayOrder> mCountList = new ArrayList<PrepayOrder>();// 检索到的交易记录列表
    private String mFiltrateType = sALL;// 筛选类型
    /**
     * Set just before a list request is queued and cleared by both the list listener and
     * listErrorListener. While it is true, further list loads are dropped.
     */
    private boolean mIsRequesting = false;// 是否正在请求数据
    private boolean mIsRefresh = false;// 是否是刷新数据
    private boolean mIsRefreshDown = false;// 是否是下拉刷新
    private boolean mIsUp = false;// 是否是上拉加载
    /**
     * Last page number merged into the list. A load-more asks for the next page, and this only
     * advances when that page comes back non-empty.
     */
    private int mCurrentPage = 0;// 每次请求的页码
    private int mCardSelectePos = 0;//当前筛选卡位置

    private String mQueryType = "3"; //查询类型
    /**
     * An empty value means records for all cards. It is sent with each record-list request and
     * changed by the card popup.
     */
    private String mCardNo = "";//卡号
    private String mMerchantId; //商户号
    private String mMersign; //签名
    private String mMertxtypeid = "TX11"; //类型
    /**
     * Kept so the previous receiver can be unregistered before a new one is registered, and again
     * in onDestroy.
     */
    private PayResultBroadcast mPayResultBroadcast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepay_record_detail);
        // Loaded before any request because initFiltrateFrameData reads both arrays when the card
        // popup is built.
        cardTypeTextArray = getResources().getStringArray(R.array.card_type_text_array);
        cardTypeCodeArray = getResources().getStringArray(R.array.card_type_code_array);
        initView();
        initList();
        // First load asks for page 0. mIsRefresh is still false, so the progress dialog is shown.
        setRecordListRequest(false);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.all_deal);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        LinearLayout llFiltrate = (LinearLayout) findViewById(R.id.ll_filtrate);
        llFiltrate.setOnClickListener(this);
        mLvOrder = (RefreshListView) findViewById(R.id.lv_transaction_records);
        mLvOrder.setHeadFootView(getActivity(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
        mTvNoTradeData = (TextView) findViewById(R.id.tv_no_trade_data);
        mTvAllDeal = (TextView) findViewById(R.id.tv_all_deal);
        mTvNoPrepay = (TextView) findViewById(R.id.tv_no_prepay);
        mTvPrepaySucess = (TextView) findViewById(R.id.tv_prepay_sucess);
        mVWire1 = findViewById(R.id.v_wire1);
        mVWire2 = findViewById(R.id.v_wire2);
        mVWire3 = findViewById(R.id.v_wire3);

        mTvAllDeal.setOnClickListener(this);
        mTvNoPrepay.setOnClickListener(this);
        mTvPrepaySucess.setOnClickListener(this);

        // Both lists are empty at this point, so the empty-state text starts visible; the first
        // non-empty page hides it.
        if (mOrderList == null || mOrderList.size() == 0) {
            mTvNoTradeData.setVisibility(View.VISIBLE);
        }
    }

    private void initList() {
        // The adapter receives mCardNo as it is now, which is the empty string.
        mOrderAdapter = new PrepayOrderAdapter(PrepayRecordDetailActivity.this, mCardNo);
        mLvOrder.setAdapter(mOrderAdapter);
        mOrderAdapter.setOnRefundListener(new PrepayOrderAdapter.OnRefundListener() {
            @Override
            public void onRefund(final int position) {
                // Refunds only after the user confirms. The network is checked first, so an
                // offline tap only shows a toast.
                showAlertConfirm(getString(R.string.refund_remind), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDlgObj.dismiss();
                        if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                            showToast(getString(R.string.network_has_disconnected));
                            return;
                        }
                        // position is the row index, valid for mOrderList because it matches the
                        // adapter's order.
                        PrepayOrder order = mOrderList.get(position);
                        String orderCode = order.getOrderCode();
                        String walletSn = order.getWalletSn();
                        String UserId = UserSaveDataGlobal.getUserId();
                        String funCode = "1006";
                        PrepayRefundRequest request = new PrepayRefundRequest(funCode, orderCode, walletSn, UserId);
                        refundRequest("https://payapp.example/gateway/BdServlet", request);
                        showProcessDialog(getString(R.string.wait));
                    }
                });
            }
        });
        mOrderAdapter.setOnPrepayListener(new PrepayOrderAdapter.OnPrepayListener() {
            @Override
            public void onPrepay(int position) {
                // The receiver is registered before the order is requested, so the SDK's result
                // broadcast cannot arrive unheard.
                registerResultBroadcast();

                final int index = position;
                // A stored net id counts only when it is neither empty nor "0". Then the signed
                // order is requested at once with a progress dialog. Otherwise getUserNetId
                // fetches the id first and the order request is made without its own dialog. The
                // position is copied to a final local so the callback can read it.
                if (!"".equals(UserSaveDataGlobal.getNetid()) && !UserSaveDataGlobal.getNetid().equals("0")) {
                    generateSignCode(mOrderList.get(position), true);
                } else {
                    getUserNetId(true, new OnNetIdGetListener() {

                        @Override
                        public void getNetIdSuccess() {
                            generateSignCode(mOrderList.get(index), false);
                        }
                    });
                }
            }
        });
        mLvOrder.setOnRefreshListener(new RefreshListView.doRefreshInterface() {

            @Override
            public boolean doRefresh(boolean bUp) {
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                mIsRefreshDown = !bUp;
                mIsUp = bUp;
                boolean rs = false;
                if (bUp) {
                    // 上拉加载更新
                    if (!ComUtil.isFastDoubleClickOneS()) {
                        mIsRefresh = true;
                        setRecordListRequest(true);
                    } else {
                        mLvOrder.notifyRefreshFinish();
                    }
                } else {
                    // 下拉刷新
                    mCurrentPage = 0;
                    mIsRefresh = true;
                    setRecordListRequest(false);
                }
                // Always returns false; the listener reports completion later through
                // notifyRefreshFinish in the response and error paths.
                return rs;
            }

        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the inherited toast view so it does not stay on screen after the activity leaves
        // the foreground.
        if (mToastView != null) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_filtrate:
                // The card list is fetched on every tap; the popup is only built once that
                // response arrives.
                setHistoryCardListRequest();
                break;
            case R.id.tv_all_deal:
                // Each tab sets its filter code and tab index, then select reloads from page 0.
                mFiltrateType = sALL;
                mOrderStateNew = ALL;
                select(mOrderStateNew);
                break;

            case R.id.tv_no_prepay:
                mFiltrateType = sNO_PREPAY;
                mOrderStateNew = NO_PREPAY;
                select(mOrderStateNew);
                break;

            case R.id.tv_prepay_sucess:
                mFiltrateType = sPREPAY_SUCCESS;
                mOrderStateNew = PREPAY_SUCCESS;
                select(mOrderStateNew);
                break;

            default:
                break;
        }
    }

    /**
     * Resets all three labels and underlines to their normal colours, then highlights the chosen
     * one. The reload afterwards replaces the list, since isUp is false.
     */
    private void select(int OrderState) {
        int cText = getResources().getColor(R.color.cText);
        int cXian = getResources().getColor(R.color.cXian);
        int cHint = getResources().getColor(R.color.cHint);

        mVWire1.setBackgroundColor(cXian);
        mVWire2.setBackgroundColor(cXian);
        mVWire3.setBackgroundColor(cXian);

        mTvAllDeal.setTextColor(cText);
        mTvNoPrepay.setTextColor(cText);
        mTvPrepaySucess.setTextColor(cText);

        switch (OrderState) {
            case ALL:
                mTvAllDeal.setTextColor(cHint);
                mVWire1.setBackgroundColor(cHint);
                break;

            case NO_PREPAY:
                mTvNoPrepay.setTextColor(cHint);
                mVWire2.setBackgroundColor(cHint);
                break;

            case PREPAY_SUCCESS:
                mTvPrepaySucess.setTextColor(cHint);
                mVWire3.setBackgroundColor(cHint);
                break;
        }

        // Paging restarts at 0 so a new filter never appends to the old filter's rows.
        mCurrentPage = 0;
        setRecordListRequest(false);
    }

    /**
     * 交易记录Request
     */
    private void setRecordListRequest(boolean isUp) {
        if (!NetworkCheck.isNetworkAvailable(PrepayRecordDetailActivity.this)) {
            showToast(getString(R.string.network_has_disconnected));
            return;
        }
        // Only one list request may be in flight. A second one is ignored rather than queued.
        if (mIsRequesting)
            return;
        mIsRequesting = true;

        String funCode = "1005";
        String pageSize = PAGESIZE;
        int pageNo;
        if (isUp) {
            pageNo = mCurrentPage + 1;
        } else {
            pageNo = mCurrentPage;
        }
        // The request carries the saved username, the selected card (empty for all), the status
        // filter, the page number and the page size, all as strings.
        PrepayRecordListRequest request = new PrepayRecordListRequest(funCode, UserSaveDataGlobal.getUsername(), mCardNo, mFiltrateType, pageNo + "", pageSize);
        getRecordListRequest("https://payapp.example/gateway/BdServlet", request, isUp);
        // Gesture loads show the list's own header or footer, so the progress dialog is only used
        // for plain loads.
        if (!mIsRefresh) {
            showProcessDialog(getString(R.string.wait));
        }
    }

    /**
     * The listener decides whether the received page replaces, extends or clears the list. That
     * choice rests on the return code, on whether the page is empty, on isUp, on mIsRefresh and on
     * whether the tab changed since the last response.
     */
    private void getRecordListRequest(String url, JSONObject jsonObject, final boolean isUp) {//预缴交易记录
        final Type type = new TypeToken<PrepayRecordListResponse<List<PrepayOrder>>>() {
        }.getType();
        CustomJsonRequest<PrepayRecordListResponse<List<PrepayOrder>>> request = new CustomJsonRequest<PrepayRecordListResponse<List<PrepayOrder>>>(Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<PrepayRecordListResponse<List<PrepayOrder>>>() {

            @Override
            public void onResponse(PrepayRecordListResponse<List<PrepayOrder>> response) {
                dismissProcessDialog();
                dismissShowDialog();
                mIsRequesting = false;
                // The refresh indicator is closed first, so it stops on every response, including
                // the early null return.
                mLvOrder.notifyRefreshFinish();
                if (response == null) {
                    // On a null response the list is cleared when the tab changed or the load was
                    // not a gesture. A failed pull-to-refresh on the same tab keeps the rows
                    // already shown.
                    if (mOrderStateNew != mOrderStateOld || mIsRefresh == false) {
                        mOrderAdapter.clear();
                        mOrderList.clear();
                        mTvNoTradeData.setVisibility(View.VISIBLE);
                        mOrderStateOld = mOrderStateNew;
                    }
                    mIsRefreshDown = false;
                    mIsRefresh = false;
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();

                if ("9000".equals(retCode)) {
                    // The "refresh finished" toast is shown only for pull-down refreshes, not for
                    // load-mores.
                    if (mIsRefreshDown) {
                        showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                    }
                    mCountList = response.getData();
                    mMerchantId = response.getMerchantId();

                    // A non-empty page replaces the list unless it came from a load-more. In that
                    // case it is appended and mCurrentPage advances only now, so an empty or
                    // failed load-more asks for the same page next time.
                    if (null != mCountList && mCountList.size() > 0) {
                        if (!isUp) {
                            mOrderAdapter.clear();
                            mOrderList.clear();
                        } else {
                            mCurrentPage++;
                        }
                        mOrderAdapter.addAll(mCountList);
                        mOrderList.addAll(mCountList);
                        mTvNoTradeData.setVisibility(View.GONE);
                        // Records that the rows now shown belong to the newly chosen tab.
                        if (mOrderStateNew != mOrderStateOld) {
                            mOrderStateOld = mOrderStateNew;
                        }
                    } else {
                        // Empty page. If the tab changed, the list is cleared. On a same-tab
                        // load-more the rows are kept and "no more data" is shown. A same-tab
                        // pull-down or a plain load clears the list.
                        if (mOrderStateNew != mOrderStateOld) {
                            mOrderAdapter.clear();
                            mOrderList.clear();
                            mTvNoTradeData.setVisibility(View.VISIBLE);
                            mOrderStateOld = mOrderStateNew;
                        } else if (mIsRefresh) {
                            if (isUp) {
                                showToast(getString(R.string.no_more_data));
                            } else {
                                mOrderAdapter.clear();
                                mOrderList.clear();
                                mTvNoTradeData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mOrderAdapter.clear();
                            mOrderList.clear();
                            mTvNoTradeData.setVisibility(View.VISIBLE);
                        }
                    }
                } else if ("0004".equals(retCode)) {
                    // For return code "0004" the list is always cleared and the empty text shown,
                    // whatever gesture started the load.
                    mOrderAdapter.clear();
                    mOrderList.clear();
                    mTvNoTradeData.setVisibility(View.VISIBLE);
                    if (mOrderStateNew != mOrderStateOld) {
                        mOrderStateOld = mOrderStateNew;
                    }
                } else {
                    // Any other return code clears the list when the tab changed or the load was
                    // not a gesture. Either way the server's message is shown.
                    if (mOrderStateNew != mOrderStateOld) {
                        mOrderAdapter.clear();
                        mOrderList.clear();
                        mTvNoTradeData.setVisibility(View.VISIBLE);
                        mOrderStateOld = mOrderStateNew;
                    } else {
                        if (mIsRefresh == false) {
                            mOrderAdapter.clear();
                            mOrderList.clear();
                            mTvNoTradeData.setVisibility(View.VISIBLE);
                        }
                    }
                    showToast(retMsg);
                }
                // The gesture flags are reset after every handled response, so the next load
                // starts as a plain load unless a gesture sets them again.
                mIsRefreshDown = false;
                mIsRefresh = false;
                mOrderAdapter.notifyDataSetChanged();
            }

        }, listErrorListener, mRequestTag);

        requestQueue.add(request);
    }

    /**
     * Error listener used only by the record-list request. It chooses a message by matching the
     * error's class name in its string form, then resets the same flags the success path resets.
     */
    protected Response.ErrorListener listErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            dismissShowDialog();
            //产生错误时
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                try {
                    new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity().getString(R.string.network_unstable));
            } else if (error != null && error.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity().getString(R.string.service_temporarily_unavailable));
            } else if (error != null && error.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity().getString(R.string.connection_time_out));
            } else if (error != null && error.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity().getString(R.string.connection_error));
            }
            mIsRefreshDown = false;
            mIsRequesting = false;
            mLvOrder.notifyRefreshFinish();
            // Same clearing rule as a null response. Example: tapping the second tab and then
            // losing the connection clears the list and sets mOrderStateOld to NO_PREPAY.
            if (mOrderStateNew != mOrderStateOld || mIsRefresh == false) {
                mOrderAdapter.clear();
                mOrderList.clear();
                mTvNoTradeData.setVisibility(View.VISIBLE);
                mOrderStateOld = mOrderStateNew;
            }
            mIsRefresh = false;
        }
    };

    /**
     * 退款request
     */
    private void refundRequest(String url, JSONObject jsonObject) {//预缴金退款
        final Type type = new TypeToken<PrepayRefundResponse>() {
        }.getType();
        CustomJsonRequest<PrepayRefundResponse> request = new CustomJsonRequest<PrepayRefundResponse>(Request.Method.POST, url, jsonObject.toString(),
                type, new Response.Listener<PrepayRefundResponse>() {

            @Override
            public void onResponse(PrepayRefundResponse response) {
                dismissProcessDialog();
                dismissShowDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                if ("9000".equals(retCode)) {
                    showToast(getString(R.string.refund_do_success));
                    mCurrentPage = 0;
                    setRecordListRequest(false);
                } else if (retMsg != null && !retMsg.equals("")) {
                    showToast(retMsg);
                } else {
                    showToast(getString(R.string.connection_error));
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    /**
     * 历史卡列表Request
     */
    private void setHistoryCardListRequest() {
        if (!NetworkCheck.isNetworkAvailable(PrepayRecordDetailActivity.this)) {
            showToast(getString(R.string.network_has_disconnected));
            return;
        }
        String funCode = "1008";
        String UserId = UserSaveDataGlobal.getUserId();
        PrepayHistoryCardRequest request = new PrepayHistoryCardRequest(funCode, UserId);
        getHistoryCardListRequest("https://payapp.example/gateway/BdServlet", request);
        showProcessDialog(getString(R.string.wait));
    }

    private void getHistoryCardListRequest(String url, JSONObject jsonObject) {//历史卡列表
        final Type type = new TypeToken<PrepayHistoryCardResponse<List<PrepayCardInfo>>>() {
        }.getType();
        CustomJsonRequest<PrepayHistoryCardResponse<List<PrepayCardInfo>>> request = new CustomJsonRequest<PrepayHistoryCardResponse<List<PrepayCardInfo>>>(Request.Method.POST,
                url, jsonObject.toString(), type, new Response.Listener<PrepayHistoryCardResponse<List<PrepayCardInfo>>>() {

            @Override
            public void onResponse(PrepayHistoryCardResponse<List<PrepayCardInfo>> response) {
                dismissProcessDialog();
                dismissShowDialog();
                // Even a null response shows the popup, holding only the "all" entry, since the
                // three lists are cleared before being rebuilt.
                if (response == null) {
                    mRecordList.clear();
                    mRecordType.clear();
                    mRecordTypeTitle.clear();
                    initFiltrateFrameData();
                    showFiltrateFrame();
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String returnCode = response.getRetCode();
                String returnMsg = response.getRetMsg();
                List<PrepayCardInfo> cardInfoList = response.getData();

                // Only the "9000" branch rebuilds and shows the popup. Other codes show a message
                // and leave the previous lists as they were.
                if ("9000".equals(returnCode)) {
                    mRecordList.clear();
                    mRecordType.clear();
                    mRecordTypeTitle.clear();

                    if (null != cardInfoList && cardInfoList.size() > 0) {
                        mRecordList.addAll(cardInfoList);
                    }
                    initFiltrateFrameData();
                    showFiltrateFrame();
                } else if (returnMsg != null && !returnMsg.equals("")) {
                    showToast(returnMsg);
                } else {
                    showToast(getString(R.string.connection_error));
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    /**
     * Appends to the three popup lists, so callers must clear them first or entries would repeat.
     * Entry 0 is "all". Each card then adds its type text plus full card number, and a title with
     * only the last four digits; for example card number "12345678" gives the suffix "5678".
     */
    private void initFiltrateFrameData() {
        mRecordType.add(getString(R.string.all_deal));
        mRecordTypeTitle.add(getString(R.string.all_deal));
        if (null != mRecordList && mRecordList.size() > 0) {
            for (PrepayCardInfo c : mRecordList) {
                String cardType = c.getName4();
                // A blank card type is looked up as "0".
                if (StringUtil.isBlank(cardType))
                    cardType = "0";
                String cardNo = c.getName3();
                for (int i = 0; i < cardTypeCodeArray.length; i++) {
                    if (cardTypeCodeArray[i].equals(cardType)) {
                        mRecordType.add(cardTypeTextArray[i] + cardNo);
                        // For type "18" the title keeps the full card number instead of the last
                        // four digits.
                        if ("18".equals(cardType)) {
                            mRecordTypeTitle.add(cardTypeTextArray[i] + cardNo);
                            break;
                        }
                        mRecordTypeTitle.add(cardTypeTextArray[i] + cardNo.substring(cardNo.length() - 4));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A new popup is built on each call, using the current header text and preselecting the last
     * chosen position.
     */
    private void showFiltrateFrame() {
        mRecordTypePopupWindow = new RightDropDownPopupWindow(getActivity(), mRecordType, mTvTitle.getText().toString());
        mRecordTypePopupWindow.setSpecifiedWidth(false);
        // The popup gets a set height once there are five or more entries; below that it fits its
        // content.
        if (mRecordType.size() >= 5) {
            mRecordTypePopupWindow.setSpecifiedHeight(true);
        } else {
            mRecordTypePopupWindow.setSpecifiedHeight(false);
        }
        mRecordTypePopupWindow.setSelectPos(mCardSelectePos);
        mRecordTypePopupWindow.setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
            @Override
            public void OnChangeData(int position) {
                // Acts only when the selection actually changes. Position 0 clears the card number
                // to query all cards; any other position takes the card number from mRecordList at
                // position minus one. Paging then restarts at 0.
                if (mCardSelectePos != position) {
                    mCardSelectePos = position;
                    mTvTitle.setText(mRecordTypeTitle.get(position));
                    if (position == 0) {
                        mQueryType = "1";
                        mCardNo = "";
                    } else {
                        mQueryType = "3";
                        mCardNo = mRecordList.get(position - 1).getName3();
                    }
                    mCurrentPage = 0;
                    setRecordListRequest(false);
                }
            }
        });
        mRecordTypePopupWindow.showFiltrateFrame(mFlTitle);
    }


    /**
     * 调用预交金SDK
     */
    private void callPaySdk(PrepayOrderResponse response) {
        HzsmkPay pay = new HzsmkPay();

        Map<String, String> map = new HashMap<>();
        map.put("username", response.getUsername());
        map.put("mertxtraceno", response.getMertxtraceno());
        map.put("merorderno", response.getMerorderno());
        map.put("merchantid", response.getMerchantId());
        // The amount string is parsed as an integer and divided by 100 before ".00" is appended;
        // for example "5000" becomes "50.00".
        map.put("amount", Integer.parseInt(response.getAmount()) / 100 + ".00");
        map.put("txdate", response.getTxdate());
        map.put("txtime", response.getTxtime());
        map.put("orderdesc", response.getOrderdesc());
        map.put("mertxtypeid", response.getMertxtypeid());
        map.put("cardnumber", "");
        map.put("mersign", response.getMersign());
        map.put("paytype", "0");
        map.put("name", UserSaveDataGlobal.getName());
        map.put("id", UserSaveDataGlobal.getIdNo());

        pay.Pay(getActivity(), map);
    }

    /**
     * 系统时间Request
     */
    private void sysTimeRequest(final PrepayOrder order) {
        String funCode = "1007";
        BaseRequest request = new BaseRequest();
        try {
            request.put("FunCode", funCode);
            getSysTimeRequest("https://payapp.example/gateway/BdServlet", request, order);
            showProcessDialog(getString(R.string.wait));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the "9000" branch, the returned system time is parsed with the pattern "yyyy-MM-dd
     * HH:mm:ss" and formatted with "yyyyMMddHHmmss".
     */
    private void getSysTimeRequest(String url, JSONObject jsonObject, final PrepayOrder order) {//系统时间
        final Type type = new TypeToken<PrepaySysTimeResponse>() {
        }.getType();
        CustomJsonRequest<PrepaySysTimeResponse> request = new CustomJsonRequest<PrepaySysTimeResponse>(Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<PrepaySysTimeResponse>() {

            @Override
            public void onResponse(PrepaySysTimeResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                if ("9000".equals(retCode)) {
                    //获取系统时间
                    String sysDate = response.getSystime();
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = formatter.parse(sysDate);
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        sDateFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(retMsg);
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    /**
     * 获取订单Request
     */
    private void generateSignCode(PrepayOrder order, boolean isShowProgress) {
        String funCode = "1009";
        String orderCode = order.getOrderCode();
        String userName = UserSaveDataGlobal.getNetid();
        String UserId = UserSaveDataGlobal.getUserId();
        String smid = UserSaveDataGlobal.getSmid();
        String cardNo = order.getCardNo();
        String money = order.getOrderFee() + "";
        String type = order.getType();
        PrepayOrderRequest request = new PrepayOrderRequest(funCode, orderCode, UserId, cardNo, money, type, smid, userName);
        generateSignCodeRequest("https://payapp.example/gateway/BdServlet", request, order);
        if (isShowProgress){
            showProcessDialog(getString(R.string.wait));
        }
    }

    /**
     * When the return code is "9000", the returned mersign is stored and the response is handed
     * straight to callPaySdk; otherwise the server's message is shown.
     */
    private void generateSignCodeRequest(String url, JSONObject jsonObject, final PrepayOrder order) {//生成订单
        final Type type = new TypeToken<PrepayOrderResponse>() {
        }.getType();
        CustomJsonRequest<PrepayOrderResponse> request = new CustomJsonRequest<PrepayOrderResponse>(Request.Method.POST, url, jsonObject.toString(), null, null,
                type, new Response.Listener<PrepayOrderResponse>() {

            @Override
            public void onResponse(PrepayOrderResponse response) {
                dismissProcessDialog();
                if (response == null) {
                    showToast(getString(R.string.system_data_error));
                    return;
                }
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                if ("9000".equals(retCode)) {
                    mMersign = response.getMersign();
                    callPaySdk(response);
                } else {
                    showToast(retMsg);
                }
            }
        }, errorListener, mRequestTag);

        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was ever registered, since unregistering one that is
        // not registered throws.
        super.onDestroy();
        if (mPayResultBroadcast != null)
            unregisterReceiver(mPayResultBroadcast);
    }

    /**
     * Each pay tap replaces the receiver. From API 33 the receiver is registered as not exported.
     * Older versions instead require the sender to hold the package-named PAY_RESULT permission.
     */
    private void registerResultBroadcast() {
        // 先注销上一次注册的接收器，避免重复注册
        if (mPayResultBroadcast != null)
            unregisterReceiver(mPayResultBroadcast);
        mPayResultBroadcast = new PayResultBroadcast();
        IntentFilter filter = new IntentFilter("result-data");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mPayResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mPayResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
    }

    /**
     * Reads returnCode from the broadcast extras and forwards it to the result screen. "00", "99",
     * "22" and "11" pass through unchanged, and any other code is sent as "11"; for example "05"
     * becomes "11".
     */
    public class PayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String returnCode = bundle.getString("returnCode");
            bundle.getString("returnMsg");
            if (returnCode.equals("00")) {
                actionToOrderState("00");
            } else if (returnCode.equals("99")) {
                actionToOrderState("99");
            } else if (returnCode.equals("22")) {
                actionToOrderState("22");
            } else if (returnCode.equals("11")) {
                actionToOrderState("11");
            } else {
                actionToOrderState("11");
            }

        }
    }

    /**
     * Opens PrepayBackResultActivity with the state in the "orderState" extra and
     * FLAG_ACTIVITY_CLEAR_TOP, then finishes this screen, which makes onDestroy unregister the
     * receiver.
     */
    private void actionToOrderState(String orderState) {
        Intent intent = new Intent();
        intent.setClass(PrepayRecordDetailActivity.this, PrepayBackResultActivity.class);
        intent.putExtra("orderState", orderState);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
