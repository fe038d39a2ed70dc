/*
 * Shows a paged news list that either comes preloaded from the launching Intent or is fetched page
 * by page with POST requests. onCreate reads the preloaded items and the total page count, sets up
 * the RefreshListView in initList and fills it in setData. If nothing was passed in, it also
 * starts the first query. A pull-down reloads from page 1, and a pull-up asks for the page after
 * mCurrentPage. Both go through getInformationRequest, which lets only one request run at a time
 * via mIsRequesting. The response handler then updates the paging state, converts the rows into
 * mInfoList and refreshes the view. Tapping a row opens its detail page in WebviewActivity.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.adapter.InformationAdapter;
import com.valrobex.common.SitesInForItem;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.homeversion.UrlAndIdsRequest;
import com.valrobex.net.bean.response.homeversion.InfoURLsAndIDsResponse;
import com.valrobex.net.bean.response.sites.SitesResponse;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;
import com.valrobex.view.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Package: com.valrobex.activity
 * 资讯
 */
public class InformationListActivity extends BaseActivity{
    /**
     * InformationListActivity类
     */
    public static final Class<InformationListActivity> INFORMATION_LIST_ACTIVITY_CLASS = InformationListActivity.class;

    private ArrayList<SitesInForItem> mInfoList = new ArrayList<>();
    private InformationAdapter mInformationAdapter;
    private FrameLayout mFlTitle;//整个标题的View
    private TextView mTvInfoNoMsg;//空视图
    private View mViewLine;//分割线
    /**
     * Detail address used when a tapped row has no id. After a tap on a row that has an id, it
     * holds that row's address until the next such tap.
     */
    private String mContentUrl = "https://trade-partner.example/index.php/resign?marketingChannel=0040&ano=0040";
    private RefreshListView mListView;// 资讯列表
    /**
     * Page last confirmed by the server. initQuery resets it to 1; otherwise it changes only from
     * the response's pageno.
     */
    private int mCurrentPage = 1;//当前当前页
    private boolean mHasMoreData;   //是否有更多数据
    /**
     * Stays -1 until set from the Intent or a response. If a response carries no totalpage and
     * none came from the Intent, the comparison in onResponse leaves mHasMoreData false.
     */
    private int mTotalPage = -1;    // 总页数
    /**
     * Set before a request is queued and cleared in onResponse and onErrorResponseSupplemental.
     * While it is set, new requests and row taps are ignored.
     */
    private boolean mIsRequesting = false;//是否接口请求
    /**
     * Set on each refresh gesture. onResponse shows the refresh-finished toast only when the last
     * gesture was a pull-down, so the first automatic load shows no toast.
     */
    private boolean mIsRefreshDown = false;//是否是手动下拉刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("infoBundle");
        if (intent != null) {
            //总页数
            if (intent.getStringExtra("totalPage") != null) {
                mTotalPage = Integer.valueOf(intent.getStringExtra("totalPage"));
            }
           //获取传递的数据
            if (bundle != null && !bundle.isEmpty()) {
                mInfoList = (ArrayList<SitesInForItem>) bundle.getSerializable("infoListDatas");
            }
        }
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.information);
        //返回
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mTvInfoNoMsg = (TextView) findViewById(R.id.tv_info_no_msg);
        mViewLine = findViewById(R.id.view_line);
        //资讯列表
        mListView = (RefreshListView) findViewById(R.id.list_info);
        initList();
        //设置数据
        setData();
        // A missing or empty preloaded list triggers a first load of page 1 with a progress
        // dialog.
        if(mInfoList == null || mInfoList.size() == 0) {
            initQuery();
        }
    }

    /**
     * 初始化list
     */
    private void initList() {
        mHasMoreData = true;//是否有更多,默认是true
        mListView.setHeadFootView(this, R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);
        mInformationAdapter = new InformationAdapter(this, false);
        mInformationAdapter.setIsInfo(true);
        mListView.setAdapter(mInformationAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a request is in flight.
                if(!mIsRequesting) {
                    if (!NetworkCheck.isNetworkAvailable(getActivity())) {
                        showToast(getString(R.string.network_has_disconnected));
                    } else {
                        // Position 0 is the header view, so later positions shift down by one to
                        // index the rows shown; a click on the header itself also maps to 0.
                        if(position > 0) {
                            position -= 1;
                        }
                        String urlId=((SitesInForItem) mInformationAdapter.getItem(position)).id;
                        if(urlId!=null){
                            // Each tap on a row with an id overwrites mContentUrl, so that value
                            // is also opened for later rows whose id is null.
                            mContentUrl= "https://app-server.example/web_hzsmk/news?id="+urlId;
                        }
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), WebviewActivity.class);
                        intent.putExtra("title", getString(R.string.information_detail));
                        intent.putExtra("contents", mContentUrl);
                        startActivity(intent);
                    }
                }
            }
        });
        mListView.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                // bUp true means a pull-up (load the next page); false means a pull-down (reload).
                mIsRefreshDown = !bUp;
                boolean ret = false;
                if (bUp) { // 上拉
                    // When isFastDoubleClickOneS returns true, the gesture does no work but still
                    // calls notifyRefreshFinish, so the list's refresh indicator does not stay on
                    // screen.
                    if (!ComUtil.isFastDoubleClickOneS()) {
                        if (mHasMoreData) {
                            getInformationRequest(bUp);
                        } else {
                            // With no pages left, the indicator is reset and a toast tells the
                            // user, and no request is sent.
                            mListView.notifyRefreshFinish();
                            showToast(getString(R.string.no_more_data));
                        }
                    } else {
                        mListView.notifyRefreshFinish();
                    }
                } else { //下拉
                    if (!ComUtil.isFastDoubleClickOneS()) {
                        // Only a pull-down that starts a reload returns true; every other path
                        // returns false.
                        ret = true;
                        // Clearing mInfoList first means the rows converted from page 1 replace
                        // the old ones instead of following them.
                        mInfoList.clear();
                        initQuery(false);
                    } else {
                        mListView.notifyRefreshFinish();
                    }
                }
                return ret;
            }
        });
    }

    private void setData() {
        // An empty list shows the no-message text and the divider in place of the list. Otherwise
        // the whole mInfoList is handed to the adapter.
        if (mInfoList.size() <= 0) {
            mTvInfoNoMsg.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mTvInfoNoMsg.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mInformationAdapter.addItem(mInfoList);
        }
    }
    /**
     * 初始查询
     */
    private void initQuery(boolean IsShowProcessDialog) {
        // Resets paging so that the request below asks for page 1 and a later pull-up is allowed
        // again.
        mCurrentPage = 1;
        mHasMoreData = true;
        if(IsShowProcessDialog) {
            showProcessDialog(getString(R.string.wait));
        }
        getInformationRequest(false);
    }

    private void initQuery() {
        initQuery(true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending toast view so it does not stay on screen after the activity leaves the
        // foreground.
        if (mToastView != null) {
            mToastView.cancel();
            mToastView = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 获取当前资讯URL
     * 运营信息
     */
    private void getInformationRequest(boolean isUp) {
        if (!NetworkCheck.isNetworkAvailable(this)) {
            dismissProcessDialog();
            showToast(getString(R.string.network_has_disconnected));
            if (mListView != null) {
                mListView.notifyRefreshFinish();
            }
        } else {
            // A call made while a request is pending returns without doing anything.
            if (!mIsRequesting) {
                mIsRequesting = true;
                //url由客户端写死
                String funcode = "2027";
                // For a pull-up this requests the page after the confirmed one; otherwise it
                // requests the confirmed page itself. With mCurrentPage at 2, a pull-up sends "3",
                // while a pull-down sends "1" after initQuery's reset. mCurrentPage itself changes
                // only when the reply arrives.
                int currentPage = mCurrentPage;
                if (isUp) {
                    currentPage++;
                }
                // 查询
                UrlAndIdsRequest adUrlRequest = new UrlAndIdsRequest(funcode, "" + currentPage);
                queryInformationRequest("https://app-server.example/web_hzsmk/AppServlet3_4", adUrlRequest, isUp);
            }
        }
    }

    private void queryInformationRequest(String url, JSONObject jsonObject, final boolean isUp) {
        // The anonymous TypeToken subclass keeps the nested generic type, so the reply can be
        // parsed into a SitesResponse holding a List of InfoURLsAndIDsResponse.
        Type type = new TypeToken<SitesResponse<List<InfoURLsAndIDsResponse>>>() {
        }.getType();
        CustomJsonRequest<SitesResponse<List<InfoURLsAndIDsResponse>>> request
                = new CustomJsonRequest<SitesResponse<List<InfoURLsAndIDsResponse>>>(Request.Method.POST, url,
                jsonObject.toString(), null, null, type,
                new Response.Listener<SitesResponse<List<InfoURLsAndIDsResponse>>>() {
                    @Override
                    public void onResponse(SitesResponse<List<InfoURLsAndIDsResponse>> response) {
                        // The dialog, the guard and the refresh indicator are reset before any
                        // branch. This way every reply, including an error code or a null body,
                        // unblocks the next request.
                        dismissProcessDialog();
                        mIsRequesting = false;
                        mListView.notifyRefreshFinish();
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();

                            if (response.getPageno() != null) {
                                mCurrentPage = Integer.parseInt(response.getPageno());
                            }
                            if (response.getTotalpage() != null) {
                                mTotalPage = Integer.parseInt(response.getTotalpage());
                            }

                            // More pages remain while the server's page number is below its total.
                            // Pageno "2" of totalpage "5" allows another pull-up; pageno "5" of
                            // "5" makes the next pull-up show the no-more-data toast. This runs
                            // before the return code is checked.
                            if (mCurrentPage < mTotalPage) {//pageno<totalpage
                                mHasMoreData = true;
                            } else {
                                mHasMoreData = false;
                            }

                            // Only return code "9000" changes the list; any other code shows the
                            // server's retMsg instead.
                            if ("9000".equals(retCode)) {
                                if(mIsRefreshDown){
                                    showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                                }
                                List<InfoURLsAndIDsResponse> infoSitesDatas = response.getDatas();
                                if (infoSitesDatas != null && infoSitesDatas.size() > 0) {
                                    // A reload clears the adapter before the new rows go in; a
                                    // load-more keeps the rows already shown.
                                    if (!isUp) {
                                        mInformationAdapter.clear();
                                    }
                                    setServiceList(infoSitesDatas);
                                    setData();
                                } else {
                                    // An empty page switches to the empty view only when nothing
                                    // has been loaded at all, so an empty load-more leaves the
                                    // existing rows visible.
                                    if (mInfoList.size() <= 0) {
                                        mTvInfoNoMsg.setVisibility(View.VISIBLE);
                                        mViewLine.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                showToast(retMsg);
                            }
                        }
                    }
                }, errorListener, mRequestTag);
        requestQueue.add(request);
    }

    @Override
    public void onErrorResponseSupplemental() {
        super.onErrorResponseSupplemental();
        dismissProcessDialog();
        dismissShowDialog();
        showToast(getActivity().getString(R.string.network_unstable));
        mIsRequesting = false;
        mListView.notifyRefreshFinish();
    }

    /**
     * 将资讯数据转换为列表项并加入列表
     */
    private void setServiceList(List<InfoURLsAndIDsResponse> infoSitesDatas) {
       // Copies each reply row's title, content, image address, id and subhead into a new
       // SitesInForItem and appends it to mInfoList, keeping the reply's order.
       for (int i=0;i<infoSitesDatas.size();i++) {
            InfoURLsAndIDsResponse infoSitesDataResponse = infoSitesDatas.get(i);
            SitesInForItem item = new SitesInForItem();
            item.name = infoSitesDataResponse.getTitle();
            item.msg = infoSitesDataResponse.getContent();
            item.imageUrl = infoSitesDataResponse.getImgurl();
            item.id=infoSitesDataResponse.getId();
            item.subhead=infoSitesDataResponse.getSubhead();
            mInfoList.add(item);
        }
    }
}
