/*
 * Shows a searchable, paged list of business sites loaded from a server and filtered by distance,
 * business type, apply kind and a keyword typed in the search box. Every query starts in
 * initQuery, which starts the location client; LocationListener stores the coordinates, stops the
 * client, resets to page 1 and calls getDataSendRequest, which builds a SitesRequest and posts it
 * through queryBusinessSitesRequest. The response handler appends rows to mListDatas via
 * setBusinessList and switches between the list, the no-data panel and the reload panel. The flags
 * bLoad and bLa, together with mCurrentPage and mTotalPage, decide whether a response replaces the
 * list or appends a page, and how a failure rolls the page back. Each filter popup writes its
 * filter field, then calls initQuery again.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.valrobex.R;
import com.valrobex.adapter.InformationAdapter;
import com.valrobex.application.SmkApplication;
import com.valrobex.common.OneClickController;
import com.valrobex.common.SitesInForItem;
import com.valrobex.constant.UmengEventId;
import com.valrobex.listener.ETTextChangedListener;
import com.valrobex.net.CustomJsonRequest;
import com.valrobex.net.bean.request.BaseRequest;
import com.valrobex.net.bean.request.sites.SitesRequest;
import com.valrobex.net.bean.response.sites.SitesDataTypeResponse;
import com.valrobex.net.bean.response.sites.SitesResponse;
import com.valrobex.net.bean.response.sites.business.BusinessSitesDataResponse;
import com.valrobex.net.bean.response.sites.business.BusinessSitesTypeResponse;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;
import com.valrobex.view.PopupDropDownSecondWindow;
import com.valrobex.view.PopupDropDownWindow;
import com.valrobex.view.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：企业单位
 */
