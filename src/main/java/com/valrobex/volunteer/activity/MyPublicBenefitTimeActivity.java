/*
 * Shows the signed-in volunteer's public-benefit hours as a paged, pull-to-refresh list. Each load
 * builds a paging request in getMyBenefitHoursRequest and posts it with Volley in
 * myBenefitHoursRequest. The reply then replaces the list (first load or pull-down) or appends to
 * it (pull-up). mBenefits is shared with the adapter, and the flags mIsRequest, mIsRefresh, mIsUp
 * and mIsRefreshDown link the gesture callback, the reply handlers and the reload button. Any
 * failed request swaps the list for a reload layout whose button repeats the last kind of load.
 */
package com.valrobex.volunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.RefreshListView;
import com.valrobex.volunteer.adapter.MyPublicBenefitTimeAdapter;
import com.valrobex.volunteer.been.MyPublicBenefit;
import com.valrobex.volunteer.response.MyBenefitResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公益时
 */
public class MyPublicBenefitTimeActivity extends BaseActivity
{

    private RefreshListView mLvMyPublicBenefits;

    /**
     * Empty-state layout, shown instead of the list when no records are held.
     */
    private LinearLayout mLlNoPublicBenefits;

    /** 错误界面布局 */
    private LinearLayout mLlNetworkReload;

    /** 重新加载按钮 */
    private Button mBtnReload;

    /** 每页显示总数 */
    private int mPageSize = 10;

    /** 当前页 */
    private int mCurrentPage = 1;

    /** 总页面 */
    private int mTotoalcount = 0;

    /**
     * Built over mBenefits in init, so it reads the same list the reply handler fills.
     */
    private MyPublicBenefitTimeAdapter mBenefitAdapter;

    private int mTotalNum = 0;


    /**
     * Set true by a pull-down and false by a pull-up. While true, a successful reply shows a
     * "refresh finished" toast over mFlTitle.
     */
    private boolean mIsRefreshDown = false;

    /**
     * True when the current request came from a pull gesture, which suppresses the progress
     * dialog. Both reply handlers clear it.
     */
    private boolean mIsRefresh;

    /**
     * True while a request is in flight. doRefresh ignores pulls until a handler clears it, so no
     * two loads overlap.
     */
    private boolean mIsRequest;

    /**
     * Direction of the last pull, passed to every request. The reload button reuses it, so a
     * failed load-more is retried as load-more.
     */
    private boolean mIsUp;

    /**
     * Anchor view for the refresh-finished toast view.
     */
    private FrameLayout mFlTitle;

