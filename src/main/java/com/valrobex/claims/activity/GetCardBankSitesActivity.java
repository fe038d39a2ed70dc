/*
 * Lets the user pick a bank site for a card application and hands the choice back to the caller
 * through setResult. On start it posts an area query built from the applicant data in
 * CardApplyReplaceData and the passed bank code. One returned area becomes a plain title, while
 * two or more fill two tabs from the first two entries. A successful area reply chains the site
 * request for the active area, and each non-empty site reply replaces mSiteList, which the search
 * box filters locally. A failure of either request shows a reload panel, and mIsAreaOrSiteError
 * records which request the reload button repeats.
 */
package com.valrobex.claims.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.claims.adapter.GetCardBankSitesAdapter;
import com.valrobex.claims.bean.CardApplyBean;
import com.valrobex.claims.bean.CardApplyReplaceData;
import com.valrobex.claims.request.GetCardAreaRequest;
import com.valrobex.claims.request.GetCardBankSitesRequest;
import com.valrobex.claims.response.CodeNameBean;
import com.valrobex.claims.response.CodeNameResponse;
import com.valrobex.claims.response.ReplaceInfoResponse;
import com.valrobex.common.OneClickController;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.utils.string.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Tab state lives in the views themselves: the active area tab is the one whose isSelected() is
 * false. So mArea1 unselected with mArea2 selected means the first area is current, and
 * getCardBankSites and the item click both read it that way.
 */
public class GetCardBankSitesActivity extends BaseActivity {
    //由...页查找而来，传入银行code
    public static final String EXTRA_BANK_CODE = "extra_bank_code";
    //跳转至选择员卡人员信息页的返回参数，银行名称
    public static final String EXTRA_CARD_BANK_NAME = "extra_card_bank_name";
    //跳转至选择员卡人员信息页的返回参数，网点code
    public static final String EXTRA_CARD_BANK_CODE = "extra_card_bank_code";
    /**
     * Result extra with the code of the area whose sites were listed when the item was tapped.
     */
    public static final String EXTRA_AREA_CODE = "extra_area_code";
    /**
     * Result extra, true when the single area or the first of two tabs was active, false for the
     * second tab.
     */
    public static final String EXTRA_IS_MAIN_AREA = "extra_is_main_area";
    /**
     * Trimmed query of the last search(); blank input is stored as an empty string.
     */
    private String mSearchText = "";
    /**
     * Gates the Enter-key search through canClick().
     */
    private OneClickController mOneClick = new OneClickController();
    /**
     * Holds the sites from the last non-empty site reply. search() filters it without changing it,
     * and the adapter is reset to it when the query is cleared.
     */
    private List<CodeNameBean> mSiteList = new ArrayList<>();
    //网点列表的适配器
    private GetCardBankSitesAdapter mAdapter;
    //只有一个市区时显示的标题
    private TextView mTvTitle;
    //市区名称1
    private TextView mArea1;
    //只有一个市区时该市区的编码
    private String mAreaCode = null;
    //市区名称2
    private TextView mArea2;
    //市区名称1的编码
    private String mAreaCode1 = null;
    //市区名称2的编码
    private String mAreaCode2 = null;
    /**
     * Holder of the two area tabs. Its background drawable is swapped to mark the active side, and
     * it is made visible only when the reply has two or more areas.
     */
    private LinearLayout mAreaTitle;
    /**
     * Shown for an empty area or site reply and for a search with no match.
     */
    private LinearLayout mLlNoData;
    /**
     * Shown by either error listener so the user can retry with mBtnReload.
     */
    private LinearLayout mLlNetworkReload;
    /**
     * Shows mAdapter's data, which after a search may be a filtered subset of mSiteList, so click
     * positions refer to that subset.
     */
    private ListView mLvSites;
    //搜索框
    private EditText mEtSearch;
    //清除搜索关键字
    private LinearLayout mLlDeleteText;
    //重新加载按钮
    private Button mBtnReload;
    //网络失败错误处理，true:城市loader错误，false：网点和城市都正常，网点loader错误
    private boolean mIsAreaOrSiteError = true;
    /**
     * Bank code from the caller. A missing extra leaves it null until getCardArea turns a blank
     * value into an empty string.
     */
    private String mBankCode = "";

    //请求来源类型
    private String mSourceType = "01";

