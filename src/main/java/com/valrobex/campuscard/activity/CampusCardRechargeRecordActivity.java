/*
 * Shows a paged list of one campus card's recharge orders and lets the user pay again for unpaid
 * ones. onCreate reads the card number, builds the list, registers a broadcast receiver and
 * requests page 0. A pull-down resets the page and reloads, and a pull-up increments the page and
 * appends. Paying runs from the adapter callback, through an optional net ID lookup and a funCode
 * 1006 order request, to the pay SDK. A "result-data" broadcast sends the user back to
 * CampusCardActivity, and both requests post JSON to the same servlet, told apart by funCode, with
 * retCode "9000" meaning success.
 */
package com.valrobex.campuscard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.allelin.base.HzsmkPay;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.campuscard.adapter.CardRechargeRecordAdapter;
import com.valrobex.campuscard.bean.CampusCardOrder;
import com.valrobex.campuscard.bean.CampusCardRecordResult;
import com.valrobex.campuscard.response.CampusCardRecordResponse;
import com.valrobex.campuscard.response.SystimeResponse;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusCardRechargeRecordActivity extends BaseActivity {

    private FrameLayout mFlTitle;
    private FrameLayout mFlNoSitesData;

    /**
     * Rows gathered across pages. The adapter keeps its own copy, so after this list changes
     * setData must be called for the screen to update; positions from adapter callbacks are looked
     * up here.
     */
    private List<CampusCardRecordResult> mRecordList = new ArrayList<>();
    private CardRechargeRecordAdapter mRecordAdapter;
    private RefreshListView mLvRecordList;

    private ResultBroadcast mResultBroadcast;

    /**
     * Sent as sidNo on every record query; stays null when the intent has no "cardNo" extra.
     */
    private String mCardNo;
    private boolean mIsRequesting = false;
    /**
     * Static, so every instance of this activity shares it and it outlives a finished one. A new
     * screen and a pull-down always set it back to 0 before requesting.
     */
    private static int mCurrentPage = 0;
    /**
     * Sent as a string, while pageIndex is sent as an int.
     */
    private static final String PAGESIZE = "20";
    private boolean mIsRefresh = false;
    private boolean mIsRefreshDown = false;
    /**
     * True when the latest gesture was a pull-up; the record response reads it to choose between
     * appending to the list and replacing it.
     */
    private boolean mIsUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_card_recharge_record);

        Intent intent=getIntent();
        if(intent!=null){
            mCardNo=intent.getStringExtra("cardNo");
        }

        initView();
        registerResultBroadcast();
        mCurrentPage = 0;
        // The first request loads page 0; the progress dialog it opens is closed in the response
        // listener.
        setRecordRequest();
    }

    private void initView() {
        setTitle(getString(R.string.pay_record));
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mFlNoSitesData = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mFlNoSitesData.setVisibility(View.GONE);

        // mRecordList is still empty here, so rows appear only after the first response calls
        // setData.
        mRecordAdapter = new CardRechargeRecordAdapter(getActivity(), mRecordList);
        mRecordAdapter.setOnPrepayListener(new CardRechargeRecordAdapter.OnPrepayListener() {
            @Override
            public void onPrepay(final int position) {
                // A net ID of "" or "0" counts as missing. getUserNetId runs first, and the pay
                // request is sent only from its success callback, because that request sends the
                // net ID as userName.
                if ("".equals(UserSaveDataGlobal.getNetid())||UserSaveDataGlobal.getNetid().equals("0")){
                    getUserNetId(true, new OnNetIdGetListener() {
                        @Override
                        public void getNetIdSuccess() {
                            setSecondaryPayRequest(position);
                        }
                    });
                } else {
                    setSecondaryPayRequest(position);
                }
            }
        });
        mRecordAdapter.setOnStateInfoListener(new CardRechargeRecordAdapter.OnStateInfoListener() {
            @Override
            public void onStateInfo(int position) {
                // Opens the detail screen with the tapped record stored as a Serializable under
                // "detail", inside a Bundle stored under the "bundle" extra.
                Intent intent = new Intent(getActivity(), CampusCardRechargeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("detail", mRecordList.get(position));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        mLvRecordList = (RefreshListView) findViewById(R.id.lv_record_list);
        mLvRecordList.setHeadFootView(getActivity(),
                R.layout.layout_refreshlistview_head, // 下拉刷新的布局
                R.layout.layout_refreshlistview_foot);// 上拉加载更多的布局
        mLvRecordList.setAdapter(mRecordAdapter);
        mLvRecordList.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                boolean rs = false;
                mIsRefreshDown=!bUp;
                mIsUp=bUp;
                if (bUp) {
                    // A repeat of the gesture within one second is ignored.
                    if (!ComUtil.isFastDoubleClickOneS()) {
                        // Only a negative page counter stops paging and shows the no-more-data
                        // toast. Otherwise the page is incremented before the request, so pages go
                        // 0, then 1, 2 and so on.
                        if (mCurrentPage != -1 && mCurrentPage >= 0) {
                            mCurrentPage++;
                            mIsRefresh = true;
                            setRecordRequest();
                            rs = true;
                        } else {
                            showToast(getString(R.string.no_more_data));
                            mLvRecordList.notifyRefreshFinish();
                        }
                    } else {
                        // 在1秒内点击无响应
                        mLvRecordList.notifyRefreshFinish();
                    }
                } else {
                    // A pull-down always restarts at page 0, and the response then clears the list
                    // because mIsUp is false.
                    mCurrentPage = 0;
                    mIsRefresh = true;
                    setRecordRequest();
                    rs = true;
                }
                return rs;
            }
        });
        mLvRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerResultBroadcast in onCreate.
        unregisterReceiver(mResultBroadcast);
    }

    private void registerResultBroadcast() {
        mResultBroadcast = new ResultBroadcast();
        IntentFilter filter = new IntentFilter("result-data");
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so only this app can
        // deliver to it. On older versions a sender must hold this app's PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mResultBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mResultBroadcast, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
    }

    public class ResultBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 支付结果广播
            Bundle bundle = intent.getExtras();
            String returnCode = bundle.getString("returnCode");//返回码
            String returnMsg = bundle.getString("returnMsg");//返回信息
            // Any broadcast on "result-data" leads to CampusCardActivity through
            // toActivityClearTop, whatever its return code.
            toActivityClearTop(CampusCardActivity.class);
        }
    }

    private void setRecordRequest() {
        // Builds the funCode 1005 record query for mCardNo at the current page. A JSONException is
        // only printed, and the request is still sent with whatever fields were added.
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode", "1005");
            request.put("userId", UserSaveDataGlobal.getUserId());
            request.put("sidNo", mCardNo);
            request.put("sidNoType", "2");
            request.put("pageIndex", mCurrentPage);
            request.put("pageSize", PAGESIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRecordRequest("https://api.campuscard.example/web/SchoolCardServlet", request);
        // Failures go to the shared errorListener.
        showProcessDialog(getString(R.string.wait));
    }

    private void getRecordRequest(String url, JSONObject jsonObject) {
        // TypeToken keeps the nested generic type at runtime, so the JSON can be parsed into
        // SystimeResponse<CampusCardRecordResponse<List<CampusCardRecordResult>>>.
        Type type = new TypeToken<SystimeResponse<CampusCardRecordResponse<List<CampusCardRecordResult>>>>() {
        }.getType();
        CustomJsonRequest<SystimeResponse<CampusCardRecordResponse<List<CampusCardRecordResult>>>> request = new CustomJsonRequest<SystimeResponse<CampusCardRecordResponse<List<CampusCardRecordResult>>>>(Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<SystimeResponse<CampusCardRecordResponse<List<CampusCardRecordResult>>>>() {
            @Override
            public void onResponse(SystimeResponse<CampusCardRecordResponse<List<CampusCardRecordResult>>> response) {
                dismissProcessDialog();

                // 下拉刷新完成，在此刷新界面
                mLvRecordList.notifyRefreshFinish();

                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                if ("9000".equals(retCode)) {
                    CampusCardRecordResponse<List<CampusCardRecordResult>> recordResponse = response.getResponse();
                    if (recordResponse != null) {
                        String sRowNum = recordResponse.getRowNum();
                        // rowNum arrives as a string; a null or non-numeric value throws
                        // NumberFormatException here.
                        int rowNum = Integer.parseInt(sRowNum);
                        // An empty page leaves the list untouched and shows a toast, so a
                        // pull-down that returns nothing keeps the old rows. Example: a pull-up
                        // returning 20 rows onto 20 gives 40, while a pull-down returning 20
                        // replaces them with 20.
                        if (rowNum > 0 && recordResponse.getResult() != null && response.getResponse().getResult().size() > 0) {
                            if (!mIsUp) {
                                mRecordList.clear();
                            }
                            mRecordList.addAll(response.getResponse().getResult());
                            mRecordAdapter.setData(mRecordList);
                        } else {
                            showToast(getString(R.string.no_datas));
                        }
                    }
                } else {
                    showToast(retMsg);
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Builds the funCode 1006 request that re-issues payment for the record at this position. It
     * copies that record's order code, fee, card number, description and school ID, and sends the
     * net ID as userName.
     */
    private void setSecondaryPayRequest(int positiopn){
        BaseRequest request = new BaseRequest();
        try {
            request.put("funCode","1006");
            request.put("orderNo",mRecordList.get(positiopn).getOrderCode());
            request.put("orderFee",mRecordList.get(positiopn).getOrderFee());
            request.put("sidNo",mRecordList.get(positiopn).getSidNo());
            request.put("orderDesc",mRecordList.get(positiopn).getOrderDesc());
            request.put("schoolId",mRecordList.get(positiopn).getSchoolId());
            request.put("userName",UserSaveDataGlobal.getNetid());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        secondaryPayRequest("https://api.campuscard.example/web/SchoolCardServlet", request);
        showProcessDialog(getString(R.string.wait));
    }

    private void secondaryPayRequest(String url, JSONObject jsonObject) {
        Type type = new TypeToken<SystimeResponse<CampusCardOrder>>() {}.getType();
        CustomJsonRequest<SystimeResponse<CampusCardOrder>> request = new CustomJsonRequest<SystimeResponse<CampusCardOrder>>(Request.Method.POST, url, jsonObject.toString(), type, new Response.Listener<SystimeResponse<CampusCardOrder>>() {
            @Override
            public void onResponse(SystimeResponse<CampusCardOrder> response) {
                dismissProcessDialog();
                String retCode = response.getRetCode();
                String retMsg = response.getRetMsg();
                if ("9000".equals(retCode)) {
                    CampusCardOrder order = response.getResponse();
                    // On success the returned order goes to the pay SDK; any other code shows
                    // retMsg.
                    callPaySdk(order);
                } else {
                    showToast(retMsg);
                }
            }
        }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    /**
     * Converts the order into the string map passed to HzsmkPay.Pay.
     */
    private void callPaySdk(CampusCardOrder order) {
        HzsmkPay pay = new HzsmkPay();
        Map<String,String> map = new HashMap<>();

        map.put("username", order.getUsername());
        map.put("mertxtraceno", order.getMertxtraceno());
        map.put("merorderno", order.getMerorderno());
        map.put("merchantid", order.getMerchantid());
        // amount is an integer string in hundredths, divided by 100 before formatting, e.g. "1050"
        // gives 10.5. A non-numeric amount throws NumberFormatException.
        map.put("amount", StringUtil.sub2Decimal(Integer.parseInt(order.getAmount()) / 100.0 + ""));
        map.put("txdate", order.getTxdate());
        map.put("txtime", order.getTxtime());
        map.put("orderdesc", order.getOrderdesc());
        map.put("mertxtypeid",order.getMertxtypeid());
        // Concatenating with "" turns the value into a string, so a null becomes "null".
        map.put("cardnumber", order.getCardnumber() + "");
        map.put("mersign", order.getMersign());
        // merstoreid is sent empty and paytype is fixed to "0".
        map.put("merstoreid", "");
        map.put("paytype", "0");
        // name and id come from the locally saved user data, not from the order.
        map.put("name", UserSaveDataGlobal.getName());
        map.put("id", UserSaveDataGlobal.getIdNo());

        pay.Pay(getActivity(), map);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