    // 本地数据
    private List<MyPublicBenefit> mBenefits = new ArrayList<MyPublicBenefit>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_public_benefit_time);
        init();

        // mIsUp is still false here, so the first load asks for page 1, shows the progress dialog
        // and replaces the list.
        getMyBenefitHoursRequest(mIsUp);
    }

    /**
     * View 初始化
     */
    private void init()
    {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.my_credit_hours);

        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);

        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);

        mLlNoPublicBenefits = (LinearLayout) findViewById(R.id.ll_no_public_benefits);

        mLvMyPublicBenefits = (RefreshListView) findViewById(R.id.rlv_my_public_benefit_time);
        // 初始化头视图和尾视图
        mLvMyPublicBenefits.setHeadFootView(getActivity(), R.layout.layout_refreshlistview_head,
                R.layout.layout_refreshlistview_foot);
        // Receives both gestures: bUp true is a pull-up (next page), false is a pull-down (reload
        // from page 1).
        mLvMyPublicBenefits.setOnRefreshListener(new RefreshListView.doRefreshInterface()
        {

            @Override
            public boolean doRefresh(boolean bUp)
            {
                boolean rs = false;
                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mCurrentPage=" + mCurrentPage);
                mIsUp = bUp;
                mIsRefreshDown = !bUp;
                // 上拉加载
                if (bUp)
                {
                    // 加载数据结束，才可以继续加载
                    if (!mIsRequest)
                    {
                        // 当服务器端小于总页数，则继续加载
                        if (mCurrentPage < mTotoalcount)
                        {
                            // Example: mCurrentPage 1 and mTotoalcount 3 request page 2, and a
                            // non-empty reply makes mCurrentPage 2. The next pull requests page 3.
                            // After that, 3 < 3 fails and "no more data" is shown.
                            mIsRefresh = true;
                            getMyBenefitHoursRequest(mIsUp);
                        }
                        else
                        {
                            // Clearing mIsUp makes a later reload button press fetch from the
                            // current page instead of past the last one.
                            mIsUp = false;
                            showToast(getString(R.string.no_more_data));
                            mLvMyPublicBenefits.notifyRefreshFinish();
                        }
                    }
                }
                // 下拉刷新
                else
                {
                    // 刷新结束，才可以继续刷新,避免重复刷新
                    if (!mIsRequest)
                    {
                        // Pull-down always restarts paging; the reply clears the list before
                        // adding page 1.
                        mCurrentPage = 1;
                        mIsRefresh = true;
                        getMyBenefitHoursRequest(mIsUp);
                        rs = true;
                    }
                }

                // True only when a pull-down actually started a request; a pull-up always returns
                // false.
                return rs;
            }
        });
        // mBenefits is always empty at this point, so the next check always hides the list until
        // the first reply brings data.
        mBenefitAdapter = new MyPublicBenefitTimeAdapter(this, mBenefits);
        mLvMyPublicBenefits.setAdapter(mBenefitAdapter);

        if (mBenefits.size() > 0)
        {
            showPublicBenefits(true);
        }
        else
        {
            showPublicBenefits(false);
        }
    }

    /**
     * The error layout is hidden in both cases; only the error listener makes it visible.
     */
    private void showPublicBenefits(boolean isShow)
    {
        // 判断是否需要展示信息
        if (isShow)
        {
            mLvMyPublicBenefits.setVisibility(View.VISIBLE);
            mLlNoPublicBenefits.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.GONE);
        }
        else
        {
            mLvMyPublicBenefits.setVisibility(View.GONE);
            mLlNoPublicBenefits.setVisibility(View.VISIBLE);
            mLlNetworkReload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_reload:
                // Retries the last load direction; this is the only way out of the reload layout
                // besides a pull.
                getMyBenefitHoursRequest(mIsUp);
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity()
    {
        return this;
    }

    /**
     * Does not move mCurrentPage. A pull-up asks for mCurrentPage + 1, and the success handler
     * advances mCurrentPage only if that page returns records, so an empty or failed page can be
     * requested again.
     */
    private void getMyBenefitHoursRequest(boolean isUp)
    {
        String funcode = "1009";

        BaseRequest request = new BaseRequest();
        try
        {
            int currentPage = mCurrentPage;
            if(isUp)
            {
                currentPage++;
            }
            request.put("funcode", funcode);
            request.put("page", String.valueOf(currentPage));
            request.put("pagesize", String.valueOf(mPageSize));
            request.put("zyzid", UserSaveDataGlobal.getVolunteerId());

            
            // The request is queued before the dialog is shown. Gesture-driven loads skip the
            // dialog because the list shows its own head or foot view.
            myBenefitHoursRequest("https://mobapp.example/web_app/VolunteerServlet2", request, isUp);
            if (!mIsRefresh)
            {
                showProcessDialog(getString(R.string.wait));
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();

        }
    }

    
    /**
     * Parses the reply into MyBenefitResponse via the TypeToken and marks a request in flight.
     * isUp is captured so the reply knows whether to replace or append.
     */
    private void myBenefitHoursRequest(String url,JSONObject jsonObject,final boolean isUp)
    {
        mIsRequest = true;
        Type type = new TypeToken<MyBenefitResponse<List<MyPublicBenefit>>>() {}.getType();

        CustomJsonRequest<MyBenefitResponse<List<MyPublicBenefit>>> request = new CustomJsonRequest<MyBenefitResponse<List<MyPublicBenefit>>>(
                Request.Method.POST,
                url,
                jsonObject.toString(),
                type,
                new Response.Listener<MyBenefitResponse<List<MyPublicBenefit>>>()
                {
                    @Override
                    public void onResponse(MyBenefitResponse<List<MyPublicBenefit>> response)
                    {
                        // Flags are cleared and the list's refresh state is ended before the reply
                        // is examined, so every outcome, including a null reply, unblocks further
                        // pulls.
                        mIsRequest = false;
                        mIsRefresh = false;
                        mLvMyPublicBenefits.notifyRefreshFinish();
                        dismissProcessDialog();


                        if (response==null)
                        {
                            showToast(getString(R.string.system_data_error));
                        }
                        else
                        {
                            String retCode = response.getRetCode();
                            String retMsg = response.getRetMsg();
                            // Only a retCode of "9000" is handled as success; any other code goes
                            // to the branch below with retMsg.
                            if ("9000".equals(retCode))
                            {
                                if(StringUtil.isNotBlank(response.getTotoalcount()))
                                {
                                    // The total must be a decimal integer string; Integer.parseInt
                                    // throws NumberFormatException otherwise. A blank value keeps
                                    // the previous total.
                                    mTotoalcount = Integer.parseInt(response.getTotoalcount());
                                }
                                if (mIsRefreshDown)
                                {
                                    showToastView(getActivity().getString(R.string.refresh_finish),
                                            mFlTitle);
                                }
                                
                                if (response.getData() != null && response.getData().size() > 0)
                                {
                                    // A first load or pull-down replaces the held records. A
                                    // pull-up keeps them and commits the page number now that the
                                    // requested page proved non-empty.
                                    if(!isUp)
                                    {
                                        mBenefits.clear();
                                    }
                                    else
                                    {
                                        mCurrentPage++;
                                    }
                                    mBenefits.addAll(response.getData());
                                    // Hands the whole accumulated list to the adapter, not just
                                    // the new page.
                                    mBenefitAdapter.addItem(mBenefits);
                                    showPublicBenefits(true);
                                }
                                else
                                {
                                    // An empty page with records already held only shows a toast,
                                    // leaving mCurrentPage unchanged; with none held, the empty
                                    // view appears.
                                    if(mBenefits.size()>0)
                                    {
                                        showToast(getString(R.string.no_more_data));
                                    }
                                    else
                                    {
                                        showPublicBenefits(false);
                                    }
                                }
                                
                            }
                            else
                            {
                                // A non-success code keeps existing records on screen and shows
                                // the server message; with no records, the empty view is shown.
                                if(mBenefits.size()>0)
                                {
                                    showToast(retMsg);
                                }
                                else
                                {
                                    showPublicBenefits(false);
                                }
                                
                            }

                        }

                    }
                }, benefitErrorListener, mRequestTag);
        requestQueue.add(request);
    }
    
    /**
     * Handles every failed request from this screen. It picks a toast by matching Volley error
     * class names in error.toString(), then always hides the list and empty view behind the reload
     * layout, even when records are already held.
     */
    protected Response.ErrorListener benefitErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = error.networkResponse;
            if (response != null)
            {
                String json;
                try
                {
                    json = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            // Checks run in this order; any error matching none of these names gets the generic
            // connection-error message.
            if (error != null && error.toString().contains("com.android.volley.NoConnectionError"))
            {
                showToast(getActivity().getString(R.string.network_unstable));
            }
            else if (error != null && error.toString().contains("com.android.volley.ServerError"))
            {
                showToast(getActivity().getString(R.string.service_temporarily_unavailable));
            }
            else if (error != null && error.toString().contains("com.android.volley.TimeoutError"))
            {
                showToast(getActivity().getString(R.string.connection_time_out));
            }
            else if (error != null
                    && error.toString().contains("javax.crypto.BadPaddingException"))
            {
                showToast(getActivity().getString(R.string.decrypt_error));
            }
            else
            {
                showToast(getActivity().getString(R.string.connection_error));
            }
            // Ends the pull animation and clears both flags, so the reload button or a new pull
            // can start another request.
            mLvMyPublicBenefits.notifyRefreshFinish();
            mLvMyPublicBenefits.setVisibility(View.GONE);
            mLlNoPublicBenefits.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
            mIsRequest = false;
            mIsRefresh = false;
        }
    };
}