    //当前是否选中市区名称1
    private boolean mIsMainCityArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击选择银行网点进来时，传值过来的银行code
        Intent intent = getIntent();
        if (intent != null) {
            mBankCode = intent.getStringExtra(EXTRA_BANK_CODE);
            // A missing "sourceType" extra makes getStringExtra return null, replacing the "01"
            // default; the value goes unchanged into the area request.
            mSourceType = intent.getStringExtra("sourceType");
        }
        setContentView(R.layout.activity_get_card_sites);
        // The area request is sent before initView and initList run, so its listeners rely on
        // those views being bound by the time a reply is handled.
        getCardArea();
        initView();
        initList();
    }

    protected void initView() {
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        mAreaTitle = (LinearLayout) findViewById(R.id.ll_check_title);
        mAreaTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_icon_right));
        mAreaTitle.setVisibility(View.GONE);
        mArea1 = (TextView) findViewById(R.id.tv_inspection_sheet);
        mArea1.setSelected(false);
        mArea1.setOnClickListener(this);
        mArea2 = (TextView) findViewById(R.id.tv_checklist);
        mArea2.setSelected(true);
        mArea2.setOnClickListener(this);
        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_custom_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs a local filter, not a network request. Returning false leaves the key
                // event to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mOneClick.canClick()) {
                        hideInput();
                        search();
                    }
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new ETTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);

                // Clearing the field, by typing or through ll_delete_text, reruns search() so
                // every loaded site is shown again.
                if (mEtSearch.getText().length() <= 0) {
                    // 触发一次搜索
                    hideInput();
                    search();
                }
            }

        });
        mLvSites = (ListView) findViewById(R.id.lv_bank_sites);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);
        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);
    }

    private void initList() {
        mAdapter = new GetCardBankSitesAdapter(this, mSiteList);
        mLvSites.setAdapter(mAdapter);
        mLvSites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes the adapter's current data, which after a search is the
                // filtered list, so the item is read from mAdapter and not from mSiteList.
                intent.putExtra(EXTRA_CARD_BANK_NAME, mAdapter.getItem(position).getName());
                intent.putExtra(EXTRA_CARD_BANK_CODE, mAdapter.getItem(position).getCode());
                String areaCode = "";
                boolean isMainArea = false;
                //使用状态参量兼容接口拿到城市和没拿到城市的情况
                if (StringUtil.isBlank(mAreaCode)) {
                    if (!mArea1.isSelected()) {
                        isMainArea = true;
                        areaCode = mAreaCode1;
                    } else if (!mArea2.isSelected()) {
                        isMainArea = false;
                        areaCode = mAreaCode2;
                    }
                } else {
                    isMainArea = true;
                    areaCode = mAreaCode;
                }

                intent.putExtra(EXTRA_AREA_CODE, areaCode);
                intent.putExtra(EXTRA_IS_MAIN_AREA, isMainArea);
                // The caller gets the site name, site code, area code and main-area flag in this
                // result, and the screen closes right after.
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Filters by a case-sensitive String.contains on each site name. Example: the query "North"
     * over "North Park" and "South Park" keeps only the first. The progress dialog opens and
     * closes within this one call.
     */
    private void search() {
        // 弹出对话框
        showProcessDialog(getString(R.string.wait));

        mSearchText = mEtSearch.getText().toString().trim();
        if (StringUtil.isBlank(mSearchText)) {
            mSearchText = "";
            mLvSites.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.GONE);
            mAdapter.setData(mSiteList);
        } else {
            // 搜索
            if (mSiteList != null && mSiteList.size() > 0) {
                List<CodeNameBean> searchSite = new ArrayList<CodeNameBean>();
                for (int i = 0; i < mSiteList.size(); i++) {
                    String siteName = mSiteList.get(i).getName();
                    if (siteName.contains(mSearchText)) {
                        searchSite.add(mSiteList.get(i));
                    }
                }
                // No match shows the no-data panel but leaves the adapter holding its previous
                // data.
                if (searchSite.size() <= 0) {
                    // 提示没有搜索到相应网点
                    mLvSites.setVisibility(View.GONE);
                    mLlNoData.setVisibility(View.VISIBLE);
                    mLlNetworkReload.setVisibility(View.GONE);
                } else {
                    mLvSites.setVisibility(View.VISIBLE);
                    mLlNoData.setVisibility(View.GONE);
                    mLlNetworkReload.setVisibility(View.GONE);
                    mAdapter.setData(searchSite);
                }
            } else {
                // With no sites loaded, any non-blank query ends here.
                mLvSites.setVisibility(View.GONE);
                mLlNoData.setVisibility(View.VISIBLE);
                mLlNetworkReload.setVisibility(View.GONE);
            }
        }

        // 隐藏对话框
        dismissProcessDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_delete_text:
                // Setting empty text fires onTextChanged, which reruns search().
                mEtSearch.setText("");
                break;
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.btn_reload:
                // Repeats the area request if that one failed last; otherwise repeats the site
                // request for the current tab.
                if (mIsAreaOrSiteError) {
                    getCardArea();
                } else {
                    getCardBankSites();
                }
                break;
            case R.id.tv_inspection_sheet:
                // A tap on the already active tab is ignored, so no duplicate site request is
                // sent.
                if (!mIsMainCityArea) {
                    mIsMainCityArea = true;
                    mAreaTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_icon_right));
                    // Clearing mArea1's selected flag marks it active before its sites are
                    // requested.
                    mArea1.setSelected(false);
                    mArea2.setSelected(true);
                    getCardBankSites();
                }
                break;
            case R.id.tv_checklist:
                if (mIsMainCityArea) {
                    mIsMainCityArea = false;
                    mAreaTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_icon_left));
                    // The flags flip the other way, making mArea2 the unselected, active tab.
                    mArea1.setSelected(true);
                    mArea2.setSelected(false);
                    getCardBankSites();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        // The error listeners use this to resolve their message strings.
        return this;
    }

    //获取总行地市基础信息
    private void getCardArea() {
        // The applicant name and certificate number come from the shared CardApplyReplaceData
        // instance, so that data must be filled before this screen opens.
        CardApplyBean cardApplyBean = CardApplyReplaceData.getInstance().getCardApplyData();
        String clientName = cardApplyBean.getuSERNAME();
        String certNo = cardApplyBean.getiDCARD();
        if (StringUtil.isBlank(mBankCode)) {
            mBankCode = "";
        }
        GetCardAreaRequest authenticationRequest = new GetCardAreaRequest(clientName, certNo, mBankCode, mSourceType);
        // The dialog opened after sending stays up on the success path until the chained site
        // reply or an error listener dismisses it.
        getCardArea("https://mobapp.example/web/CardApplyAndChangeServlet", authenticationRequest);
        // 弹出对话框
        showProcessDialog(getString(R.string.wait));
    }

    //获取总行地市基础信息
    private void getCardArea(String url, JSONObject jsonRequest) {
        // 需要Gson解析的bean
        Type type = new TypeToken<ReplaceInfoResponse<CodeNameResponse>>() {
        }.getType();

        // 发送POST请求时，所要提交的数据拼接在jsonRequest里
        CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>> jsonObjectRequest = new CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>>(
                Request.Method.POST, url, jsonRequest.toString(), null, null, type,
                new Response.Listener<ReplaceInfoResponse<CodeNameResponse>>() {

                    @Override
                    public void onResponse(ReplaceInfoResponse<CodeNameResponse> response) {
                        // An errCode of "00" with at least one area shows the areas and chains the
                        // site request. An empty list shows no data, and any other errCode shows
                        // errMsg as a toast.
                        if (response == null) {
                            dismissProcessDialog();
                            showToast(getString(R.string.system_data_error));
                        } else if (response.getErrCode().equals("00")) {
                            if (response.getResData() != null && response.getResData().getData() != null
                                    && response.getResData().getData().size() > 0) {
                                // With exactly one area, only mTvTitle is shown and mAreaCode
                                // holds its code; a non-blank mAreaCode then overrides the two-tab
                                // state in getCardBankSites and in the item click. Two or more
                                // areas read entries 0 and 1.
                                if (response.getResData().getData().size() == 1) {//mAreaTitle只需要单独显示市级或显示区级
                                    mTvTitle.setText(response.getResData().getData().get(0).getName());
                                    mAreaCode = response.getResData().getData().get(0).getCode();
                                    mAreaTitle.setVisibility(View.GONE);
                                    mTvTitle.setVisibility(View.VISIBLE);
                                } else {//显示两个控件mArea1和mArea2
                                    // Setting this to true matches the default tab flags (mArea1
                                    // unselected), so a first tap on the first tab is ignored.
                                    mIsMainCityArea = true;
                                    mArea1.setText(response.getResData().getData().get(0).getName());
                                    mAreaCode1 = response.getResData().getData().get(0).getCode();
                                    mArea2.setText(response.getResData().getData().get(1).getName());
                                    mAreaCode2 = response.getResData().getData().get(1).getCode();
                                    mAreaTitle.setVisibility(View.VISIBLE);
                                    mTvTitle.setVisibility(View.GONE);
                                }
                                // The dialog is not closed here; the site reply or
                                // siteErrorListener closes it.
                                getCardBankSites();
                            } else {
                                mLvSites.setVisibility(View.GONE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                                // 隐藏对话框
                                dismissProcessDialog();
                            }
                        } else {
                            dismissProcessDialog();
                            showToast(response.getErrMsg());
                        }
                    }
                },
                // Response.ErrorListener
                areaErrorListener, mRequestTag);
        // 将请求增加到队列
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Picks the toast by matching the error's toString against Volley error class names; any other
     * text gives the generic connection message.
     */
    protected Response.ErrorListener areaErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            // 隐藏对话框
            dismissShowDialog();

            // 错误信息内容
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                try {
                    String returnDataFalse = new String(networkResponse.data,
                            HttpHeaderParser.parseCharset(networkResponse.headers));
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
            } else {
                showToast(getActivity().getString(R.string.connection_error));
            }

            // Makes btn_reload repeat getCardArea.
            mIsAreaOrSiteError = true;
            mLvSites.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    //获取网点列表
    private void getCardBankSites() {
        String areaCode = null;
        // Uses the same precedence as the item click: the single-area code first, then the
        // unselected tab's code. Before any area reply, this yields the still-null mAreaCode1.
        if (StringUtil.isNotBlank(mAreaCode)) {
            areaCode = mAreaCode;
        } else if (!mArea1.isSelected()) {
            areaCode = mAreaCode1;
        } else if (!mArea2.isSelected()) {
            areaCode = mAreaCode2;
        }
        GetCardBankSitesRequest getCardBankSitesRequest = new GetCardBankSitesRequest(mBankCode, areaCode);
        getCardBankSites("https://mobapp.example/web/CardApplyAndChangeServlet", getCardBankSitesRequest);
    }

    //获取网点列表
    private void getCardBankSites(String url, JSONObject jsonRequest) {
        // 需要Gson解析的bean
        Type type = new TypeToken<ReplaceInfoResponse<CodeNameResponse>>() {
        }.getType();

        // 发送POST请求时，所要提交的数据拼接在jsonRequest里
        CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>> jsonObjectRequest = new CustomJsonRequest<ReplaceInfoResponse<CodeNameResponse>>(
                Request.Method.POST, url, jsonRequest.toString(), null, null, type,
                new Response.Listener<ReplaceInfoResponse<CodeNameResponse>>() {

                    @Override
                    public void onResponse(ReplaceInfoResponse<CodeNameResponse> response) {
                        // 隐藏对话框
                        dismissProcessDialog();
                        // The dialog is closed first on every path, including the one chained from
                        // the area reply.
                        if (response == null) {
                            showToast(getString(R.string.system_data_error));
                        } else if (response.getResData() != null && response.getResData().getData() != null
                                && response.getResData().getData().size() > 0) {
                            // Later searches filter this newly loaded list. An empty reply takes
                            // the else branch and keeps the previous mSiteList.
                            mSiteList = response.getResData().getData();
                            mAdapter.setData(mSiteList);
                            mLlNoData.setVisibility(View.GONE);
                            mLlNetworkReload.setVisibility(View.GONE);
                            mLvSites.setVisibility(View.VISIBLE);
                        } else {
                            mLlNoData.setVisibility(View.VISIBLE);
                            mLlNetworkReload.setVisibility(View.GONE);
                            mLvSites.setVisibility(View.GONE);
                        }
                    }
                },
                // Response.ErrorListener
                siteErrorListener, mRequestTag);
        // 将请求增加到队列
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Uses the same toast mapping as areaErrorListener but records that the area call had
     * succeeded.
     */
    protected Response.ErrorListener siteErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProcessDialog();
            // 隐藏对话框
            dismissShowDialog();

            // 错误信息内容
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                try {
                    String returnDataFalse = new String(networkResponse.data,
                            HttpHeaderParser.parseCharset(networkResponse.headers));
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
            } else {
                showToast(getActivity().getString(R.string.connection_error));
            }

            // Makes btn_reload repeat only getCardBankSites for the current tab.
            mIsAreaOrSiteError = false;
            mLvSites.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };
}