public class BusinessSitesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 头布局
     */
    private FrameLayout mFlTitle;
    private TextView mTvTitle;
    private LinearLayout mLlTitleBack;

    /**
     * 查询条件
     */
    private LinearLayout mLlFilterCondition;

    private RelativeLayout mRlArea;
    private TextView mTvArea;
    private ImageView mIvArea;
    /**
     * Top-level entries of the area popup, copied from a string array resource in initData.
     */
    private List<String> mListAreaData = new ArrayList<>();
    /**
     * Parent index last chosen in the area popup; it is passed back through setPosition so the
     * popup reopens on the same entry.
     */
    private int mAreaPosition = 0;
    /**
     * Child lists of the area popup; initData adds only the nearby list, so every distance lookup
     * reads index 0.
     */
    private List<List<String>> mListAreaItemDatas = new ArrayList<>();
    private List<String> mListAreaNearbyData = new ArrayList<>();
    private List<String> mListAreaItemAreaData = new ArrayList<>();
    /**
     * Child index chosen in the area popup; 0 makes the dismiss handler show the all-areas title,
     * and picking a different parent resets it to 0.
     */
    private int mAreaDiatancePosition = 0;

    private RelativeLayout mRlBusinessKind;
    private TextView mTvBusinessKind;
    private ImageView mIvBusinessKind;
    /**
     * Stays empty until queryBusinessType succeeds, then holds an "all" entry at index 0 followed
     * by one name per type, so a size above 1 means the types are loaded.
     */
    private List<String> mListBusinessKindData = new ArrayList<>();
    private int mBusinessKindPosition = 0;

    private RelativeLayout mRlApplyKind;
    private TextView mTvApplyKind;
    private ImageView mIvApplyKind;
    /**
     * Entries of the apply-kind popup; the chosen index selects mFunCode in showApplyTypeWindow.
     */
    private List<String> mListApplyKindData = new ArrayList<>();
    private int mApplyKindPosition = 0;

    private EditText mEtSearch;
    private LinearLayout mLlDeleteText;

    /**
     * 查询结果
     */
    // 无数据
    private FrameLayout mFlNoSitesSata;
    private LinearLayout mLlNoData;
    // 网络加载
    private LinearLayout mLlNetworkReload;
    // 重新加载
    private Button mBtnReload;

    // 背景阴影
    private LinearLayout mLlShade;
    // 筛选结果
    private RefreshListView mLvFilterResult;

    /**
     * 信息适配器
     */
    private InformationAdapter mInformationAdapter;

    /**
     * 筛选条件
     */
    // 业务型号
    private String mBusinessTypeId = "";
    // 业务类型
    private List<SitesDataTypeResponse> mSitesDataTypeList;

    /**
     * 定位功能
     */
    private LocationClient mLocationClient;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private LocationListener mLocationListener;

    // 当前页
    private int mCurrentPage = 1;
    // 总页数
    private int mTotalPage = -1;
    /**
     * Set false when queryBusinessSitesRequest sends and back to true by the response or error
     * handler; while false, doRefresh starts no new load.
     */
    private boolean bLoad = true; // 是否加载完成
    /**
     * True for a fresh query whose response replaces mListDatas, false for a pull-up that appends
     * the next page; failure paths roll back mCurrentPage only when it is false.
     */
    private boolean bLa = true;

    /**
     * 请求码
     */
    private String mFunCode = "2122";   // 功能码
    /**
     * Rows gathered across all loaded pages; the item click handler indexes into it to pick the
     * row passed to the details screen.
     */
    private ArrayList<SitesInForItem> mListDatas = new ArrayList<>();
    /**
     * Gates the Enter key in the search box before a query is started.
     */
    private OneClickController mOneClick = new OneClickController();
    private String mLatitude = "";      // 纬度
    private String mLongitude = "";     // 经度
    /**
     * Distance filter sent with each request; an empty string means no distance limit.
     */
    private String mDistance = "";      // 距离

    // 判断是否下拉刷新操作
    private boolean mIsRefreshDown = false;

    /**
     * 重写请求失败监听
     */
    private Response.ErrorListener queryErrorListener = new Response.ErrorListener() {
        // Handles failures of the site query only; queryBusinessType uses the inherited
        // errorListener instead.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            dismissProcessDialog();
            dismissShowDialog();
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                try {
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // A Volley error's toString begins with its class name, so the fully qualified names
            // pick the toast text; any other error, and a null one, falls through to the generic
            // connection message.
            if (volleyError != null && volleyError.toString().contains("com.android.volley.NoConnectionError")) {
                showToast(getActivity(), getActivity().getString(R.string.network_unstable), 0);
            } else if (volleyError != null && volleyError.toString().contains("com.android.volley.ServerError")) {
                showToast(getActivity(), getActivity().getString(R.string.service_temporarily_unavailable), 0);
            } else if (volleyError != null && volleyError.toString().contains("com.android.volley.TimeoutError")) {
                showToast(getActivity(), getActivity().getString(R.string.connection_time_out), 0);
            } else if (volleyError != null && volleyError.toString().contains("javax.crypto.BadPaddingException")) {
                showToast(getActivity().getString(R.string.decrypt_error));
            } else {
                showToast(getActivity(), getActivity().getString(R.string.connection_error), 0);
            }
            // 当前页减1
            if (mCurrentPage != 1 && !bLa) {
                // A failed pull-up had already moved to the next page, so stepping back lets the
                // next pull-up ask for the same page again, e.g. a failed page 3 returns
                // mCurrentPage to 2; page 1 is never decremented.
                mCurrentPage--;
            }
            // Clearing the in-flight flag lets doRefresh accept the next pull; the panel switch
            // below shows the reload button even when rows from earlier pages are held.
            bLoad = true;
            mLvFilterResult.notifyRefreshFinish();
            mLvFilterResult.setVisibility(View.GONE);
            mFlNoSitesSata.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mLlNetworkReload.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Order matters: views must be bound before initList attaches the adapter, and the location
     * client must exist before initLocation sets its options and initQuery starts it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_sites);
        init();
        initData();
        initList();

        // Built on the application context, not the activity, and released in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类

        initLocation();
        mLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        initQuery();
        MobclickAgent.onEvent(getActivity(), UmengEventId.BUSINESS_SITES_UV);
    }

    // 初始化定位点
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        int span = 1000;
        // A non-zero span asks for repeated fixes, but LocationListener stops the client after its
        // callback, so each start normally leads to one query.
        option.setScanSpan(span);
        // 可选，默认false，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        // 可选，默认false，设置是否使用gps
        option.setOpenGps(true);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Unregisters the listener before stopping the client, then drops both references along with
     * the data lists.
     */
    public void onDestroy() {
        super.onDestroy();
        mSitesDataTypeList = null;
        mListDatas = null;

        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
        mLocationListener = null;
        mLocationClient = null;
    }

    /**
     * Cancels the custom toast view so it does not stay on screen after the activity leaves the
     * foreground.
     */
    protected void onPause() {
        super.onPause();
        if (null != mToastView) {
            mToastView.cancel();
            mToastView = null;
        }
    }

    /**
     * Binds every view and installs the click, key and text listeners; onCreate runs it before
     * initList and initQuery, which use these views.
     */
    private void init() {
        // 头布局
        mFlTitle = (FrameLayout) findViewById(R.id.fl_title);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.businessSites));
        mLlTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        mLlTitleBack.setOnClickListener(this);

        // 查询条件
        mLlFilterCondition = (LinearLayout) findViewById(R.id.ll_filter_condition);

        mRlArea = (RelativeLayout) findViewById(R.id.rl_area);
        mRlArea.setOnClickListener(this);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTvArea.setText(getString(R.string.businessSites_all_areas));
        mIvArea = (ImageView) findViewById(R.id.iv_area);

        mRlBusinessKind = (RelativeLayout) findViewById(R.id.rl_kind);
        mRlBusinessKind.setOnClickListener(this);
        mTvBusinessKind = (TextView) findViewById(R.id.tv_kind);
        mTvBusinessKind.setText(getString(R.string.businessSites_types));
        mIvBusinessKind = (ImageView) findViewById(R.id.iv_kind);

        mRlApplyKind = (RelativeLayout) findViewById(R.id.rl_filter);
        mRlApplyKind.setOnClickListener(this);
        mTvApplyKind = (TextView) findViewById(R.id.tv_filter);
        mTvApplyKind.setText(getString(R.string.hangzhoutong));
        mIvApplyKind = (ImageView) findViewById(R.id.iv_filter);

        // 查询结果
        mFlNoSitesSata = (FrameLayout) findViewById(R.id.fl_no_sites_data);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        mLlNetworkReload = (LinearLayout) findViewById(R.id.ll_network_reload);

        mBtnReload = (Button) findViewById(R.id.btn_reload);
        mBtnReload.setOnClickListener(this);

        mLlShade = (LinearLayout) findViewById(R.id.ll_shade);

        mLvFilterResult = (RefreshListView) findViewById(R.id.lv_filter_result);
        mLvFilterResult.setHeadFootView(getActivity().getApplication(), R.layout.layout_refreshlistview_head, R.layout.layout_refreshlistview_foot);

        mLlDeleteText = (LinearLayout) findViewById(R.id.ll_delete_text);
        mLlDeleteText.setOnClickListener(this);
        mEtSearch = (EditText) findViewById(R.id.et_custom_search);

        // 编辑框监听，回车查询
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key starts a query, and only when mOneClick allows it; the
                // keyboard is hidden first.
                if (keyCode == KeyEvent.KEYCODE_ENTER && mOneClick.canClick()) {
                    hideInput();
                    initQuery();
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }
        });

        // 监听搜索框，控制删除按钮显示隐藏
        mEtSearch.addTextChangedListener(new ETTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The delete button is visible only while the box holds text.
                mLlDeleteText.setVisibility(mEtSearch.getText().length() > 0 ? View.VISIBLE : View.GONE);

                // 当编辑框内容再回退到空的时候，查询列表
                if (mEtSearch.getText().length() <= 0) {
                    // Once the box becomes empty, including after the delete button sets "", the
                    // list is queried again without a keyword.
                    hideInput();
                    initQuery();
                }
            }
        });
    }

    /**
     * Loads the static filter lists from resources; the business type list is not filled here but
     * fetched on demand by queryBusinessType.
     */
    private void initData() {
        // 筛选条件
        // 全部区域
        String[] areaData = getResources().getStringArray(R.array.all_business_area_text_array);
        addData(areaData, mListAreaData);
        String[] areaNearbyData = getResources().getStringArray(R.array.all_area_nearby_text_array);
        addData(areaNearbyData, mListAreaNearbyData);
        // Adds the nearby list as the only child list, which is why the area handlers always read
        // mListAreaItemDatas.get(0).
        mListAreaItemDatas.add(mListAreaNearbyData);

        // 申请方式
        String[] serviceData = getResources().getStringArray(R.array.all_apply_kind_text_array);
        addData(serviceData, mListApplyKindData);
    }

    /**
     * Copies every string of the array into the list in order, appending to what the list already
     * holds.
     */
    private void addData(String[] datas, List<String> list) {
        int length = datas.length;
        if (null != datas && length > 0) {
            for (String data : datas) {
                list.add(data);
            }
        }
    }

    private void initList() {
        // The adapter gets the same default drawable for all three image arguments.
        mInformationAdapter = new InformationAdapter(this, true, R.drawable.ic_business_site_default, R.drawable.ic_business_site_default, R.drawable.ic_business_site_default);
        mLvFilterResult.setAdapter(mInformationAdapter);
        mInformationAdapter.setIsInfo(true);

        // 监听listView滑动
        mLvFilterResult.setOnRefreshListener(new RefreshListView.doRefreshInterface() {
            @Override
            public boolean doRefresh(boolean bUp) {

                LogUtil.d("bUp=" + bUp);
                LogUtil.d("mTotalPage=" + mTotalPage);
                LogUtil.d("mCurrentPage=" + mCurrentPage);

                // While a request is in flight nothing new starts, and the method returns false
                // for a pull-up and true for a pull-down.
                boolean rs = true;

                // 正在加载数据
                if (!bLoad) {
                    if (bUp) {
                        rs = false;
                    }
                    return rs;
                }

                // From here a pull-up returns false and a pull-down returns true.
                rs = false;

                // 下拉刷新
                mIsRefreshDown = !bUp;

                // 加载数据
                if (bUp) {
                    // 页部刷新，即上拉
                    if (mTotalPage != -1 && mTotalPage > mCurrentPage) {
                        // mTotalPage stays -1 until a response holding data arrives; e.g. with
                        // mTotalPage 3 and mCurrentPage 2, the page becomes 3 and the rows
                        // returned are appended.
                        bLa = false;
                        mCurrentPage++;
                        getDataSendRequest();
                    } else {
                        // 无更多数据
                        mLvFilterResult.notifyRefreshFinish();
                        // When mTotalPage is -1 or the last page is already loaded, the pull is
                        // ended at once with a no-more-data toast.
                        showToast(getString(R.string.no_more_data));
                    }
                } else {
                    // A pull-down restarts location; LocationListener then resets the page to 1
                    // and requests, and bLa being true makes the response clear the old rows.
                    bLa = true;
                    mLocationClient.start();
                    rs = true;
                }

                return rs;
            }
        });

        mLvFilterResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list's head view takes position 0, so a tapped row is shifted down by one to
                // index mListDatas, e.g. position 2 reads index 1; position 0 stays 0.
                position = position > 0 ? position - 1 : position;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();// 创建Bundle对象
                // The row is cast to Serializable so it can travel in the Bundle to
                // SitesDetailsActivity.
                bundle.putSerializable("listDatas", (Serializable) mListDatas.get(position));
                intent.putExtra("bundle", bundle);
                // These boolean extras are read by SitesDetailsActivity; this screen sets only the
                // values shown.
                intent.putExtra("phoneNo", false);
                intent.putExtra("openTime", false);
                intent.putExtra("intro", false);
                intent.putExtra("type", false);
                intent.putExtra("bsales", true);
                intent.putExtra("isBusiness", true);
                intent.putExtra("extra_is_business_sites", true);     // 是否企事业单位
                intent.setClass(getApplicationContext(), SitesDetailsActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends no request itself; the query goes out from LocationListener once a location callback
     * arrives, and the dialog shown here is dismissed by the response or error handler.
     */
    private void initQuery() {
        // 定位当前位置
        bLa = true;
        mLocationClient.start();
        // Resetting this flag keeps the refresh-finished toast for pull-down queries only.
        mIsRefreshDown = false;
        showProcessDialog(getString(R.string.wait));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.ll_delete_text:
                mEtSearch.setText("");
                break;
            case R.id.rl_area:
                showAllArea();
                break;
            case R.id.rl_kind:
                // The first tap on the type filter fetches the types, and queryBusinessType opens
                // the popup once they arrive; later taps open it directly.
                if (mListBusinessKindData.size() > 1) {
                    showBusinessTypeWindow();
                } else {
                    queryBusinessType();
                }
                break;
            case R.id.rl_filter:
                showApplyTypeWindow();
                break;
            case R.id.btn_reload:
                showProcessDialog(getString(R.string.wait));
                // After a failed pull-up, the error handler stepped the page back, so it is
                // stepped forward again to retry the same page, e.g. 3 failed, back to 2, reload
                // asks for 3; the stored coordinates are reused without locating again.
                if (!bLa) {
                    mCurrentPage++;
                }
                getDataSendRequest();
                break;
            default:
                break;
        }
    }

    // 选择的时候改变字体颜色
    private void changeFilterTitle(int position, boolean selected) {
        // Positions 0, 1 and 2 are the area, business type and apply kind columns; any other
        // position changes nothing.
        int colorId;
        Drawable drawable;

        if (selected) {
            colorId = getResources().getColor(R.color.cHint);
            drawable = getResources().getDrawable(R.drawable.ic_sanjiao_xuanzhong_icon);
        } else {
            colorId = getResources().getColor(R.color.cGrayText2);
            drawable = getResources().getDrawable(R.drawable.ic_sanjiao_icon);
        }

        switch (position) {
            case 0:
                mTvArea.setTextColor(colorId);
                mIvArea.setImageDrawable(drawable);
                break;
            case 1:
                mTvBusinessKind.setTextColor(colorId);
                mIvBusinessKind.setImageDrawable(drawable);
                break;
            case 2:
                mTvApplyKind.setTextColor(colorId);
                mIvApplyKind.setImageDrawable(drawable);
                break;
            default:
                break;
        }
    }

    /**
     * Returns this activity, used by the handlers above for toasts and resource strings.
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * 网络请求参数
     */
    private void getDataSendRequest() {
        // The keyword is trimmed, so a box holding only spaces sends an empty keyword.
        String keyword = mEtSearch.getText().toString().trim();
        // Sends the current function code, distance, coordinates, keyword, business type id and
        // page number as a string, with two fields left blank.
        SitesRequest request = new SitesRequest(mFunCode, "", mDistance,
                mLatitude, mLongitude, keyword, mBusinessTypeId,
                "", mCurrentPage + "");

        queryBusinessSitesRequest("https://mobapp.citycard.example/web_app/AppServlet3_4", request);
    }

    /**
     * 查询公共服务（包括查询企事业单位服务和查询公共服务的方法）
     */
    private void queryBusinessSitesRequest(String url, JSONObject jsonObject) {
        // 加载中
        bLoad = false;

        // The TypeToken keeps the nested generic type so the response body can be parsed into
        // SitesResponse with its typed list.
        Type type = new TypeToken<SitesResponse<List<BusinessSitesDataResponse<SitesDataTypeResponse>>>>() {
        }.getType();
        CustomJsonRequest<SitesResponse<List<BusinessSitesDataResponse<SitesDataTypeResponse>>>> request = new CustomJsonRequest<SitesResponse<List<BusinessSitesDataResponse<SitesDataTypeResponse>>>>(Request.Method.POST, url, jsonObject.toString(),
                null, null, type,
                new Response.Listener<SitesResponse<List<BusinessSitesDataResponse<SitesDataTypeResponse>>>>() {
                    public void onResponse(
                            SitesResponse<List<BusinessSitesDataResponse<SitesDataTypeResponse>>> response) {
                        // 取消等待
                        dismissProcessDialog();
                        // Each response closes the refresh header or footer before its content is
                        // examined.
                        mLvFilterResult.notifyRefreshFinish();
                        // 加载完
                        bLoad = true;
                        // 判断有无数据为空的情况
                        if (null == response) {

                            // A null response rolls back a failed pull-up page and shows the data
                            // error toast.
                            mInformationAdapter.notifyDataSetChanged();
                            if (mListDatas.size() < 0) {
                                mLvFilterResult.setVisibility(View.GONE);
                                mFlNoSitesSata.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            } else {
                                // 当前页练习减1
                                if (mCurrentPage != 1 && !bLa) {
                                    mCurrentPage--;
                                }
                            }
                            showToast(getString(R.string.system_data_error));
                            return;
                        }

                        // 解析数据
                        String retCode = response.getRetCode();
                        // Only retCode "9000" takes the data path; any other code shows retMsg as
                        // a toast.
                        String retMsg = response.getRetMsg();

                        // 判断程序处理是否有异常
                        if ("9000".equals(retCode)) {

                            // 下拉刷新提示
                            if (mIsRefreshDown) {
                                // The refresh-finished toast appears only for a query started by a
                                // pull-down.
                                showToastView(getActivity().getString(R.string.refresh_finish), mFlTitle);
                            }

                            // 判断是否有数据返回
                            if (null != response.getDatas() && response.getDatas().size() != 0) {
                                mLvFilterResult.setVisibility(View.VISIBLE);
                                mFlNoSitesSata.setVisibility(View.GONE);
                                // The total page count drives the pull-up check in doRefresh; a
                                // non-numeric value throws NumberFormatException inside this
                                // listener.
                                mTotalPage = Integer.parseInt(response.getTotalpage());

                                // Only a fresh query clears the held rows, so a pull-up adds its
                                // page after those already loaded.
                                if (bLa && null != mListDatas) {
                                    mListDatas.clear();
                                }
                                setBusinessList(response.getDatas());
                            } else {
                                // An empty data list hides the list and shows the no-data panel,
                                // whether or not earlier pages are held in mListDatas.
                                mLvFilterResult.setVisibility(View.GONE);
                                mFlNoSitesSata.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            }

                        } else {
                            // On a non-success code the page is rolled back, and the list stays
                            // visible only when rows are already held.
                            showToast(retMsg);
                            // 当前页练习减1
                            if (mCurrentPage != 1 && !bLa) {
                                mCurrentPage--;
                            }
                            if (mListDatas.size() > 0) {
                                mLvFilterResult.setVisibility(View.VISIBLE);
                                mFlNoSitesSata.setVisibility(View.GONE);
                            } else {
                                mLvFilterResult.setVisibility(View.GONE);
                                mFlNoSitesSata.setVisibility(View.VISIBLE);
                                mLlNoData.setVisibility(View.VISIBLE);
                                mLlNetworkReload.setVisibility(View.GONE);
                            }
                        }
                    }
                }, queryErrorListener, mRequestTag);

        // The request carries mRequestTag, the tag passed to CustomJsonRequest along with the
        // handlers.
        requestQueue.add(request);
    }


    /**
     * Turns each server record into a SitesInForItem, appends it to mListDatas, then hands the
     * whole gathered list to the adapter.
     */
    private void setBusinessList(
            List<BusinessSitesDataResponse<SitesDataTypeResponse>> businessSitesDatas) {
        int size = businessSitesDatas.size();

        for (int i = 0; i < size; i++) {
            BusinessSitesDataResponse<SitesDataTypeResponse> businessData = businessSitesDatas.get(i);
            SitesInForItem item = new SitesInForItem();
            // 销售过的人数
            item.sales = businessData.getSales();
            item.phone = businessData.getPhone();
            // Every row gets the same local drawable id, with the server image URL stored
            // alongside.
            item.imageId = R.drawable.ic_business_site_default2;
            item.name = businessData.getName();
            item.msg = businessData.getAddress();
            // Coordinates are parsed from strings; a value that is not a number throws
            // NumberFormatException and stops the loop.
            item.longitude = Double.parseDouble(businessData.getLongitude());
            item.latitude = Double.parseDouble(businessData.getLatitude());
            item.imageUrl = businessData.getImage();
            item.id = businessData.getId();

            //距离单位
            if (!"--".equals(businessData.getDistance())) {
                // A distance of "--" is kept as is; any other value goes through StringUtil.str2m.
                item.distance = StringUtil.str2m(businessData.getDistance());
            } else {
                item.distance = businessData.getDistance();
            }

            item.status = businessData.getStatus();
            item.searilNumber = businessData.getSearilNumber();
            item.type = businessData.getShopType().getName();

            mListDatas.add(item);
        }
        // The adapter receives the full gathered list, not just the rows of this page.
        mInformationAdapter.addItem(mListDatas);
    }

    /**
     * 查询企业单位的类型
     */
    private void queryBusinessType() {
        // Posts function code 2024 to the same endpoint as the site query to fetch the business
        // types.
        String funcode = "2024";
        BaseRequest jsonObject = new BaseRequest();
        try {
            jsonObject.put("funCode", funcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProcessDialog(getString(R.string.wait));

        Type type = new TypeToken<BusinessSitesTypeResponse<List<SitesDataTypeResponse>>>() {
        }.getType();
        CustomJsonRequest<BusinessSitesTypeResponse<List<SitesDataTypeResponse>>> request = new CustomJsonRequest<BusinessSitesTypeResponse<List<SitesDataTypeResponse>>>(
                Request.Method.POST, "https://mobapp.citycard.example/web_app/AppServlet3_4", jsonObject.toString(),
                null, null, type,
                new Response.Listener<BusinessSitesTypeResponse<List<SitesDataTypeResponse>>>() {
                    public void onResponse(BusinessSitesTypeResponse<List<SitesDataTypeResponse>> response) {
                        // 取消等待
                        dismissProcessDialog();
                        // 判断有无数据为空的情况
                        if (null == response) {
                            showToast(getString(R.string.system_data_error));
                            return;
                        }

                        // 解析数据
                        String retCode = response.getRetCode();
                        String retMsg = response.getRetMsg();

                        // 判断程序处理是否有异常
                        if ("9000".equals(retCode)) {
                            // On success the types are kept for id lookup and their names follow
                            // an "all" entry, so popup position p maps to mSitesDataTypeList index
                            // p - 1; on any other code nothing is shown and the list stays empty,
                            // so the next tap fetches again.
                            mSitesDataTypeList = response.getDatas();
                            mListBusinessKindData.add(getString(R.string.all));
                            for (SitesDataTypeResponse s : response.getDatas()) {
                                mListBusinessKindData.add(s.getName());
                            }
                            showBusinessTypeWindow();
                        }
                    }
                }, errorListener, mRequestTag);

        requestQueue.add(request);
    }


    /**
     * Builds a new two-level popup on every tap and restores the last parent and child choices.
     */
    private void showAllArea() {
        final PopupDropDownSecondWindow popupArea = new PopupDropDownSecondWindow(BusinessSitesActivity.this, mListAreaData, mListAreaItemDatas);
        popupArea.setSpecifiedWidth(false);
        popupArea.setPosition(mAreaPosition, mAreaDiatancePosition);
        popupArea.setOnChangeParentInterface(new PopupDropDownSecondWindow.OnChangeParentInterface() {
            public void OnChangeParentData(int position, View view) {
                mAreaPosition = position;
                // Picking a different parent clears the child choice so an old index is not kept
                // for the new parent.
                mAreaDiatancePosition = 0;
            }
        });

        popupArea.setOnChangeItemInterface(new PopupDropDownSecondWindow.OnChangeItemInterface() {
            public void OnChangeItemData(int position, View view) {
                mAreaDiatancePosition = position;
                if (null != popupArea) {
                    popupArea.dismiss();

                    // The entry equal to the literal 全部 clears the distance filter; otherwise "m"
                    // is stripped, so an entry written as 500m would be sent as 500.
                    if ("全部".equals(mListAreaItemDatas.get(0).get(position))) {
                        mDistance = "";
                    } else {
                        mDistance = mListAreaItemDatas.get(0).get(position).replace(
                                "m", "");
                    }
                    bLa = true;
                    initQuery();
                }
            }
        });
        // init anchors the popup to the filter bar; the highlight and shade are applied only if it
        // actually shows.
        popupArea.init(mLlFilterCondition);
        if (popupArea.isShowing()) {
            changeFilterTitle(0, true);
            mLlShade.setVisibility(View.VISIBLE);
        }
        // On dismiss the title shows the chosen child, or the all-areas text for child 0, and the
        // highlight and shade are removed.
        popupArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (mAreaDiatancePosition == 0) {
                    mTvArea.setText(getString(R.string.businessSites_all_areas));
                } else {
                    mTvArea.setText(mListAreaItemDatas.get(0).get(mAreaDiatancePosition));
                }
                changeFilterTitle(0, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new single-level popup from mListBusinessKindData; when there are more than five
     * entries, five rows are shown at a time.
     */
    private void showBusinessTypeWindow() {
        final PopupDropDownWindow popupKind = new PopupDropDownWindow(BusinessSitesActivity.this, mListBusinessKindData);
        popupKind.setSpecifiedWidth(false);
        if (mListBusinessKindData.size() > 5) {
            popupKind.setShowItemCount(5);
        }
        popupKind.setPosition(mBusinessKindPosition);
        popupKind.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {
            public void OnChangeData(int position, View view) {
                mBusinessKindPosition = position;
                if (null != popupKind) {
                    popupKind.dismiss();
                    if (position != 0) {
                        // Position 0 is the inserted "all" entry and sends an empty type id; e.g.
                        // position 3 takes the id at mSitesDataTypeList index 2.
                        mBusinessTypeId = mSitesDataTypeList.get(position - 1).getId();
                    } else {
                        mBusinessTypeId = "";
                    }
                    bLa = true;
                    initQuery();
                }
            }
        });
        popupKind.init(mLlFilterCondition);
        if (popupKind.isShowing()) {
            changeFilterTitle(1, true);
            mLlShade.setVisibility(View.VISIBLE);
        }
        popupKind.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Position 0 restores the default type title instead of showing the "all" entry's
                // text.
                if (mBusinessKindPosition == 0) {
                    mTvBusinessKind.setText(R.string.businessSites_types);
                } else {
                    mTvBusinessKind.setText(mListBusinessKindData.get(mBusinessKindPosition));
                }
                changeFilterTitle(1, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new popup from the apply kind list; the choice decides which function code
     * getDataSendRequest sends.
     */
    private void showApplyTypeWindow() {
        final PopupDropDownWindow popupApply = new PopupDropDownWindow(BusinessSitesActivity.this, mListApplyKindData);
        popupApply.setSpecifiedWidth(false);
        if (mListApplyKindData.size() > 5) {
            popupApply.setShowItemCount(5);
        }
        popupApply.setPosition(mApplyKindPosition);
        popupApply.setOnChangeListDataInterface(new PopupDropDownWindow.OnChangeListDataInterface() {
            public void OnChangeData(int position, View view) {
                mApplyKindPosition = position;
                if (null != popupApply) {
                    popupApply.dismiss();

                    // Position 0 selects "2122" and position 1 selects "2023"; any other position
                    // leaves mFunCode unchanged but still re-queries.
                    if (position == 0) {
                        mFunCode = "2122";
                    } else if (position == 1) {
                        mFunCode = "2023";
                    }
                    bLa = true;
                    initQuery();
                }
            }
        });
        popupApply.init(mLlFilterCondition);
        if (popupApply.isShowing()) {
            changeFilterTitle(2, true);
            mLlShade.setVisibility(View.VISIBLE);
        }
        popupApply.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // The title always shows the chosen entry, including position 0.
                mTvApplyKind.setText(mListApplyKindData.get(mApplyKindPosition));
                changeFilterTitle(2, false);
                mLlShade.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 获取经纬度，位置
     */
    class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS, network and offline fixes update the coordinates; any other result keeps
            // the previous strings, empty until the first fix, and sets the shared failure flag.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                mLatitude = location.getLatitude() + "";
                mLongitude = location.getLongitude() + "";
                SmkApplication.mLocationFailed = false;
            } else {
                dismissProcessDialog();
                showToast(getString(R.string.location_error));
                SmkApplication.mLocationFailed = true;
            }

            // 停止定位
            mLocationClient.stop();

            // 首次加载数据
            mCurrentPage = 1;
            // Scrolls back to the top because the coming page-1 response replaces the list.
            mLvFilterResult.setSelection(0);
            // A request goes out on both branches, so a failed fix still queries, using the stored
            // coordinates.
            getDataSendRequest();
        }
    }
}
